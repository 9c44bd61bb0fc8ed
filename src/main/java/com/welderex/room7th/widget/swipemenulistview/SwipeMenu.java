/*
 * Collects the menu items for one row in the order they are added.
 */
package com.welderex.room7th.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** 一行的菜单项 */
public class SwipeMenu {
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
