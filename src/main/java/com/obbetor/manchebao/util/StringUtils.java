package com.obbetor.manchebao.util;

public class StringUtils {

	/**
	 * null, "" or only blanks
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 11 digits starting with 1
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1\\d{10}");
	}
}
