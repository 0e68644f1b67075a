// Stand-in for the WCS upload client's file listener (com.chinanetcenter.wcs, here under the
// short package the project imports), written from this project's calls.
package upload;

import java.util.HashSet;

/** Told how an upload goes: progress, then success with the file name or the files that failed. */
public abstract class UploadListener {

    public void onProgress(long uploadBytes, long totalBytes) {
    }

    public abstract void onSuccess(String fileName);

    public abstract void onFailure(HashSet<String> failFiles);
}
