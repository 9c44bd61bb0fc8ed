/*
 * System settings screen. initView shows the stored phone number with its middle masked and the
 * current cache size. onClick dispatches each row: password change, update check, feature page,
 * cache clearing and logout. Logout clears the saved login and hands control to the login screen
 * through the activity stack manager.
 */
package com.welderex.room7th.ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.R;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
import com.welderex.room7th.ui.user.LoginActivity;
import com.welderex.room7th.util.ActivityStackManager;
import com.welderex.room7th.util.FileHelper;
import com.welderex.room7th.util.JpushTagAliasHelper;
import com.welderex.room7th.util.SharedPreferencesHelper;

/**
 * 系统设置界面
 *
 */
@ContentView(R.layout.layout_settings)
public class SettingsActivity extends InitHeadBaseActivity{

	@ViewInject(R.id.settings_clearCache_txt)
	private TextView clearCacheSizeTxt;
	@ViewInject(R.id.settings_userPhone_txt)
	private TextView userPhoneTxt;
	@ViewInject(R.id.settings_version_txt)
	private TextView updateTxt;
	@ViewInject(R.id.settings_function_txt)
	private TextView functionTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		initHead("系统设置");

		initView();

	} 

	private void initView(){
		//查询电话信息
		String userPhoneStr = SharedPreferencesHelper.getInstance(this).getUserName();
		// A missing or empty user name leaves the phone text as the layout defines it.
		if(!TextUtils.isEmpty(userPhoneStr)){
			// Only 11-character values are masked. For example, "12345678901" becomes "123" +
			// "****" + "8901". Any other length is shown unchanged.
			if(userPhoneStr.length() == 11)
				userPhoneStr = userPhoneStr.substring(0, 3) + "****" + userPhoneStr.substring(7);
			userPhoneTxt.setText(userPhoneStr);
		}

		//查询缓存占用大小
		String size = FileHelper.searchFileSize(this);
		// An empty size string hides the label. INVISIBLE keeps its space, so the row layout does
		// not shift.
		if(TextUtils.isEmpty(size)){
			clearCacheSizeTxt.setVisibility(View.INVISIBLE);
		}else{
			clearCacheSizeTxt.setVisibility(View.VISIBLE);
			clearCacheSizeTxt.setText(size);
		}
	}

	@OnClick({R.id.settings_updatepwd_txt,R.id.settings_version_txt,R.id.settings_function_txt,
		R.id.settings_clearCache_layout,R.id.settings_logout_btn,R.id.settings_logout_btn})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.settings_updatepwd_txt:
			Intent updateIntent = new Intent(this,UpdatePwdActivity.class);
			startActivity(updateIntent);
			break;
		case R.id.settings_version_txt:
			// The update check is given the application context rather than this activity.
			UmengUpdateAgent.update(getApplicationContext());
			break;
		case R.id.settings_function_txt:
			Intent functionIntent = new Intent(this,FunctionActivity.class);
			startActivity(functionIntent);
			break;
		case R.id.settings_clearCache_layout:
			//删除缓存
			FileHelper.deleteFiles();
			// The label is hidden right after deletion instead of querying the size again.
			clearCacheSizeTxt.setVisibility(View.INVISIBLE);
			ToastUtils.shortToast(this, "缓存清除成功");
			break; 
		case R.id.settings_logout_btn:
			//停止极光推送
			JpushTagAliasHelper.stopJPush(this);
			//清除数据
			SharedPreferencesHelper.getInstance(this).deleteByKeys(new String[]{"login_bean"}); 
			//跳转到登录界面
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			ActivityStackManager.getInstance().popOtherActivity(LoginActivity.class);
			break;
		}
	}
}
