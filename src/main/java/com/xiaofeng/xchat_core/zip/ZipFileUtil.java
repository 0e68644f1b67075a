/*
 * Extracts a zip archive into a target directory, and compresses a file or directory tree into a
 * zip. UnZipFolder walks the entries in order and checks that each resolved path stays inside the
 * target directory. It creates any needed folders and streams file contents out, returning false
 * instead of throwing on any failure. toZip opens the output archive and passes the source to
 * compress, which recurses through directories. compress prefixes each entry with its parent path,
 * so the archive's root folder is the source's own name.
 */
package com.xiaofeng.xchat_core.zip;

import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.FileUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件以及解压文件的工具类
 *
 */
public class ZipFileUtil {
    /**
     * Used only as the log tag for the compression timing message.
     */
    private final static String TAG = ZipFileUtil.class.getSimpleName();
    /**
     * 压缩文件是否保持目录结构，默认保持
     */
    private static final boolean KeepDirStructure = true;
    private static final String CHARSET = "utf-8";
    private static final int BUFFER_SIZE = 2 * 1024;

    /**
     * 解压Zip文件
     *
     * @param zipPath:   需要解压的Zip文件的全路径名
     * @param targetDir: 解压后的文件存放目录，不存在会自行创建
     * @return
     * @throws IOException
     */
    public static boolean UnZipFolder(String zipPath, String targetDir) throws IOException {
        // The low-memory check's result is not used, so extraction proceeds regardless.
        AppUtil.isLowMemory(BaseApp.getInstance());
        ZipInputStream inZip = null;
        try {

            File zipFile = new File(zipPath);
            if (!zipFile.exists()) //压缩文件不存在直接返回
                return false;
            File desDir = new File(targetDir);
            if (!desDir.exists()) {
                desDir.mkdirs();
            }

            inZip = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry zipEntry = null;
            String szName = "";
            // The canonical target is computed once and every entry's canonical path is compared
            // against it.
            String canonicalPath = new File(targetDir).getCanonicalPath();
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                // 检测压缩包是否有路径攻击
                File entryFile = new File(targetDir, szName);
                String canonical = entryFile.getCanonicalPath();
                // An entry such as "../x" resolves outside the target and throws
                // SecurityException. The catch below turns that into a false return, and files
                // already written by earlier entries stay on disk.
                if (!canonical.equals(canonicalPath)
                        && !canonical.startsWith(canonicalPath + File.separator)) {
                    throw new SecurityException(
                            "Specifically, before using a File object created using the return value of ZipEntry's getName() method, always check if the return value of File.GetCanonicalPath() belongs to the intended directory path!");
                }

                // Directory entry names end in "/", which the substring strips before the folder
                // is created.
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(targetDir + File.separator + szName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    File file = new File(targetDir + File.separator + szName);
                    String absolutePathTmp = file.getAbsolutePath();
                    // The parent folder is derived by cutting the absolute path at its last
                    // separator. Parents are created even when the archive has no directory
                    // entries for them.
                    String absolutePath = absolutePathTmp.substring(0, absolutePathTmp.lastIndexOf(File.separator));
                    File desNewDir = new File(absolutePath);
                    if (!desNewDir.exists()) {
                        desNewDir.mkdirs();
                    }
                    // FileOutputStream truncates the file anyway, so an existing file is
                    // overwritten.
                    file.createNewFile();
                    //获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    //读取（字节）字节到缓冲区
                    while ((len = inZip.read(buffer)) != -1) {
                        //从缓冲区（0）位置写入（字节）字节
                        out.write(buffer, 0, len);
                        // ZipInputStream.read returns -1 at the end of the current entry, not the
                        // whole archive. Each loop therefore copies exactly one entry.
                        out.flush();
                    }
                    out.close();
                }
            }
            // Reached only when every entry has been extracted.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inZip != null) {
                    inZip.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * please make sure that the params of {@param sourcePath} is exists!
     *
     * @param sourcePath
     * @param zipPath
     * @param deleteRaw
     * @throws Exception
     */
    public static void toZip(String sourcePath, String zipPath, boolean deleteRaw) throws Exception {
        long start = System.currentTimeMillis();
        ZipOutputStream out = null;
        FileOutputStream outputStream = null;
        try {
            // The output file is opened before the source is checked, so a missing source still
            // creates or truncates zipPath.
            outputStream = new FileOutputStream(new File(zipPath));
            out = new ZipOutputStream(outputStream);
            File fileOrDirectory = new File(sourcePath);
            // This exception and any compress failure are caught and printed below, so callers
            // never see them despite the throws clause.
            if (!fileOrDirectory.exists()) {
                throw new Exception("需压缩文件或者文件夹不存在");
            }

            compress(fileOrDirectory, out,
                    fileOrDirectory.getName());
            // The source is deleted only after compress returns without throwing.
            if (deleteRaw) {
                FileUtils.deleteFile(sourcePath);
            }
            FileLogger.infoTagged(TAG, "原文件:{" + sourcePath + "}. 压缩到:{"
                    + zipPath + "}完成. 是否删除原文件:{" + deleteRaw + "}. 耗时:{"
                    + (System.currentTimeMillis() - start) + "}ms. ");

        } catch (Exception s) {
            s.printStackTrace();
        } finally {
            try {
                // Closing the ZipOutputStream writes the archive's central directory and also
                // closes the underlying file stream. The second close is then a repeat.
                if (out != null)
                    out.close();
                if (outputStream!=null)
                    outputStream.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    // 递归压缩文件
    private static void compress(File sourceFile, ZipOutputStream zos,
                                 String name) throws Exception {
        // Each call allocates its own buffer, so recursion depth multiplies these BUFFER_SIZE
        // arrays.
        byte[] buf = new byte[BUFFER_SIZE];
        // A plain file becomes one entry named by the accumulated path, such as "res/img/a.png".
        if (sourceFile.isFile()) {
            // 压缩单个文件
            // 压缩后的文件名
            zos.putNextEntry(new ZipEntry(name));
            // copy文件到zip输出流中
            int len;
            FileInputStream in = new FileInputStream(sourceFile);
            while ((len = in.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }
            zos.closeEntry();
            in.close();
        } else {
            File[] listFiles = sourceFile.listFiles();
            // listFiles returns null on an I/O error as well as for an empty folder. Both cases
            // produce a "name/" directory entry so the folder survives extraction.
            if (listFiles == null || listFiles.length == 0) {
                // 需要保留原来的文件结构时,需要对空文件夹进行处理
                if (KeepDirStructure) {
                    // 空文件夹的处理
                    zos.putNextEntry(new ZipEntry(name + "/"));
                    // 没有文件，不需要文件的copy
                    zos.closeEntry();
                }

            } else {
                // Entry names are joined with "/" regardless of platform, as zip entry names
                // require.
                for (File file : listFiles) {
                    // 判断是否需要保留原来的文件结构
                    if (KeepDirStructure) {
                        // 注意：file.getName()前面需要带上父文件夹的名字加一斜杠,
                        // 不然最后压缩包中就不能保留原来的文件结构,即：所有文件都跑到压缩包根目录下了
                        compress(file, zos, name + "/" + file.getName());
                    } else {
                        // Unreachable while KeepDirStructure is true; flattening would also make
                        // same-named files collide at the root.
                        compress(file, zos, file.getName());
                    }

                }
            }
        }
    }
}
