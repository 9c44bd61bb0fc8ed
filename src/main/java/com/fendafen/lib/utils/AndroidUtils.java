/*
 * Opens a URL in any app that handles ACTION_VIEW, always through a chooser dialog that carries
 * the given title.
 */
package com.fendafen.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AndroidUtils {

	/**
	 * 用浏览器打开url，title为选择浏览器的标题
	 */
	public static void sendBrowser(Context context, String url, String title) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(Intent.createChooser(intent, title));
	}
}
