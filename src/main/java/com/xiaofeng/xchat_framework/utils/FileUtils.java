package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.util.file.StorageDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Files and folders of the app: its own folders (in the app's files and cache directories) and
 * the usual checks, copies and deletions. Paths are absolute.
 */
public class FileUtils {

    /** The folder of this name in the app's files directory (created when missing). */
    public static String getDir(String folderName) {
        Context context = BaseApp.getInstance();
        if (context == null) {
            return "";
        }
        File dir = StorageDirs.getFilesDirectory(context, folderName);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** Same as {@link #getDir(String)}. */
    public static String getFolderPath(String folderName) {
        return getDir(folderName);
    }

    /** The folder of this name in the app's cache directory (created when missing). */
    public static String getCacheDir(String folderName) {
        Context context = BaseApp.getInstance();
        if (context == null) {
            return "";
        }
        File dir = StorageDirs.getCacheDirectory(context, folderName);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir == null ? "" : dir.getAbsolutePath();
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** True when the path names an existing file (not a folder). */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.isFile();
    }

    public static boolean isDir(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    /** Deletes a file, or a folder with all it holds. True when nothing is left at the path. */
    public static boolean deleteFile(String path) {
        return TextUtils.isEmpty(path) || deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            return deleteDirectory(file);
        }
        return file.delete();
    }

    /** Deletes the folder and everything in it. */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /** The files (not folders) directly in this folder, sorted by name; empty when none. */
    public static List<File> listFiles(String dirPath) {
        if (!isDir(dirPath)) {
            return new ArrayList<>();
        }
        File[] files = new File(dirPath).listFiles(File::isFile);
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, (a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    /** Total size in bytes of the files in this folder and its subfolders (or of the file). */
    public static long getFolderSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Copies the file, creating the target's folder; an existing target is overwritten. */
    public static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
