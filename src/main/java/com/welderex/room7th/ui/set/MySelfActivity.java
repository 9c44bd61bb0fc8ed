/*
 * Displays the signed-in user's profile summary (round avatar, nickname and age) and links to
 * profile details, help and settings. onCreate reads the stored login, builds a UserDetailImpl
 * whose callback fills the views, and then sends the request. The callback closes the progress
 * dialog and either keeps the returned bean or leaves the screen. The static hasUpdate flag lets
 * onStart repeat the query. The profile-detail link passes on the bean kept in mUserDetailBean, so
 * that link does nothing until a query has succeeded.
 */
package com.welderex.room7th.ui.set;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import com.android.volley.toolbox.NetworkImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.fendafen.lib.utils.BitmapUtils;
import com.fendafen.lib.utils.ToastUtils;
import com.fendafen.lib.view.CustomProgressDialog;
import com.welderex.room7th.R;
import com.welderex.room7th.dao.user.UserDetail;
import com.welderex.room7th.dao.user.impl.UserDetailImpl;
import com.welderex.room7th.entity.LoginUser;
import com.welderex.room7th.entity.UserDetailBean;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
import com.welderex.room7th.util.DateOperateUtils;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.VolleyHelper;

import java.util.HashMap;

/**
 * 我的界面
 */
@ContentView(R.layout.layout_myself)
public class MySelfActivity extends InitHeadBaseActivity {

	@ViewInject(R.id.myself_user_img)
	private NetworkImageView userImg;
	@ViewInject(R.id.myself_name_txt)
	private TextView userNameTxt;
	@ViewInject(R.id.myself_age_txt)
	private TextView userAgeTxt;
	@ViewInject(R.id.myself_help_layout)
	private TwoLineListItem helpLayout;
	@ViewInject(R.id.myself_set_layout)
	private TwoLineListItem setLayout;

	private UserDetail mUserDetailDao = null;
	private LoginUser loginUser = null;

	private UserDetailBean mUserDetailBean;

	/**
	 * Public and static, so any class can set it; one value is shared by every instance of this
	 * screen.
	 */
	public static boolean hasUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		initHead("我");

		initMainData();

	} 

	@Override
	protected void onStart() { 
		super.onStart();

		// Clearing the flag before querying means one set causes exactly one refresh on the next
		// start.
		if(hasUpdate){
			hasUpdate = false;
			searchUserInfo();
		}
	} 

	/**
	 * 初始化数据
	 */
	private void initMainData(){
		//获取登录信息
		loginUser = SharedPreferencesHelper.getInstance(this).getLoginUser();

		// Anonymous subclass that overrides only the bean callback. It must be assigned before
		// searchUserInfo runs, because that method sends the request through it.
		mUserDetailDao = new UserDetailImpl() {
			@SuppressWarnings("deprecation")
			@Override
			public void requestResultBean(UserDetailBean data) {
				// Kept in a try block so a failure while closing the dialog cannot stop the views
				// from being filled.
				try {//关闭对话框
					CustomProgressDialog.stopProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(data!=null){
					mUserDetailBean = data;
					initMainView(data); 
				}else{
					ToastUtils.shortToast(MySelfActivity.this, "查询个人信息失败!");
					finish();
				}

			}
		};

		searchUserInfo();
	}

	/**
	 * 查询个人信息
	 */
	private void searchUserInfo(){
		HashMap<String, String> params = new HashMap<String, String>();
		// The same id is sent as both userid and friendid, so the query asks for the user's own
		// profile.
		params.put("userid", loginUser.userid);
		params.put("friendid", loginUser.userid);
		params.put("token", loginUser.token);
		mUserDetailDao.userDetail(this, params);

		//显示对话框;
		CustomProgressDialog.createDialog(this, "正在个人信息...", true);
	}

	/**
	 * 初始化界面数据
	 * @param data
	 */
	private void initMainView(UserDetailBean data) {
		userImg.setErrorImageResId(R.drawable.default_image);
		// Every bitmap the loader delivers passes through this hook and is cut to a round shape
		// before display; a failed load shows default_image instead.
		userImg.setIndirectBitmapListener(new NetworkImageView.IndirectBitmapListener() {

			@Override
			public Bitmap indirectBitmap(Bitmap originalBitmap) {
				return BitmapUtils.toRoundBitmap(originalBitmap);
			}
		});
		userImg.setImageUrl(data.headurl, VolleyHelper.getInstance(this).getImageLoader());
		userNameTxt.setText(data.nickname);
		// The age is derived from the birth field by DateOperateUtils, and a unit suffix is
		// appended.
		userAgeTxt.setText(DateOperateUtils.getAge(data.birth)+"岁");

	}

	@OnClick({R.id.myself_info_txt,R.id.myself_help_layout,R.id.myself_set_layout})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.myself_info_txt:
			// The detail screen receives the whole bean as an extra, so the tap is ignored until a
			// query has returned data.
			if(mUserDetailBean!=null){
				Intent infoIntent = new Intent(this,UserInfoActivity.class);
				infoIntent.putExtra("userDetailBean", mUserDetailBean);
				startActivity(infoIntent);
			}

			break;
		case R.id.myself_help_layout:
			Intent helpIntent = new Intent(this,HelpActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.myself_set_layout:
			Intent settingsIntent = new Intent(this,SettingsActivity.class);
			startActivity(settingsIntent);
			break;
		}
	}
}
