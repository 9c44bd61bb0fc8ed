/*
 * Wraps the JPush calls that register an alias and tag set for this device and that pause or
 * resume push delivery, always passing the application context rather than the caller's.
 */
package com.welderex.room7th.util;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 设置推送的别名和标签，暂停/恢复推送
 */
public class JpushTagAliasHelper {
	private Context context;
	private String alias;
	private Set<String> tags;

	public JpushTagAliasHelper(Context context, String alias, Set<String> tags) {
		this.context = context;
		this.alias = alias;
		this.tags = tags;
	}

	public void setAliasAndTags() {
		JPushInterface.setAliasAndTags(context.getApplicationContext(), alias, tags);
	}

	public static void resumePush(Context context) {
		JPushInterface.resumePush(context.getApplicationContext());
	}

	public static void stopJPush(Context context) {
		JPushInterface.stopPush(context.getApplicationContext());
	}
}
