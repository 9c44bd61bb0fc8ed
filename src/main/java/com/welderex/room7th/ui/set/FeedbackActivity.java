/*
 * Shows the feedback screen: a text box and a submit button bound from the layout, under a titled
 * header, with the button's clicks routed to onClick through the @OnClick annotation.
 */
package com.welderex.room7th.ui.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welderex.room7th.R;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;

/**
 * 意见反馈界面
 *
 */
@ContentView(R.layout.layout_feedback)
public class FeedbackActivity extends InitHeadBaseActivity {

	@ViewInject(R.id.fb_content_edt)
	private EditText contentEdt;
	@ViewInject(R.id.fb_submit_btn)
	private Button submitBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the layout and both @ViewInject fields to this activity; it runs after
		// super.onCreate and before any field is read, otherwise the fields stay null.
		ViewUtils.inject(this);
		
		initHead("意见反馈");
		
	} 

	@OnClick(R.id.fb_submit_btn)
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.fb_submit_btn:
			
			break;
		}
	} 
}
