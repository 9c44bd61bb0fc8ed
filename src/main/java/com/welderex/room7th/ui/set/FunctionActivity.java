/*
 * Shows a static feature page. After the header is set up, the injected WebView renders an HTML
 * file bundled in the app's assets, with the built-in zoom controls turned off.
 */
package com.welderex.room7th.ui.set;

import android.os.Bundle;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.welderex.room7th.R;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;

/**
 * 功能界面
 *
 */
@ContentView(R.layout.layout_function)
public class FunctionActivity extends InitHeadBaseActivity {

	@ViewInject(R.id.setting_function_webview)
	private WebView functionWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		initHead("功能介绍");
		
		functionWebView.getSettings().setBuiltInZoomControls(false);
		functionWebView.loadUrl("file:///android_asset/html/function.html");
		
	} 
}
