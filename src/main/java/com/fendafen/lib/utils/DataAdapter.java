/*
 * Generic ListView adapter that inflates one layout for each row and leaves all binding to an
 * InitViewData callback. The callback receives the whole list, the position and whether this is
 * the last row.
 */
package com.fendafen.lib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行用layoutId填充，由InitViewData设置内容
 */
public class DataAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> items;
	private int layoutId;
	private InitViewData<T> initViewData;

	public DataAdapter(Context context, List<T> items, int layoutId, InitViewData<T> initViewData) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.initViewData = initViewData;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView never asks this adapter for a row.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows come back as they were, so the callback must reset every view it sets.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		initViewData.initViewData(convertView, items, position, position == items.size() - 1);
		return convertView;
	}

	public interface InitViewData<T> {
		void initViewData(View convertView, List<T> items, int position, boolean isLastItem);
	}
}
