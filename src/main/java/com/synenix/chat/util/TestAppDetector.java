/*
 * Caches in a static flag whether any installed app has an activity answering a fixed test intent
 * action. queryTestAppInstalled asks the PackageManager, refreshTestAppInstalled stores that
 * answer, and getTestAppInstalled reads the stored flag without querying.
 */
package com.synenix.chat.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.synenix.xy.application.LokApp;

/**
 * 是否安装了测试专用的app
 */
public class TestAppDetector {
	/**
	 * Starts false and changes only when refreshTestAppInstalled runs.
	 */
	public static boolean testAppInstalled;

	/**
	 * 返回是否安装了测试app
	 */
	public static boolean getTestAppInstalled() {
		return testAppInstalled;
	}


	/**
	 * 查询是否安装了测试app
	 */
	public static boolean queryTestAppInstalled() {
		try {
			PackageManager pm = LokApp.getInstance().getPackageManager();
			Intent intent = new Intent("com.singlechat.meet.test.app");
			ComponentName componentName = intent.resolveActivity(pm);
			// resolveActivity gives null when no activity matches; any exception also yields
			// false.
			return componentName != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void refreshTestAppInstalled() {
		testAppInstalled = queryTestAppInstalled();
	}

}
