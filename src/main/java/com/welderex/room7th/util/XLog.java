/*
 * Thin static wrappers over android.util.Log, plus a default tag for print and a helper that
 * flattens a string map into log text.
 */
package com.welderex.room7th.util;

import android.util.Log;

import java.util.Map;

/**
 * 日志输出
 */
public class XLog {
	private static final String TAG = "room7th";

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void print(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * 把参数表转成 key=value 的文字，用于打印
	 */
	public static String printMap(Map<String, String> map) {
		// Each entry becomes key=value followed by a space, in the map's iteration order, so {a=1}
		// yields "a=1 " and an empty map yields an empty string.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet())
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append(' ');
		return sb.toString();
	}
}
