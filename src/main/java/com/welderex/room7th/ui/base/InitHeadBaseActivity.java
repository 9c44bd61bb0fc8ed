/*
 * Base for screens that use the shared header layout. initHead must be called after the content
 * view is set, because it looks the header views up by id; leftImg, titleTxt and rightTxt stay
 * null until then, and the right text starts hidden so subclasses can show it and add their own
 * click.
 */
package com.welderex.room7th.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.room7th.R;

/**
 * 带公共头部（返回、标题、右侧按钮）的界面基类
 */
public class InitHeadBaseActivity extends BaseActivity {

	protected ImageView leftImg;
	protected TextView titleTxt, rightTxt;

	protected void initHead(String title) {
		leftImg = (ImageView) findViewById(R.id.head_left_img);
		titleTxt = (TextView) findViewById(R.id.head_title_txt);
		rightTxt = (TextView) findViewById(R.id.head_right_txt);
		titleTxt.setText(title);
		rightTxt.setVisibility(View.GONE);
		leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
