/*
 * Subclasses implement initSetting to find and wire their views. It runs only after open has shown
 * the dialog and installed the layout, so the views can be found there.
 */
package com.fendafen.lib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

/**
 * 自定义布局的对话框：open()显示后把布局设为窗口内容，再交给initSetting设置窗口和控件
 */
public abstract class JLDialog extends AlertDialog {
	private int layoutId;

	public JLDialog(Context context) {
		super(context);
	}

	public JLDialog(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
	}

	public void open() {
		show();
		Window window = getWindow();
		window.setContentView(layoutId);
		initSetting(window);
	}

	public abstract void initSetting(Window window);
}
