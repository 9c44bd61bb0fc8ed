/*
 * Shows the help page. After the header is set up, the injected WebView loads an HTML file
 * packaged in the app's assets, with the built-in zoom controls disabled.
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
 * 帮助界面
 *
 */
@ContentView(R.layout.layout_help)
public class HelpActivity extends InitHeadBaseActivity {

	@ViewInject(R.id.setting_help_webview)
	private WebView helpWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		initHead("帮助");
		
		helpWebView.getSettings().setBuiltInZoomControls(false);
		helpWebView.loadUrl("file:///android_asset/html/new_help.html");
		
	} 
	
}
