/*
 * Routes every getView call to getCoverFlowItem, passing the recycled view through unchanged so
 * subclasses can reuse it.
 */
package com.welderex.room7th.widget.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** FancyCoverFlow 的 Adapter：条目视图由 getCoverFlowItem 给出 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}

	public abstract View getCoverFlowItem(int position, View reuseableView, ViewGroup parent);
}
