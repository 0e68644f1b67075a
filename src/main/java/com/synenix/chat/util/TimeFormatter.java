package com.synenix.chat.util;

public class TimeFormatter {
	/**
	 * 传入秒数,返回"13:50"这样的字符串
	 * 
	 * @param seconds
	 */
	public static String formatDuration(int seconds) {
		// Minutes are not capped at 59: 3725 seconds gives "62:05".
		int minutes = seconds / 60;
		seconds = seconds % 60;
		String text_minute = minutes + "";
		String text_second = seconds + "";
		if (minutes < 10) {
			text_minute = "0" + minutes;
		}
		if (seconds < 10) {
			text_second = "0" + seconds;
		}
		return text_minute + ":" + text_second;
	}

	/**
	 * 判断时间是否在给定的误差内
	 * @param time
	 * @param standard  标准时间
	 * @param tolerance 误差
	 * @return  true在误差内，false不在误差内
     */
	public static boolean isWithinTolerance(long time,long standard,long tolerance){
           // The comparison is strict, so a difference exactly equal to tolerance is outside.
           return Math.abs(time - standard) < tolerance;
	}
	
}
