/*
 * Process-wide startup: records screen metrics and a cache path in AppGlobal, then starts push and
 * the chat helpers. The static lat, lon and hxSDKHelper fields are shared across screens.
 */
package com.welderex.room7th.ui;

import android.app.Application;
import android.util.DisplayMetrics;

import com.easemob.applib.controller.HXSDKHelper;
import com.fendafen.lib.utils.FileUtils;
import com.welderex.room7th.constants.AppGlobal;
import com.welderex.room7th.util.UserChatHelper;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：屏幕参数、推送、环信初始化
 */
public class Room7thApp extends Application {

	public static HXSDKHelper hxSDKHelper;
	// 当前位置（CircleWaveActivity 定位后写入）
	public static String lat, lon;

	@Override
	public void onCreate() {
		super.onCreate();
		// 屏幕参数须在任何控件类加载之前填好（RandomPopImageView 的静态常量读取它们）
		DisplayMetrics dm = getResources().getDisplayMetrics();
		AppGlobal.screenWidth = dm.widthPixels;
		AppGlobal.screenHeight = dm.heightPixels;
		AppGlobal.screenDensityDpi = dm.densityDpi;
		// Density ratio against the 160 dpi baseline; for example, 480 dpi gives 3.0.
		AppGlobal.screenDensityDpiRadio = dm.densityDpi / 160f;
		AppGlobal.scaledDensity = dm.scaledDensity;
		// Falls back to the internal cache when external storage is unavailable.
		AppGlobal.externalFileDir = FileUtils.getExternalCacheDir(this).getAbsolutePath();

		JPushInterface.init(this);
		hxSDKHelper = new HXSDKHelper();
		UserChatHelper.getInstance().init(this);
	}
}
