// Stand-in for the WCS file upload client (FileUploader, com.chinanetcenter.wcs), written from this
// project's calls.
package com.chinanetcenter.wcs.android.api;

import android.content.Context;

import com.chinanetcenter.wcs.android.exception.ClientException;
import com.chinanetcenter.wcs.android.exception.ServiceException;
import com.chinanetcenter.wcs.android.listener.SliceUploaderBase64Listener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads a file to the upload host as one multipart POST to {host}/file/upload with the fields
 * token, key, mimeType (and any extra fields), then the file. It runs on a background thread and
 * tells the listener there: onSliceUploadSucceed with the file name on a 2xx answer, otherwise
 * onSliceUploadFailured naming the file and the reason (no answer from the host is a failure
 * too).
 */
public final class FileUploader {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static String uploadHost;
    private static ParamsConf params = new ParamsConf();

    private FileUploader() {}

    /** Sets the host the uploads go to. */
    public static void setUploadUrl(String host) {
        uploadHost = host;
    }

    /** Sets the name, key and MIME type of the next upload. */
    public static void setParams(ParamsConf uploadParams) {
        params = uploadParams != null ? uploadParams : new ParamsConf();
    }

    /**
     * Sets the block (MB) and chunk (KB) sizes of sliced uploads. This client sends every file in
     * one request, so the sizes change nothing.
     */
    public static void setBlockConfigs(int blockSize, int chunkSize) {
    }

    /** Uploads file under key with the upload token. */
    public static void sliceUpload(String key, Context context, String token, File file,
                                   HashMap<String, String> extraFields, SliceUploaderBase64Listener listener) {
        final String host = uploadHost;
        final ParamsConf current = params;
        EXECUTOR.execute(() -> {
            String fileName = current.fileName != null ? current.fileName : file.getName();
            try {
                post(host, token, key != null ? key : current.keyName, current.mimeType, file, extraFields, listener);
                listener.onSliceUploadSucceed(fileName);
            } catch (ClientException | ServiceException e) {
                HashSet<String> failed = new HashSet<>();
                failed.add(file.getAbsolutePath() + ": " + e.getMessage());
                listener.onSliceUploadFailured(failed);
            }
        });
    }

    private static void post(String host, String token, String key, String mimeType, File file,
                             Map<String, String> extraFields, SliceUploaderBase64Listener listener)
            throws ClientException, ServiceException {
        if (host == null || host.isEmpty()) {
            throw new ClientException("no upload host set", new IllegalArgumentException("host"), false);
        }
        String boundary = "----wcs" + UUID.randomUUID();
        HttpURLConnection connection = null;
        try {
            String base = host.startsWith("http") ? host : "https://" + host;
            connection = (HttpURLConnection) new URL(base + "/file/upload").openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setChunkedStreamingMode(64 * 1024);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                writeField(out, boundary, "token", token);
                writeField(out, boundary, "key", key);
                writeField(out, boundary, "mimeType", mimeType);
                if (extraFields != null) {
                    for (Map.Entry<String, String> field : extraFields.entrySet()) {
                        writeField(out, boundary, field.getKey(), field.getValue());
                    }
                }
                out.writeBytes("--" + boundary + "\r\n");
                out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
                out.writeBytes("Content-Type: " + (mimeType != null ? mimeType : "application/octet-stream") + "\r\n\r\n");
                copy(file, out, listener);
                out.writeBytes("\r\n--" + boundary + "--\r\n");
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new ServiceException(status, "upload answered " + status);
            }
        } catch (IOException e) {
            throw new ClientException(e.toString(), e, false);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeField(DataOutputStream out, String boundary, String name, String value)
            throws IOException {
        if (value == null) {
            return;
        }
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(value.getBytes(StandardCharsets.UTF_8));
        out.writeBytes("\r\n");
    }

    private static void copy(File file, OutputStream out, SliceUploaderBase64Listener listener) throws IOException {
        long total = file.length();
        long sent = 0;
        byte[] buffer = new byte[16 * 1024];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sent += read;
                listener.onProgress(sent, total);
            }
        }
    }
}
