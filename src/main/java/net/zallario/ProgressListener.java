/*
 * Receives progress for a request as a current and a total count.
 */
package net.zallario;

public interface ProgressListener<T>
{
    void onProgress(T request, long currentProgress, long totalProgress);
}
