/*
 * Formats a byte count as a short size string, stepping in powers of 1024 and using more decimals
 * as the unit grows.
 */
package com.xiaofeng.msgChat.common.media.picker.util;

import java.math.BigDecimal;

public class PickerUUtil {

	public static String getFileSizeString(long size) {
		// Zero and negative counts both print as "0B".
		if (size <= 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Kilobytes round half-up to a whole number: 1536 bytes is 1.5, which becomes "2K".
			int sizeRadix = (int) (new BigDecimal(size * 1.0 / 1024)
					.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
			return sizeRadix + "K";
		} else if (size < 1024 * 1024 * 1024) {
			// Megabytes keep one decimal, and doubleValue prints a trailing ".0", so 2097152 bytes
			// gives "2.0M".
			double sizeRadix = new BigDecimal(size * 1.0 / (1024 * 1024))
					.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			return sizeRadix + "M";
		} else {
			double sizeRadix = new BigDecimal(size * 1.0 / (1024 * 1024 * 1024))
					.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			return sizeRadix + "GB";
		}
	}
}
