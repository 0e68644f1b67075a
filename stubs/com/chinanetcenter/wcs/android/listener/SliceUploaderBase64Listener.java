// Stand-in for the WCS upload client's slice upload listener (SliceUploaderBase64Listener,
// com.chinanetcenter.wcs), written from this project's calls.
package com.chinanetcenter.wcs.android.listener;

import java.util.HashSet;

/** Told how an upload goes: progress, then success with the file name or the files that failed. */
public abstract class SliceUploaderBase64Listener {

    public void onProgress(long uploadBytes, long totalBytes) {
    }

    public abstract void onSliceUploadSucceed(String fileName);

    public abstract void onSliceUploadFailured(HashSet<String> failFiles);
}
