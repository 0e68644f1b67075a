/*
 * Adds an optional progress listener to BaseRequest, which HttpTaskManager.uploadData hands to its
 * task context.
 */
package net.zallario;

import core.BaseRequest;

/**
 * 继承BaseRequest
 */
public class UploadRequest extends BaseRequest
{
    private ProgressListener<BaseRequest> progressListener;

    public ProgressListener<BaseRequest> getListener()
    {
        return progressListener;
    }

    public void setListener(ProgressListener<BaseRequest> listener)
    {
        this.progressListener = listener;
    }
}
