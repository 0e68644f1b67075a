/*
 * Keeps a static map from image id to thumbnail URI. A cached thumbnail is handed out only while
 * its file still exists on disk; otherwise the caller's default is returned.
 */
package com.xiaofeng.msgChat.common.media.picker.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 负责管理缩略图
 */
public class ThumbnailsUUtil {

	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, String> hash = new HashMap<>();

	public static void clear() {
		hash.clear();
	}

	public static String getThumbnailWithImageID(int imageId, String defaultUrl) {
		if (hash != null && hash.containsKey(imageId)) {
			try {
				String pathThumbnail = hash.get(imageId);
				if (!TextUtils.isEmpty(pathThumbnail)) {
					String path = pathThumbnail.substring(7);
					File fileThumbnail = new File(path);
					if (fileThumbnail.exists()) {
						return pathThumbnail;
					}
				}
			} catch (Exception e) {
			}
		}
		// Reached on an unknown id, an empty entry, a missing file, or any exception, such as a
		// value shorter than seven characters.
		return defaultUrl;
	}


	public static void put(Integer imageId, String path) {
		hash.put(imageId, path);
	}


}
