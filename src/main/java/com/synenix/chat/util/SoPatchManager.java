/*
 * Downloads, checks, extracts and installs a zip of native libraries, with its state held in a
 * JSON string stored in preferences under "so_patch_json". That JSON supplies the zip URL, file
 * name, expected length, step flags and a nested JSON of file-name-to-MD5 entries, whose "so_zip"
 * entry is the archive's MD5. downloadSoPatch stores the server length and hands the response to
 * writeSoZipToFile, which streams it to disk, broadcasts progress and sets the download flag only
 * when length and MD5 both match. unzipSoPatch extracts entries that stay inside the target
 * directory, verifySoPatch copies the libraries and checks their MD5s, installSoPatch passes the
 * directory to NativeLibraryLoader, and checkAbiPath tests whether the class loader now lists it.
 */
package com.synenix.chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.cj.lib.app.util.VideoAppUtil;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.widget.SoPatchDialog;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import app.util3.NativeLibraryLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SoPatchManager {

    /**
     * Returns the constant false.
     */
    public static boolean isPatchEnabled() { return false; }

    private static final String TAG = "SoPatchManager";

    /**
     * Its value is itself a JSON string, parsed again into the name-to-MD5 map.
     */
    private static final String SO_PATCH_FILE_MD5_JSON_KEY = "so_patch_file_md5s";            // file_md5s json 字符串
    private static final String SO_PATCH_SO_ZIP_NAME_KEY = "so_patch_so_zip_name";
    private static final String SO_PATCH_SO_ZIP_LENGTH_KEY = "so_patch_so_zip_length";
    private static final String SO_PATCH_SO_ZIP_DOWNLOAD_OK_KEY = "so_patch_so_zip_download_ok";  // 下载成功标志

	/**
	 * The same value is used for the connect, read and write timeouts alike.
	 */
	private static long timeoutSeconds = 20;

	// 判定so库补丁是否成功
    public static boolean checkAbiPath(Context context, File customAbiDir) {
        ClassLoader cl = context.getClassLoader();
        if (cl == null) {
            Log.e(TAG, "classloader is null");
            return false;
        }

        if (customAbiDir == null || !customAbiDir.exists()) {
            Log.e(TAG, String.format("checkAbiPath, customAbiDir %s is illegal", customAbiDir));
            return false;
        }

        // Success is a plain substring match: the class loader's string form must contain the
        // directory's absolute path.
        if (cl.toString().contains(customAbiDir.getAbsolutePath())) {
            Log.e(TAG, String.format("checkAbiPath true, customAbiDir: %s, classLoader: %s", customAbiDir.getAbsolutePath(), cl.toString()));
            return true;
        } else {
            Log.e(TAG, String.format("checkAbiPath false, customAbiDir: %s, classLoader: %s", customAbiDir.getAbsolutePath(), cl.toString()));
            return false;
        }
    }

    
    /**
     * Checks only regular files directly inside zipDir, without descending into subdirectories,
     * and stops at the first mismatch. Example: three files that all match give true; a directory
     * with no files gives false, because ok_count stays 0.
     */
    static private boolean verifyFileMd5s(File zipDir, JSONObject filename_md5_map) {
        boolean result = true;
        File [] files = zipDir.listFiles();
        int ok_count = 0;
        for(int i = 0; i < files.length; ++i) {
            File file = files[i];
            if(file.isFile()) {
                ok_count++;
                String filename = file.getName();
                String necessary_md5 = filename_md5_map.optString(filename); // 不存在的md5 返回“”
                String real_md5 = VideoAppUtil.getFileMd5(file);
                boolean ok = real_md5.equalsIgnoreCase(necessary_md5);
                if(!ok) {
                    result = false;
                    break;
                }
            }
           
        }
        return ok_count != 0 && result;
    }

    // 删除同名但长度或md5不同的旧zip
	static private void deleteStaleZip(String so_zip_name, long so_zip_length, String necessary_zip_md5) {
        String sc_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File zip_file = new File(sc_path, so_zip_name);
        if(zip_file.exists()) {
            long cur_zip_length = zip_file.length();
            boolean zip_same = cur_zip_length == so_zip_length && VideoAppUtil.getFileMd5(zip_file).equalsIgnoreCase(necessary_zip_md5);
            if(!zip_same) {
                // 有旧的同名但不同的 zip，删除。
                zip_file.delete();
            } 
        }
    }
	

    /**
     * A missing preference, unparsable JSON or an absent key all give false, because getBoolean
     * throws JSONException for a missing key.
     */
    public static boolean getStepFlag(final String step_key) {
        String json_str =  PreferenceUtils.getString("so_patch_json", "empty");
        if (!json_str.equals("empty")) {
            try {
                JSONObject json_object = new JSONObject(json_str);
                return json_object.getBoolean(step_key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
    /**
     * Falls back to "" when the preference or the key is missing.
     */
    public static String getSoZipUrl() {
        String json_str =  PreferenceUtils.getString("so_patch_json", "empty");
        if (!json_str.equals("empty")) {
            try {
                JSONObject json_object = new JSONObject(json_str);
                return json_object.getString("so_patch_so_zip_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

	/**
	 * Errors on close are ignored, so cleanup never replaces the real result.
	 */
	private static void closeInputStream(InputStream is) {
		if(is != null) {
			try {
                is.close();
            } catch (IOException e) {
            }
		}
	}

	private static void closeOutputStream(OutputStream os) {
		if(os != null) {
			try {
                os.close();
            } catch (IOException e) {
            }
		}
	}
	
	/**
	 * The stored JSON is read before the request; if the preference is missing, parsing "empty"
	 * throws JSONException, which is caught, so the call returns false.
	 */
	static public boolean downloadSoPatch(final String so_zip_url, final String sc_path) {
		boolean success_finish = false;
        String json_str =  PreferenceUtils.getString("so_patch_json", "empty");

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder = builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder = builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder = builder.writeTimeout(timeoutSeconds,TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // Identity encoding asks the server for an uncompressed body, so the Content-Length equals
        // the number of bytes that will be read.
        Request.Builder request_builder = new Request.Builder().addHeader("Connection", "keep-alive")
                .addHeader("Accept-Encoding", "identity")
                .url(so_zip_url);

        Request request = request_builder.build();

        Call call = client.newCall(request);
        try {
            Response download_response = call.execute();
            long total_length = download_response.body().contentLength();
            // An unknown length (-1) stops the download before anything is written, because the
            // later checks and percentages need the total.
            if(total_length == -1) {
                Log.d(TAG, "remote_length == -1");
                return false;
            }
            // 写入磁盘
            JSONObject json_object = new JSONObject(json_str);
            // The server length is saved before writing because writeSoZipToFile reads it back as
            // the expected size.
            json_object.put(SO_PATCH_SO_ZIP_LENGTH_KEY, total_length);
            PreferenceUtils.putString("so_patch_json", json_object.toString());
            success_finish = writeSoZipToFile(download_response, sc_path);
        } catch (Exception e) {
            e.printStackTrace();
            success_finish = false;
        }

		return success_finish;
	}

    /**
     * Splits the entry name on "/", turns each piece from ISO-8859-1 bytes into GB2312 text,
     * creates the parent directories and returns the final file. Example: "lib/arm64/a.so" under
     * /x makes /x/lib/arm64 and returns /x/lib/arm64/a.so.
     */
    static private File buildUnzipFile(String unzipDir, String filename_with_dir) {
        
		String [] pieces = filename_with_dir.split("/");
        File ret = new File(unzipDir);
        if(pieces.length > 0) {
            for(int i = 0; i < pieces.length - 1; ++i) {
				String substr = pieces[i];
                try {
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);
            }
            Log.d("UnZipFile", "1ret = "+ret);
            if (!ret.exists()) {
                ret.mkdirs();
            }
			String substr = pieces[pieces.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
                Log.d("UnZipFile", "substr = "+substr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            Log.d("UnZipFile", "2ret = "+ret);
        }
        return ret;
    }

    /**
     * Canonical paths resolve ".." and symlinks; appending the separator stops /data/xy from being
     * accepted for base /data/x.
     */
    private static boolean isInsideDir(File file, String dir) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Copies the libraries out of the zip into zip_dir, then checks each copied file against the
     * MD5 map; either failure gives false.
     */
    static public boolean verifySoPatch(final String so_zip_path, File zip_dir, final JSONObject filename_md5_map) {
        boolean ok = NativeLibraryLoader.copySoLibs(new File(so_zip_path), zip_dir);
        if(!ok) return false;
        // md5 校验
        ok = verifyFileMd5s(zip_dir, filename_md5_map);
        if(!ok) return false;
        return true;
    }

    public static boolean installSoPatch(final Context context, final File sc_zip_dir) {
        return NativeLibraryLoader.installLibrary(context, sc_zip_dir);
    }

    /**
     * Returns true only when every entry is extracted; any exception, including an entry that
     * leaves the target directory, returns false and leaves the files already written in place.
     */
    static public boolean unzipSoPatch(File zip_file, String unzip_dir) {
        ZipFile zip = null;
        InputStream input_stream = null;
        BufferedOutputStream output_stream = null;
		try {
            zip = new ZipFile(zip_file);
            for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry ze = (ZipEntry) entries.nextElement();
                // The raw entry name is checked first, and the rebuilt path again below, because
                // the charset conversion can change the path.
                if(!isInsideDir(new File(unzip_dir, ze.getName()), unzip_dir)) {
                    throw new IOException("zip entry outside target dir: " + ze.getName());
                }
                if(!ze.isDirectory()) {
                    Log.d("UnZipFile", "ze.getName() = "+ze.getName());
                    File out_file = buildUnzipFile(unzip_dir, ze.getName());
                    if(!isInsideDir(out_file, unzip_dir)) {
                        throw new IOException("zip entry outside target dir: " + ze.getName());
                    }
                    output_stream = new BufferedOutputStream(new FileOutputStream(out_file));
                    input_stream = new BufferedInputStream(zip.getInputStream(ze));
                    byte[] buffer = new byte[1024];
                    int count = -1;
                    while ((count = input_stream.read(buffer, 0, buffer.length)) != -1) {
                        output_stream.write(buffer, 0, count);
                    }
                    input_stream.close();
                    output_stream.close();
                } else {
                    Log.d("UnZipFile", "ze.getName() = "+ze.getName());
                    // Directory paths are joined by plain string concatenation, so unzip_dir needs
                    // a trailing separator; mkdir creates only the last level.
                    String substr = unzip_dir + ze.getName();
                    try {
                        substr = new String(substr.getBytes("8859_1"), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.d("UnZipFile", "str = "+substr);
                    File decompressDirFile = new File(substr);
                    decompressDirFile.mkdir();
                }
            }
            zip.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Closing again after the per-entry closes is harmless, and it releases the
                // streams when an exception stops the loop.
                if(zip != null) zip.close();
                if(input_stream != null) input_stream.close();
                if(output_stream != null) output_stream.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
	}

	// true: 更新成功
    public static boolean updateStepStatus(final String so_patch_step_key, final boolean action_success) {
        String json_str =  PreferenceUtils.getString("so_patch_json", "empty");
        if (json_str.equals("empty")) {
            return false;
        }
        try {
            JSONObject json_object = new JSONObject(json_str);
            json_object.put(so_patch_step_key, action_success);
            PreferenceUtils.putString("so_patch_json", json_object.toString());
            Log.e("***", "updateStepStatus, step: " + so_patch_step_key + ", to status: " + action_success);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    // true: 写文件成功。 false:失败
    static private boolean writeSoZipToFile(Response response, String sc_path) {
        long total_length = response.body().contentLength();
        // The total is sent first as the maximum for the progress display, narrowed to int.
        broadcastMaxProgress((int)total_length);
        String json_str =  PreferenceUtils.getString("so_patch_json", "empty");
        byte[] read_bytes = new byte[2048];
        InputStream input_stream = null;
        FileOutputStream download_stream = null;
        try {
			// 记录必要信息
			JSONObject json_object = new JSONObject(json_str);
			// getString and getLong throw when a key is missing, so a JSON without the name,
			// length or "so_zip" MD5 ends in false before anything is written.
			String so_zip_name = json_object.getString(SO_PATCH_SO_ZIP_NAME_KEY);
			long so_zip_length = json_object.getLong(SO_PATCH_SO_ZIP_LENGTH_KEY);
            String necessary_md5 = json_object.getString(SO_PATCH_FILE_MD5_JSON_KEY);
			JSONObject filename_md5_map = new JSONObject(necessary_md5);
			String necessary_zip_md5 = filename_md5_map.getString("so_zip");
            // A stale zip at the storage root is removed before writing, while the new bytes go to
            // sc_path.
            deleteStaleZip(so_zip_name, so_zip_length, necessary_zip_md5);

            input_stream = response.body().byteStream();
            File zip_file = new File(sc_path);
            download_stream = new FileOutputStream(zip_file);
            int cur_so_zip_length = 0;
            int progress_step = 0;
            int cur_read_size;
            while((cur_read_size = input_stream.read(read_bytes)) != -1) {
                download_stream.write(read_bytes, 0, cur_read_size);
                cur_so_zip_length += cur_read_size;
                // The 100L factor makes the product long, so large byte counts do not overflow
                // before the division.
                int percent = (int) (cur_so_zip_length * 100L / total_length);
                // 约每 10% 广播一次进度
                if(progress_step == 0 || percent - 1 > progress_step) {
                    progress_step += 10;
                    broadcastProgress(cur_so_zip_length);
                }
            }
            Log.d(TAG, "trySneakyDownloadSo: length: " + cur_so_zip_length);
            download_stream.flush();
            // The stream is closed before hashing so every byte is on disk; the second close in
            // finally has no further effect.
            closeOutputStream(download_stream);

			// 记录最新的download status
			boolean zip_same = cur_so_zip_length == so_zip_length && VideoAppUtil.getFileMd5(zip_file).equalsIgnoreCase(necessary_zip_md5);
			if(zip_same) {
				json_object.put(SO_PATCH_SO_ZIP_DOWNLOAD_OK_KEY, true);
				PreferenceUtils.putString("so_patch_json", json_object.toString());
                return true;
			} else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeInputStream(input_stream);
            closeOutputStream(download_stream);
        }
        return false;
    }


	/**
	 * The "so_extra_key" extra names the extra that carries the value, so a receiver can tell byte
	 * progress from the maximum.
	 */
	private static void broadcastProgress(int progress){
		Intent intent = new Intent("so_action_on_progress");
		intent.putExtra("so_extra_key", "so_extra_progress");
		intent.putExtra("so_extra_progress",progress);
        LokApp.getInstance().sendBroadcast(intent);
	}

	private static void broadcastMaxProgress(int progress){
		Intent intent = new Intent("so_action_on_progress");
		intent.putExtra("so_extra_key", "so_extra_max");
		intent.putExtra("so_extra_max",progress);
        LokApp.getInstance().sendBroadcast(intent);
	}

    public static void showUpdateDialog(Activity activity)
    {
        SoPatchDialog dialog = new SoPatchDialog(activity);
        dialog.show();
	}



}
