/*
 * Plain holder for a menu item's look: background drawable, width, title text, title size and
 * colour, and an int icon value, each set through its own setter.
 */
package com.welderex.room7th.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** 菜单项的外观设置 */
public class SwipeMenuItem {
	private Drawable background;
	private int width, titleSize, titleColor, icon;
	private String title;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
