/*
 * Decides whether a click falls too soon after the last accepted one, using one static timestamp
 * shared by every caller; a rejected click leaves that timestamp unchanged.
 */
package com.welderex.room7th.util;

/**
 * 项目名称：room7th<br>
 * 类名称：InhibitRepeatOnClickUtils<br>
 * 类描述：防止在1秒内重复点击
 *
 */
public class InhibitRepeatOnClickUtils {
	
	private static long lastClickTime;

	public static boolean isFastDoubleClick(long customTime) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if ( 0 < timeD && timeD< customTime) { //如果0 < timeD && timeD< customTime全部不处理；两个变量是防止用户修改手机时间
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(1000);
	}
}
