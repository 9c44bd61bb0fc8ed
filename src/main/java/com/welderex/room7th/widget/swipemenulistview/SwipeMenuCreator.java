/*
 * Callback that fills a SwipeMenu with items.
 */
package com.welderex.room7th.widget.swipemenulistview;

/** 为列表行建菜单 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
