/*
 * Copies native .so files from an ABI-named subdirectory into one folder, then puts that folder at
 * the front of the app class loader's native library search path by rewriting the loader's
 * internal path list through reflection. copySoLibs picks the first supported ABI that is present
 * and calls copyDirectory, which walks the tree and calls copyFile per library. installLibrary
 * needs the folder to exist, so the copy has to run first; it picks an installer by SDK level,
 * falls back when that one throws, and reports failure as false instead of throwing.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态加载动态库工具类
 */
@SuppressLint("DefaultLocale")
public class NativeLibraryLoader {

    // 将文件夹中的.so文件拷贝到目标文件夹中
    public static boolean copyDirectory(String fromFile, String toFile) {
        // 记录一下操作时间
        long start = System.currentTimeMillis();
        Log.e("***", "copy start: " + start);

        // Stays true unless a copy fails, since every failure returns at once; files that are not
        // libraries leave it unchanged.
        boolean result = true;

        File root = new File(fromFile);

        if (!root.exists()) {
            return false;
        }

        File toRoot = new File(toFile);

        // Target directories, including missing parents, are created on demand.
        if (!toRoot.exists()) {
            toRoot.mkdirs();
        }

        // 获取所有文件或者是文件夹
        File[] files = root.listFiles();

        for (int i = 0; i < files.length; i++) {
            // A subdirectory x is copied into toFile/x, and a failure at any depth stops the whole
            // copy.
            if (files[i].isDirectory()) {
                // 重复操作拷贝文件夹
                result = copyDirectory(files[i].getPath() + "/", toFile
                        + File.separator + files[i].getName() + "/");

                if (!result) {
                    return false;
                }
            } else {
                // 拷贝文件
                if (files[i].getName().contains(".so")) {
                    // Reached only for names containing .so anywhere, so libfoo.so and libfoo.so.1
                    // both qualify; other files are skipped without a log.
                    result = copyFile(files[i].getPath(),
                            toFile + File.separator + files[i].getName());
                }
                if (!result) {
                    return false;
                }
            }
        }

        long end = System.currentTimeMillis();
        Log.e("***", "copy end: " + end + ", cost: " + (end - start) + "ms");
        return result;
    }

    // 复制某文件内容
    public static boolean copyFile(String fileFrom, String fileTo) {
        try {
            // The whole file is buffered in memory and written in one call; an existing target is
            // overwritten, and any exception gives false.
            FileInputStream in = new FileInputStream(fileFrom);
            FileOutputStream out = new FileOutputStream(fileTo);
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int read;
            int len = 0;

            while ((read = in.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, read);
                // len only feeds the log line below.
                len += read;
            }

            byte[] targetArray = arrayOutputStream.toByteArray();
            out.write(targetArray);

            arrayOutputStream.close();
            out.close();
            in.close();

            Log.e("LibraryLoader", String.format("copyFile fromFile: %s, toFile: %s, len: %d", fileFrom, fileTo, len));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copySoLibs(File sourceFile, File targetFile) {
        Log.e("***", String.format("[copySo] installNativeLibraryAbi: %s -> %s", sourceFile, targetFile));
        // SUPPORTED_ABIS lists the device's ABIs in order of preference.
        String[] abis = Build.SUPPORTED_ABIS;
        if (null == abis) {
            Log.e("TAG", "[copySo] installNativeLibraryAbi get abis == null");
            return false;
        }

        // 遍历可支持的abi
        for (String abi : abis) {
            Log.e("***", "[copySo] installNativeLibraryAbi try supported abi:" + abi);
            // The first ABI whose subdirectory exists decides the result: its files go straight
            // into targetFile, not into an ABI subfolder, and no other ABI is tried even if the
            // copy fails. Example: with arm64-v8a then armeabi-v7a supported and only an
            // armeabi-v7a folder present, that folder is copied.
            File sourceAbiDir = new File(sourceFile, abi);
            if (!sourceAbiDir.exists()) {
                continue;
            }

            // 拷贝so到实际路径
            Log.i("TAG", "[copySo] installNativeLibraryAbi sourceAbiDir: " + sourceAbiDir.getAbsolutePath());
            boolean copyResult = NativeLibraryLoader.copyDirectory(sourceAbiDir.getAbsolutePath(), targetFile.getAbsolutePath());
            if (!copyResult) {
                Log.e("***", "[copySo] installNativeLibraryAbi failed");
                return false;
            }

            Log.e("***", "[copySo] installNativeLibraryAbi success");
            return true;
        }

        // Reached when no supported ABI has a subdirectory.
        return false;
    }

    private static boolean installNativeLibraryPath(ClassLoader classLoader, File folder) throws Throwable {
        // A null or missing folder is refused before any reflection.
        if (folder == null || !folder.exists()) {
            Log.e("LibraryLoader", String.format("installNativeLibraryPath, folder %s is illegal", folder));
            return false;
        } else {
            // The V25 layout is tried on SDK 26 and above, or on an SDK 25 preview build
            // (PREVIEW_SDK_INT nonzero); a final SDK 25 release and anything older start with the
            // V23 layout.
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && Build.VERSION.PREVIEW_SDK_INT != 0)
                    || Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                try {
                    V25Installer.installForV25(classLoader, folder);
                } catch (Throwable throwable) {
                    Log.e("LibraryLoader", String.format("installNativeLibraryPath, v25 fail, sdk: %d, error: %s, try to fallback to V23",
                            Build.VERSION.SDK_INT, throwable.getMessage()));
                    // An exception from the fallback is not caught here and reaches
                    // installLibrary, which turns it into false.
                    V23Installer.installForV23(classLoader, folder);
                }
            } else {
                try {
                    V23Installer.installForV23(classLoader, folder);
                } catch (Throwable throwable) {
                    Log.e("LibraryLoader", String.format("installNativeLibraryPath, v23 fail, sdk: %d, error: %s, try to fallback to V14",
                            Build.VERSION.SDK_INT, throwable.getMessage()));
                    V14Installer.installForV14(classLoader, folder);
                }
            }

            // True means one installer finished without throwing.
            return true;
        }
    }

    /**
     * Returns false when the loader is null, the folder is null or missing, or both the chosen
     * installer and its fallback throw.
     */
    public static boolean installLibrary(Context context, File folder) {
        ClassLoader classLoader = context.getClassLoader();
        if (classLoader == null) {
            Log.e("LibraryLoader", "classloader is null");
            return false;
        }

        boolean result = false;

        try {
            result = installNativeLibraryPath(classLoader, folder);
        } catch (Throwable throwable) {
            Log.e("LibraryLoader", String.format("installNativeLibraryPath fail:" + throwable));
        } finally {
            // Runs on success and on failure, so the loader's state after the attempt always
            // reaches the log.
            Log.e("LibraryLoader", "after hack classloader:" + classLoader.toString());
        }

        return result;
    }

    private static final class V25Installer {
        /**
         * Inserts folder at the head of the loader's own nativeLibraryDirectories list, appends
         * the system directories to that same list, rebuilds the element array with the
         * one-argument makePathElements and stores it in nativeLibraryPathElements, so lookups see
         * folder first. Each call inserts folder and the system directories again.
         */
        private static void installForV25(ClassLoader classLoader, File folder) throws Throwable {
            Field pathListField = ReflectUtils.findField(classLoader, "pathList");
            Object dexPathList = pathListField.get(classLoader);
            List nativeLibraryDirectories = (List) ReflectUtils.findField(dexPathList, "nativeLibraryDirectories").get(dexPathList);
            nativeLibraryDirectories.add(0, folder);
            List systemNativeLibraryDirectories = (List) ReflectUtils.findField(dexPathList, "systemNativeLibraryDirectories").get(dexPathList);

            Method method = ReflectUtils.findMethod(dexPathList, "makePathElements", List.class);
            nativeLibraryDirectories.addAll(systemNativeLibraryDirectories);
            Object[] elements = (Object[]) method.invoke(dexPathList, nativeLibraryDirectories);
            Field nativeLibraryPathElementsField = ReflectUtils.findField(dexPathList, "nativeLibraryPathElements");
            nativeLibraryPathElementsField.setAccessible(true);
            nativeLibraryPathElementsField.set(dexPathList, elements);
        }
    }

    private static final class V23Installer {
        /**
         * Same steps as installForV25, but makePathElements takes the list, a null File and a list
         * for exceptions.
         */
        private static void installForV23(ClassLoader classLoader, File folder) throws Throwable {
            Field pathListField = ReflectUtils.findField(classLoader, "pathList");
            Object dexPathList = pathListField.get(classLoader);
            List nativeLibraryDirectories = (List) ReflectUtils.findField(dexPathList, "nativeLibraryDirectories").get(dexPathList);
            nativeLibraryDirectories.add(0, folder);
            List systemNativeLibraryDirectories = (List) ReflectUtils.findField(dexPathList, "systemNativeLibraryDirectories").get(dexPathList);
            Method method = ReflectUtils.findMethod(dexPathList, "makePathElements", List.class, File.class, List.class);
            ArrayList exceptions = new ArrayList();
            nativeLibraryDirectories.addAll(systemNativeLibraryDirectories);
            Object[] elements = (Object[]) method.invoke(dexPathList, nativeLibraryDirectories, null, exceptions);
            Field nativeLibraryPathElementsField = ReflectUtils.findField(dexPathList, "nativeLibraryPathElements");
            nativeLibraryPathElementsField.setAccessible(true);
            nativeLibraryPathElementsField.set(dexPathList, elements);
        }
    }

    private static final class V14Installer {
        /**
         * Here nativeLibraryDirectories is an array, so folder is placed at index 0 of a newly
         * built array.
         */
        private static void installForV14(ClassLoader classLoader, File folder) throws Throwable {
            Field pathListField = ReflectUtils.findField(classLoader, "pathList");
            ReflectUtils.prependToArrayField(pathListField.get(classLoader), "nativeLibraryDirectories", new File[]{folder});
        }
    }
}
