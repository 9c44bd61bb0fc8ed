/*
 * Bottom popup with three wheels for year, month and day, used as a date picker. Year runs 1950 to
 * 2015 and starts on 1990; the day wheel's adapter is rebuilt from the selected month and year
 * whenever the year or month wheel stops scrolling. OK passes the three shown values and the view
 * the popup was shown against to the abstract getSelectedItem, then dismisses; cancel and taps
 * above the panel just dismiss.
 */
package com.welderex.room7th.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welderex.room7th.R;
import com.welderex.room7th.widget.wheel.OnWheelScrollListener;
import com.welderex.room7th.widget.wheel.WheelView;
import com.welderex.room7th.widget.wheel.adapter.NumericWheelAdapter;

import java.util.Arrays;
import java.util.List;

public abstract class DatePopupWindow extends PopupWindow implements View.OnClickListener, OnWheelScrollListener {
	private WheelView oneWV, twoWV, threeWV;
	/** 起始年份 */
	private static final int START_YEAR = 1950;
	/** 结束年份 */
	private static final int END_YEAR = 2015;
	/** 默认的选中年份 */
	private static final int assign_Year = 1990;
	/**
	 * Static, so a positive count passed to one instance also becomes the default for every later
	 * instance built with the one-argument constructor.
	 */
	private static int visibleItems = 5;
	private Activity context;
	private List<String> list_big, list_little;
	private TextView cancelTxt, OkTxt;
	private View parentView;
	public DatePopupWindow(Activity context) {
		this(context, visibleItems);
	}

	/**
	 * A count of zero or less keeps the current shared value.
	 */
	public DatePopupWindow(Activity context, int _visibleItems) {
		super(context);
		if (_visibleItems > 0) {
			visibleItems = _visibleItems;
		}
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.layout_wheel_three, null);
		initView(mMenuView);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same outside-tap rule as the touch handling above: a finger lifted above the top
				// of pop_layout dismisses, and every touch is consumed.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	/** InitView with 年、月、日 */
	private void initView(View view) {
		oneWV = (WheelView) view.findViewById(R.id.wheel_one);// 年
		twoWV = (WheelView) view.findViewById(R.id.wheel_two);// 月
		threeWV = (WheelView) view.findViewById(R.id.wheel_three);// 日

		oneWV.setVisibleItems(visibleItems);
		twoWV.setVisibleItems(visibleItems);
		threeWV.setVisibleItems(visibleItems);

		// Only the year wheel stops at its ends; month and day wrap around, so December scrolls on
		// to January.
		oneWV.setCyclic(false);
		twoWV.setCyclic(true);
		threeWV.setCyclic(true);
		cancelTxt = (TextView) view.findViewById(R.id.pop_cancel_txt);
		OkTxt = (TextView) view.findViewById(R.id.pop_ok_txt);
		cancelTxt.setOnClickListener(this);
		OkTxt.setOnClickListener(this);
		initData();
	}

	/** InitData with 初始化年月日 */
	private void initData() {
		initMV();
	}

	/**
	 * 初始化年、月、日滚轮的Adapter并设置滚动监听
	 */
	private void initMV() {
		// Months not in either list, which leaves only February, get their length from the
		// leap-year test in changeWheelView.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		list_big = Arrays.asList(months_big);
		list_little = Arrays.asList(months_little);

		oneWV.setViewAdapter(new NumericWheelAdapter(context, START_YEAR,
				END_YEAR));

		oneWV.addScrollingListener(this);
		// Index 40 (1990 - 1950) selects 1990 on the year wheel.
		setItemIndex(oneWV, (assign_Year - START_YEAR));

		twoWV.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
		twoWV.addScrollingListener(this);
		// Builds the first day adapter for the current month of 1990; there is no earlier adapter,
		// so oldDays is 0 and no clamping happens.
		changeWheelView(assign_Year);
		threeWV.addScrollingListener(this);
	}

	/**
	 * 设置滚轮的选中Index
	 * 
	 * @param wv
	 *            WheelView
	 * @param position
	 *            Index
	 */
	public void setItemIndex(WheelView wv, int position) {
		wv.setCurrentItem(position);
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// A year change only matters for February, so for months found in either list the day
		// wheel is left as it is.
		if (wheel == oneWV) {
			String currMonth = String.valueOf(twoWV.getCurrentItem() + 1);
			// Month item index is zero-based, so index 1 becomes "2", which is in neither list and
			// triggers a rebuild.
			if (list_big.contains(currMonth)
					|| list_little.contains(currMonth)) {
				// 大月或小月判断
			} else {// 平月闰月
				changeWheelView(oneWV.getCurrentItem() + START_YEAR);
			}
		} else if (wheel == twoWV) {
			// Any month change rebuilds the day wheel; a stop on the day wheel itself changes
			// nothing.
			changeWheelView(oneWV.getCurrentItem() + START_YEAR);
		}

	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	/**
	 * 判断是大月还是小月或者是闰平月 28(29)、30、31天循环
	 * 
	 * @param currentYear
	 */
	private void changeWheelView(int currentYear) {
		// Stays 0 when no day adapter exists yet, so the first call never clamps the selected day.
		int oldDays = 0;
		if (threeWV.getViewAdapter() != null) {
			oldDays = threeWV.getViewAdapter().getItemsCount();
		}

		// Leap years in the February branch: 1992 and 2000 get 29 days, 1900 and 2015 get 28.
		if (list_big.contains(String.valueOf(twoWV.getCurrentItem() + 1))) {
			threeWV.setViewAdapter(new NumericWheelAdapter(context, 1, 31));
		} else if (list_little.contains(String.valueOf(twoWV.getCurrentItem()+1))) {
			threeWV.setViewAdapter(new NumericWheelAdapter(context, 1, 30));
		} else if ((currentYear % 4 == 0 && currentYear % 100 != 0)
				|| currentYear % 400 == 0) {
			threeWV.setViewAdapter(new NumericWheelAdapter(context, 1, 29));
		} else {
			threeWV.setViewAdapter(new NumericWheelAdapter(context, 1, 28));
		}
		// The current day index survives the adapter swap; the check below pulls it back if it now
		// points past the last day.
		int newDays = threeWV.getViewAdapter().getItemsCount();

		// For example day 31 (index 30) with the month changed to April: 30 days, 31 > 30, so
		// index 29, the 30th, is selected.
		if (newDays < oldDays) {
			if (threeWV.getCurrentItem() + 1 > newDays) {
				setItemIndex(threeWV, newDays - 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cancelTxt) {
			dismiss();
		}else if (v == OkTxt) {
			// The values are the adapters' texts for the current items, so year, month and day
			// arrive as displayed strings rather than numbers.
			getSelectedItem(
					parentView,
					((NumericWheelAdapter) oneWV.getViewAdapter()).getItemText(oneWV
							.getCurrentItem()),
					((NumericWheelAdapter) twoWV.getViewAdapter()).getItemText(twoWV
							.getCurrentItem()),
					((NumericWheelAdapter) threeWV.getViewAdapter())
							.getItemText(threeWV.getCurrentItem()));
			dismiss();
		}
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Only this way of showing the popup records parentView; if it is shown another way,
		// getSelectedItem receives null for the view.
		parentView = parent;
	}

	/**
	 * Called once per OK click, just before the popup dismisses itself.
	 */
	public abstract void getSelectedItem(View convertView, CharSequence year,
			CharSequence month, CharSequence day) ;

}
