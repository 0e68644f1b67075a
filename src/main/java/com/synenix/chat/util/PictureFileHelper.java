/*
 * Resolves a named subdirectory under the app's external Pictures directory, creating it when
 * absent, and creates an empty file inside it. An existing file of the same name is deleted first
 * unless keepExisting is true; getOrCreatePictureFile always passes false, so it always starts
 * from a fresh file.
 */
package com.synenix.chat.util;

import android.os.Environment;

import com.synenix.xy.application.LokApp;

import java.io.File;

public class PictureFileHelper {
	/**
	 * 在Picture目录的子目录下创建文件,已存在的会先删除
	 */
	public static File getOrCreatePictureFile(String fileName, String dirName) {
		return createPictureFile(fileName, dirName, false);
	}

	/**
	 * 在Picture目录的子目录下创建文件,keepExisting为false时先删除原来的,再创建新的
	 */
	public static File createPictureFile(String fileName, String dirName, boolean keepExisting) {
		File pictureDir = getPictureDir(dirName);
		File file = new File(pictureDir, fileName);
		try {
			if (file.exists()) {
				if (!keepExisting) {
					file.delete();
				}
			}
			// When the file was kept, createNewFile just returns false; any exception is only
			// printed, and the File is returned either way.
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 返回Picture目录下的subdir所对应的子目录,如果不存在,则会创建此子目录
	 *
	 */
	public static File getPictureDir(String subdir) {
		File dir = LokApp.getInstance()
				.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// When the external path lacks the package name, a package-named folder is inserted, so
		// "avatar" becomes <pictures>/<package>/avatar; a null external dir leaves the
		// subdirectory as a relative path.
		if (dir != null && !dir.getAbsolutePath().contains(LokApp.getInstance().getPackageName())) {
			dir = new File(dir, LokApp.getInstance().getPackageName());
		}
		File subDir = new File(dir, subdir);
		if (!subDir.exists()) {
			try {
				subDir.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return subDir;
	}
}
