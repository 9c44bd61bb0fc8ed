/*
 * Base activity that registers each instance with ActivityStackManager in onCreate and removes it
 * in onDestroy, so the manager can find the current screen or finish the other screens.
 */
package com.welderex.room7th.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welderex.room7th.util.ActivityStackManager;

/**
 * 所有界面的基类：进栈、出栈
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStackManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
