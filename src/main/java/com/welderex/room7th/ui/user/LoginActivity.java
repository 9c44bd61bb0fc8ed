/*
 * Logs a user in by phone and password, then into the chat SDK. checkLogin validates the input,
 * disables the button and sends the login request. A non-null LoginUser reply remembers the phone,
 * restores push, sets the push alias, and logs into the chat SDK with the server-issued IM name
 * and password. After the chat login succeeds, the contact list is loaded into UserChatHelper and
 * the user is saved. The next screen is MainActivity or PerfectActivity, chosen by infoComplete.
 * Every failure path re-enables the login button through LoginBtnSwitch(false).
 */
package com.welderex.room7th.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.applib.entity.User;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.fendafen.lib.utils.CodeString;
import com.welderex.room7th.R;
import com.welderex.room7th.dao.user.UserOperateDao;
import com.welderex.room7th.dao.user.impl.UserOperateImpl;
import com.welderex.room7th.entity.LoginUser;
import com.welderex.room7th.ui.MainActivity;
import com.welderex.room7th.ui.base.BaseActivity;
import com.welderex.room7th.util.InhibitRepeatOnClickUtils;
import com.welderex.room7th.util.JpushTagAliasHelper;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.UserChatHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.layout_login)
public class LoginActivity extends BaseActivity {

	/* 用户名 */
	@ViewInject(R.id.login_userName_edt)
	private EditText userNameEdt;

	/* 密码 */
	@ViewInject(R.id.login_pwd_edt)
	private EditText pwdEdt;

	@ViewInject(R.id.forget_txt)
	private TextView forgetBtn;

	@ViewInject(R.id.reg_txt)
	private TextView regBtn;

	@ViewInject(R.id.login_btn)
	private Button loginBtn;

	@ViewInject(R.id.login_wechat_img)
	private Button wechatBtn;

	@ViewInject(R.id.login_sina_img)
	private Button sinaBtn;

	private UserOperateDao userDao = null;

	/**
	 * The handler is created with the activity on the main thread. A message sent from the chat
	 * SDK's callback therefore re-enables the button on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler finishHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoginBtnSwitch(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(LoginActivity.this);
		initMainData();
	}

	/**
	 * 
	 * <code>initMainData</code> 初始化数据
	 */
	private void initMainData() {
		// The phone saved after the last successful login is filled in.
		userNameEdt.setText(SharedPreferencesHelper.getInstance(this)
				.getUserName()); // 取上次登录的手机号
		userDao = new UserOperateImpl() {			

			@Override
			public void requestResultBean(LoginUser loginUser) {
				// A null user means the server login failed, and the button is restored so the
				// user can retry.
				if (loginUser != null) {
					/** 记忆用户名 */
					SharedPreferencesHelper
							.getInstance(LoginActivity.this)
							.putUserName(userNameEdt.getText().toString().trim());

					//设置别名和标签
					JpushTagAliasHelper.resumePush(LoginActivity.this);  //恢复推送
					// The push alias is the phone number as typed in the field.
					new JpushTagAliasHelper(LoginActivity.this, userNameEdt.getText().toString().trim(), null).setAliasAndTags();
					// 登录EM
					loginOnEM(loginUser.im_username, loginUser.im_password,
							loginUser);
				} else {
					LoginBtnSwitch(false);
				}
			}
		};
	}

	@OnClick({ R.id.login_btn, R.id.reg_txt, R.id.forget_txt,R.id.login_wechat_img,R.id.login_sina_img })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn: // 登录
			checkLogin();
			break;
		case R.id.reg_txt: // 注册
			Intent regIntent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(regIntent);
			break;
		case R.id.forget_txt:
			Intent findPwdIntent = new Intent(LoginActivity.this, FindPwdActivity.class);
			startActivity(findPwdIntent);
			break;
		case R.id.login_wechat_img:
			break;
		case R.id.login_sina_img:
			break;

		default:
			break;
		}
	}
	
	/**
	 * 
	 * <code>loginOnEM</code> 登录环信
	 * @param userName
	 * @param pwd
	 * @param loginUser
	 */
	public void loginOnEM(final String userName, String pwd, final LoginUser loginUser) {
		EMChatManager.getInstance().login(userName, pwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				// The button is re-enabled first, before contacts are loaded, whatever happens
				// next.
				finishHandler.sendEmptyMessage(0);
				// 获取好友列表
				try {
					List<String> usernames = EMContactManager.getInstance()
							.getContactUserNames();
					// Each contact name maps to a User holding only that name.
					Map<String, User> userlist = new HashMap<String, User>();
					for (String username : usernames) {
						User user = new User();
						user.setUsername(username);
						userlist.put(username, user);
					}
					UserChatHelper.getInstance().setUserName(userName);
					UserChatHelper.getInstance().setContactList(userlist);
				} catch (EaseMobException e) {
					e.printStackTrace();
					// A contact-list failure goes through the same onError path, which toasts and
					// restores the button. The return skips saving the user and leaving the
					// screen.
					onError(-1, e.getMessage()); // 好友列表没取到，按登录失败处理
					return;
				}
				// The user is stored only after the contacts load, so a stored login user implies
				// a completed chat login.
				SharedPreferencesHelper.getInstance(LoginActivity.this)
						.putLoginUser(loginUser); // 保存用户数据
				// The next screen depends on infoComplete: MainActivity when the profile is
				// complete, PerfectActivity when it is not.
				if (loginUser.infoComplete) { //已经完善资料
					Intent mainIntent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(mainIntent);
				} else { // 未完善资料
					Intent perfectIntent = new Intent(LoginActivity.this,
							PerfectActivity.class);
					startActivity(perfectIntent);
				}
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				// 回调在聊天SDK的线程上，界面操作交给主线程
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LoginBtnSwitch(false);
						Toast.makeText(LoginActivity.this, "连接服务器失败!", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		});
	}

	/**
	 * 
	 * <code>checkLogin</code> 检查登录信息
	 */
	private void checkLogin() {
		// Taps that InhibitRepeatOnClickUtils judges too fast are ignored, which keeps repeated
		// taps from sending a second login.
		if (!InhibitRepeatOnClickUtils.isFastDoubleClick()) {			
			String userNameStr = userNameEdt.getText().toString().trim();
			// Only emptiness is checked, with no length check on the phone.
			if (TextUtils.isEmpty(userNameStr)) {
				userNameEdt.setError(CodeString
						.getEditTextHtmlSpanned("用户名格式不正确!"));
			}  else {
				String pwdStr = pwdEdt.getText().toString().trim();
				if (TextUtils.isEmpty(pwdStr)) {
					pwdEdt.setError(CodeString.getEditTextHtmlSpanned("密码不能为空!"));
				} else { // 登录
					// The button is disabled before the request and re-enabled by a failed reply,
					// an SDK error or a successful chat login.
					LoginBtnSwitch(true);
					login(userNameStr, pwdStr);
				}
			}

		}
	}

	/**
	 * 
	 * <code>login</code> 登录开始
	 * 
	 * @param userNameStr
	 * @param pwdStr
	 */
	private void login(String userNameStr, String pwdStr) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", userNameStr);
		params.put("pwd", pwdStr);
		userDao.login(this, params);
	}

	/**
	 * 
	 * <code>LoginBtnSwitch</code> 控制登录按钮的变化
	 * 
	 * @param isLogining
	 */
	private void LoginBtnSwitch(boolean isLogining) {
		if (isLogining) {
			loginBtn.setClickable(false);
			loginBtn.setText("正在登陆中...");
		} else {
			loginBtn.setClickable(true);
			loginBtn.setText("登    陆");
		}
	}

}
