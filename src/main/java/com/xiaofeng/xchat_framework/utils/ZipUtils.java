/*
 * Writes a collection of files and directory trees into one zip archive. zip opens a buffered
 * ZipOutputStream on the output file and hands each item to addToZip. addToZip walks directories
 * recursively and streams each regular file into its own entry, named by its path relative to the
 * top-level item. Only files become entries, so an empty directory adds nothing to the archive.
 */
package com.xiaofeng.xchat_framework.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具类
 */
public class ZipUtils {
    // 压缩文件
    private static void addToZip(File fileToZip, ZipOutputStream zos, String path) throws FileNotFoundException, IOException {
        // 文件路径
        path = path + (path.trim().length() == 0 ? "" : File.separator) + fileToZip.getName();
        // Top-level items get their bare name and nested ones get parent, separator and name, such
        // as dir/sub/a.txt, because a separator is added only when path is not blank.
        path = new String(path.getBytes("UTF-8"), "UTF-8");
        BufferedInputStream bis = null;
        try {
            if (fileToZip.isDirectory()) {
                for (File f : fileToZip.listFiles()) {
                    addToZip(f, zos, path);
                }
                return;
            }
            byte[] buffer = new byte[1024 * 1024];
            bis = new BufferedInputStream(new FileInputStream(fileToZip), 1024 * 1024);
            ZipEntry anEntry = new ZipEntry(path);
            zos.putNextEntry(anEntry);

            int bytesRead = -1;
            while ((bytesRead = bis.read(buffer)) != -1) {
                zos.write(buffer, 0, bytesRead);
            }
            // The stream is closed here and again in finally, so it is also closed when reading or
            // writing throws.
            bis.close();
            zos.flush();
            // closeEntry ends this entry so the next putNextEntry starts a new one.
            zos.closeEntry();
        } finally {
            if (bis != null) {
                bis.close();
            }
        }
    }

    /**
     * 将文件集合压缩到输出文件
     */
    public static void zip(Collection<File> fileToZips, File outFile) throws IOException {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outFile), 1024 * 1024));
            for (File file : fileToZips) {
                addToZip(file, out, "");
            }
        } finally {
            if (out != null) {
                // Closing the ZipOutputStream writes the archive's central directory; without it
                // the output is not a readable zip.
                out.close();
            }
        }
    }
}
