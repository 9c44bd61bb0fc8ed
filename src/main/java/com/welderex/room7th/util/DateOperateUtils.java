/*
 * Converts a birth timestamp in milliseconds into whole years of age as of now and into a zodiac
 * sign name, both read through a default-zone Calendar.
 */
package com.welderex.room7th.util;

import java.util.Calendar;

public class DateOperateUtils {
	// 每月中星座交替的日子，和从那天起的星座
	private static final int[] SIGN_START_DAY = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	private static final String[] SIGNS = { "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	/**
	 * 到今天为止的周岁
	 */
	public static int getAge(long birthMillis) {
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(birthMillis);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Subtract one when this year's birthday has not come yet, e.g. a birthday on the 15th of
		// the current month when today is the 14th.
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
						&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)))
			age--;
		return age;
	}

	/**
	 * 生日对应的星座，如 白羊座
	 */
	public static String getConstellation(long birthMillis) {
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(birthMillis);
		int month = birth.get(Calendar.MONTH);
		// Before the cutoff day the sign is the one that began in the previous month: day 5 of
		// month 0 gives (0 + 11) % 12 = 11, 摩羯座.
		if (birth.get(Calendar.DAY_OF_MONTH) < SIGN_START_DAY[month])
			month = (month + 11) % 12;
		return SIGNS[month];
	}
}
