/*
 * Shows a loading dialog with a message and keeps at most one instance in a static field. Each
 * createDialog call first dismisses the previous dialog, so calls from different screens replace
 * it instead of stacking. stopProgressDialog dismisses the dialog and drops the reference.
 */
package com.fendafen.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fendafen.lib.R;

/**
 * 加载中的对话框，同一时间只显示一个
 */
public class CustomProgressDialog extends Dialog {
	private static CustomProgressDialog dialog;

	private CustomProgressDialog(Context context, String msg) {
		super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		setContentView(R.layout.layout_dialog_bar);
		// The window background is made transparent so that only the layout's own drawing shows.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(msg);
	}

	public static CustomProgressDialog createDialog(Context context, String msg, boolean cancelable) {
		stopProgressDialog();
		dialog = new CustomProgressDialog(context, msg);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	public static CustomProgressDialog createDialog(Context context, String msg, boolean cancelable,
			boolean cancelOnTouchOutside) {
		createDialog(context, msg, cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		return dialog;
	}

	public static void stopProgressDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
	}
}
