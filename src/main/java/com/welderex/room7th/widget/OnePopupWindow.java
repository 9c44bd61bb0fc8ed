/*
 * Shows a full-width popup with one non-cyclic wheel of strings and cancel/OK buttons, and hands
 * the chosen entry to a subclass through getSelectedItem. The constructor inflates the layout, and
 * initView binds the wheel and buttons and attaches the string adapter. showAtLocation records the
 * parent view so the OK handler can pass it to the callback. Touches released above the pop_layout
 * area dismiss the popup.
 */
package com.welderex.room7th.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welderex.room7th.R;
import com.welderex.room7th.widget.wheel.OnWheelScrollListener;
import com.welderex.room7th.widget.wheel.WheelView;
import com.welderex.room7th.widget.wheel.adapter.ContentWheelAdapter;

import java.util.List;

public abstract class OnePopupWindow extends PopupWindow implements View.OnClickListener, OnWheelScrollListener {

	private List<String> strList;
	/**
	 * Static, so it is shared by every instance: a positive count given to the three-argument
	 * constructor also applies to later popups built with the two-argument constructor.
	 */
	private static int visibleItems = 5;

	private WheelView oneWV;
	private TextView cancelTxt, OkTxt;
	/**
	 * Set only in showAtLocation, so a popup shown any other way passes null to getSelectedItem.
	 */
	private View parentView;
	private Activity context;

	public OnePopupWindow(Activity context, List<String> strList) {
		this(context, visibleItems, strList);
	}

	public OnePopupWindow (Activity context, int _visibleItems, List<String> strList) {
		super(context);
		// Zero or a negative count keeps the current shared value, which starts at 5.
		if (_visibleItems > 0) {
			visibleItems = _visibleItems;
		}
		this.strList = strList;
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mMenuView = inflater.inflate(R.layout.layout_wheel_one, null);
		initView(mMenuView);
		setContentView(mMenuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);  
        setFocusable(true);
        // The translucent dark drawable fills the popup area around the inflated content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);  
        setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // A release whose y lies above the top of pop_layout counts as a tap on the
				 // dimmed area and dismisses the popup. Returning true consumes every event on the
				 // content root.
				 int height = mMenuView.findViewById(R.id.pop_layout).getTop();  
		            int y = (int) event.getY();  
		            if( event.getAction() == MotionEvent.ACTION_UP) {  
		                if (y < height) {  
		                    dismiss();  
		                }  
		            }  
		            return true;  
			}
		});
	}

	private void initView(View view) {

		oneWV = (WheelView) view.findViewById(R.id.wheel_one);
		oneWV.setVisibleItems(visibleItems);
		oneWV.setCyclic(false);
		cancelTxt = (TextView) view.findViewById(R.id.pop_cancel_txt);
		OkTxt = (TextView) view.findViewById(R.id.pop_ok_txt);

		cancelTxt.setOnClickListener(this);
		OkTxt.setOnClickListener(this);

		initData();
	}

	private void initData() {
		initOneMV();
	}

	private void initOneMV() {
		oneWV.setViewAdapter(new ContentWheelAdapter<String>(context, strList));
		oneWV.addScrollingListener(this);
	}

	public void setItemIndex(int position) {
		// An out-of-range position such as -1 or strList.size() selects item 0.
		oneWV.setCurrentItem(position < strList.size() && position >= 0 ? position : 0);
	}

	public abstract void getSelectedItem(View view, int index, String txt);

	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		
	}

	@Override
	public void onClick(View v) {
		if (v == cancelTxt) {
			dismiss();
		} else if (v == OkTxt) {
			// The text index is clamped to the last entry: with 3 strings and current item 5, the
			// text comes from index 2 while index 5 is passed unchanged. strList must not be empty
			// here, because size()-1 would be -1.
			getSelectedItem(parentView,oneWV.getCurrentItem(), strList.get(oneWV.getCurrentItem() >= strList.size() ? strList.size()-1 : oneWV.getCurrentItem()));
			dismiss();
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The parent is stored after super.showAtLocation, and later calls overwrite it.
		parentView = parent;
	}
	
}
