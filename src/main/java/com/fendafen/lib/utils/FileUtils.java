/*
 * Resolves a writable cache directory: the external one, or the internal cache when
 * getExternalCacheDir returns null.
 */
package com.fendafen.lib.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

	/**
	 * 外部缓存目录，没有外部存储时用内部缓存目录
	 */
	public static File getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}
}
