/*
 * executeHttpFile does the whole transfer on the calling thread. It asks the listener for a resume
 * point, sends a GET that carries a Range header when resuming, and writes the body into the file
 * at that offset. The offset is kept only if the server answers 206; otherwise the file is cut to
 * zero and written again. mCall, mCanceled and mDestroyed are volatile, so cancel and onDestroy,
 * called from another thread, reach the running loop. mCall holds only the latest call, so cancel
 * reaches only the newest download.
 */
package com.xiaofeng.xchat_core.zip;

import android.text.TextUtils;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file over HTTP into a local file, resuming from the offset the listener gives,
 * and reports the size, the progress and the outcome to the listener. Runs on the calling
 * thread; cancel aborts the transfer from any thread. With a disk cache, a finished file is also
 * kept there under its cache key.
 */
public class FileDownLoadManager {

    /** What a download asks and tells its owner. */
    public interface OnHttpFileDownLoadListener {
        /**
         * {start offset, total size known so far (0 if unknown)}.
         */
        long[] onSetRange();

        /**
         * flag is true when len is a real total: either the offset plus the body length, or the
         * bytes written once an unknown size finishes. It is false when the reply has no length
         * and len is the listener's own guess.
         */
        void onCheckHttpFileSize(boolean flag, long len);

        /**
         * flag tells whether the download succeeded; msg is the tag on success or the reason on
         * failure.
         */
        void onDownLoadSuccess(boolean flag, String msg);

        default void onPrepareDownLoad() {
        }

        /**
         * targetLength falls back to currLength while the total is unknown; every call in this
         * class passes 0 as type.
         */
        void onAlreadyDownLoadLength(long currLength, long targetLength, int type);
    }

    /**
     * One buffer size serves both the network copy and the cache copy.
     */
    private static final int BUFFER_SIZE = 16 * 1024;
    /**
     * Built lazily and shared by every instance; client() is synchronized, so only one client is
     * ever built.
     */
    private static OkHttpClient sClient;

    private final OnHttpFileDownLoadListener mListener;
    private final DiskLruCache mDiskLruCache;
    private volatile Call mCall;
    private volatile boolean mCanceled;
    private volatile boolean mDestroyed;

    public FileDownLoadManager(OnHttpFileDownLoadListener listener, DiskLruCache diskLruCache) {
        mListener = listener;
        mDiskLruCache = diskLruCache;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * Downloads url into file. The tag only names the download in messages.
     */
    public void executeHttpFile(File file, String cacheKey, String url, String tag) {
        // Clears the flag so an earlier cancel does not stop this download; a cancel made before
        // this call is therefore lost.
        mCanceled = false;
        if (mDestroyed || file == null || TextUtils.isEmpty(url)) {
            notifyResult(false, "no file or url: " + tag);
            return;
        }
        OnHttpFileDownLoadListener listener = mListener;
        if (listener != null) {
            listener.onPrepareDownLoad();
        }
        long start = 0;
        long total = 0;
        if (listener != null) {
            long[] range = listener.onSetRange();
            if (range != null && range.length > 0) {
                // A negative offset is clamped to 0; a one-element range leaves the total at 0,
                // which means unknown.
                start = Math.max(0, range[0]);
                total = range.length > 1 ? range[1] : 0;
            }
        }
        // Example: the listener asks to resume at 5000, but the file holds only 3000 bytes, so the
        // download restarts from 0.
        if (!file.exists() || file.length() < start) {
            start = 0;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (start > 0) {
            // An open-ended range such as "bytes=5000-" asks for everything after the offset.
            builder.header("Range", "bytes=" + start + "-");
        }
        Call call = client().newCall(builder.build());
        mCall = call;
        // The response is closed on every path out of this block.
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                notifyResult(false, "HTTP " + response.code() + " for " + tag);
                return;
            }
            ResponseBody body = response.body();
            if (body == null) {
                notifyResult(false, "empty reply for " + tag);
                return;
            }
            // A 200 reply to a Range request carries the whole file, so the offset is dropped and
            // the file is rewritten from its first byte.
            boolean resumed = start > 0 && response.code() == 206;
            if (!resumed) {
                start = 0;
            }
            long length = body.contentLength();
            if (length >= 0) {
                // Example: resuming at 5000 with a 15000-byte body gives a total of 20000, which
                // replaces the listener's figure.
                total = start + length;
                if (listener != null) {
                    listener.onCheckHttpFileSize(true, total);
                }
            } else if (listener != null) {
                listener.onCheckHttpFileSize(false, total);
            }
            long current = start;
            if (listener != null) {
                listener.onAlreadyDownLoadLength(current, total, 0);
            }
            try (InputStream in = body.byteStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Cutting the file to the offset drops any bytes past the resume point, so stale
                // data cannot stay at the end.
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read and before the write, so the chunk read at cancel
                    // time is never written.
                    if (mCanceled || mDestroyed) {
                        notifyResult(false, "canceled: " + tag);
                        return;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    if (listener != null) {
                        listener.onAlreadyDownLoadLength(current, total > 0 ? total : current, 0);
                    }
                }
            }
            // Example: the body stops at 18000 of 20000, so the download fails. The partial file
            // stays and can be resumed later.
            if (total > 0 && current < total) {
                notifyResult(false, "incomplete: " + current + "/" + total + " for " + tag);
                return;
            }
            if (total <= 0 && listener != null) {
                // With no known size, the finished byte count is reported as the size.
                listener.onCheckHttpFileSize(true, current);
            }
            // The cache copy is made before success is reported, and a failure to cache does not
            // change the result.
            keepInCache(cacheKey, file);
            notifyResult(true, tag);
        } catch (IOException e) {
            // call.cancel makes the blocking read throw, so the flag is what marks the failure as
            // a cancel.
            notifyResult(false, (mCanceled ? "canceled: " : "") + e.getMessage());
        } finally {
            // Clearing mCall stops a later cancel from reaching a call that has already finished.
            mCall = null;
        }
    }

    /** Copies the finished file into the disk cache under key, when there is a cache. */
    private void keepInCache(String key, File file) {
        if (mDiskLruCache == null || TextUtils.isEmpty(key)) {
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            // DiskLruCache returns null while another edit of the same key is open; the copy is
            // then skipped.
            editor = mDiskLruCache.edit(key);
            if (editor == null) {
                return;
            }
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new FileOutputStream(editor.getFile(0))) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // Only a commit makes the copied file visible under the key.
            editor.commit();
        } catch (IOException e) {
            if (editor != null) {
                // Drops the half-written entry so the key does not point at partial data.
                editor.abortUnlessCommitted();
            }
        }
    }

    private void notifyResult(boolean success, String msg) {
        // Once the manager is destroyed, no result reaches the listener.
        if (mListener != null && !mDestroyed) {
            mListener.onDownLoadSuccess(success, msg);
        }
    }

    /** Stops the transfer in progress; the partial file stays for a later resume. */
    public void cancel() {
        // The flag is set before the call is cancelled, so the IOException path in executeHttpFile
        // already sees it.
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    /** Stops the transfer and reports nothing more. */
    public void onDestroy() {
        mDestroyed = true;
        // mDestroyed is set first, so the failure caused by cancelling is not reported.
        cancel();
    }
}
