/*
 * Registers a new account by phone number in steps. Tapping the code button checks that the number
 * is free, then asks for an SMS code, which starts a 60-second resend countdown; the register
 * button validates the form and sends it. The two DAO objects built in initData receive every
 * server answer, and phoneStr carries the number between these steps. On a successful registration
 * the push alias is set to the phone number and the user logs in to the EaseMob chat server. Only
 * after that login succeeds is the LoginUser stored and PerfectActivity opened.
 */
package com.welderex.room7th.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.fendafen.lib.utils.ToastUtils;
import com.fendafen.lib.view.CustomProgressDialog;
import com.welderex.room7th.R;
import com.welderex.room7th.dao.code.CodeOperateDao;
import com.welderex.room7th.dao.code.impl.CodeOperateImpl;
import com.welderex.room7th.dao.user.UserOperateDao;
import com.welderex.room7th.dao.user.impl.UserOperateImpl;
import com.welderex.room7th.entity.Code;
import com.welderex.room7th.entity.LoginUser;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
import com.welderex.room7th.util.JpushTagAliasHelper;
import com.welderex.room7th.util.SecondCounter;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.UserChatHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.layout_register)
public class RegisterActivity extends InitHeadBaseActivity{
	
	/**
	 * Also the key under which the countdown is built and stopped.
	 */
	public static final String TAG = "RegisterActivity";
	@ViewInject(R.id.reg_userName_edt)
	private EditText userNameEdt ;
	@ViewInject(R.id.reg_pwd_edt)
	private EditText userPwdEdt ;
	@ViewInject(R.id.reg_key_edt)
	private EditText useKeyEdt ;
	@ViewInject(R.id.reg_code_edt)
	private EditText codeEdt ;
	
	@ViewInject(R.id.reg_getcode_btn)
	private Button getCodeBtn ;
	
	private SecondCounter mSecondCounter ;
	
	private CodeOperateDao codeDao = null ;
	private UserOperateDao mUserDao = null ;
	/**
	 * Captured when "get code" is tapped, and again from the field that checkReg validates, so reg
	 * sends the number shown even on a screen reopened while the countdown runs.
	 */
	private String phoneStr = "" ;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(RegisterActivity.this) ;
		
		initHead("注册") ;
		initCounter() ;
		// Started with the time left rather than a fresh count, pairing with onCountStop(TAG) in
		// onStop.
		mSecondCounter.startCounterWithTimeLeft() ;
		initData() ;
	};
	
	@Override
	protected void onStop() {
		super.onStop();
		mSecondCounter.onCountStop(TAG);
	}
	
	/**
	 * 时间倒计时工具
	 */
	private void initCounter(){
		
		//初始化计时器
		mSecondCounter = new SecondCounter(RegisterActivity.this, TAG, 60000, new SecondCounter.CounterListener() {
			
			// Disabling the button blocks a second code request while the 60000 ms countdown runs;
			// onFinish makes it clickable again.
			@Override
			public void onStart() {
				//计时开始后按钮不可点击
				getCodeBtn.setClickable(false);
			}
			
			@Override
			public void onFinish() {
				//结束之后恢复为"发送验证码"
				getCodeBtn.setText("发送验证码");
				getCodeBtn.setClickable(true);
			}
			
			// unfinished is in milliseconds and integer division truncates, so 45300 ms left shows
			// 45 seconds.
			@Override
			public void onCount(long unfinished) {
				//计时中显示 n秒后重新发送
				getCodeBtn.setText(unfinished/1000 + "秒后重新发送");
			}
		}) ;
	}
	
	private void initData(){
	
		//注册Dao
		mUserDao = new UserOperateImpl() {

	       	 	// Answers phoneExist: false means the number is free, so a code is requested; true
	       	 	// stops with a toast and no code is sent.
	       	 	@Override
				public void requestResultBoolean(boolean date) {
					if(!date){
						getCode() ;
					}else{
						ToastUtils.shortToast(RegisterActivity.this, "手机号码已经注册!");
					}
				}
	       	 
				// Answers register: a non-null user means the account was made, while null only
				// closes the dialog that reg opened and leaves the form as it was.
				@Override
				public void requestResultBean(LoginUser data) {
					if (data != null) {
						// Saves the phone number as the remembered user name before the chat
						// login.
						SharedPreferencesHelper.getInstance(RegisterActivity.this).putUserName(phoneStr);
						
						//注册成功设置别名
						JpushTagAliasHelper.resumePush(RegisterActivity.this);
						// The alias is the phone number, the same value reg sent as jpush_alias.
						new JpushTagAliasHelper(RegisterActivity.this, phoneStr,
								null).setAliasAndTags();
						// The progress dialog stays open until loginOnEM's callback closes it.
						loginOnEM(data.im_username, data.im_password, data);
					} else {
						CustomProgressDialog.stopProgressDialog();
					}
				}
		};
		
		//验证码Dao
		codeDao = new CodeOperateImpl() {

			@Override
			public void requestResultBoolean(boolean date) {
				
			}
			
			// A non-null Code means the SMS was sent; only then does a fresh countdown start, so a
			// failed send leaves the button usable.
			@Override
			public void requestResultBean(Code data) {
				if(data != null){
					ToastUtils.shortToast(RegisterActivity.this, "短信下发成功,请注意查收!");
					mSecondCounter.startNewCounter(); //开始计时
				}
			}
			
		};
	}
	
	@OnClick({R.id.reg_btn,R.id.reg_getcode_btn})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reg_getcode_btn://获取验证码
			// Stored before checking so phoneExist and getCode send exactly this number.
			phoneStr = userNameEdt.getText().toString().trim() ;
			// Only the length is checked, so any 11 trimmed characters pass.
			if(TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11){
				userNameEdt.setError(CodeString.getEditTextHtmlSpanned("手机号码格式不正确!"));
			}else{
				phoneExist();
			}
			
			break;
		case R.id.reg_btn: //注册
			checkReg() ;
			break;

		default:
			break;
		}
	}
	
	/**
	 * 查询手机号是否已经注册
	 */
	private void phoneExist(){
		
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("phone",phoneStr);
		mUserDao.phoneExist(this,params);
	}
	
	/**
	 * 请求获取验证码
	 */
	private void getCode(){
		
		Map<String,String> params = new HashMap<String, String>();
		params.put("phone", phoneStr) ;
		codeDao.sendCode(this,params);
		
		ToastUtils.shortToast(RegisterActivity.this, "正在获取手机验证码");
	}
	
	/**
	 * Checks phone length, password, optional invite code and SMS code in that order, showing an
	 * error only on the first bad field.
	 */
	private void checkReg(){
		
		String userNameStr = userNameEdt.getText().toString().trim();
		if(TextUtils.isEmpty(userNameStr) || userNameStr.length() != 11){
			userNameEdt.setError(CodeString.getEditTextHtmlSpanned("用户名格式不正确!"));
		}else{
			
			phoneStr = userNameStr ;
			String userPwdStr = userPwdEdt.getText().toString().trim();
			if(TextUtils.isEmpty(userPwdStr)){
				userPwdEdt.setError(CodeString.getEditTextHtmlSpanned("密码不能为空!"));
			}else{
				
				String useKeyStr = useKeyEdt.getText().toString().trim();
				// An empty invite code is allowed; a filled one must be exactly 4 characters.
				if(!TextUtils.isEmpty(useKeyStr) && 
						useKeyStr.length() != 4){
					useKeyEdt.setError(CodeString.getEditTextHtmlSpanned("邀请码格式不正确!"));
				}else{
					String codeStr = codeEdt.getText().toString().trim() ;
					if(TextUtils.isEmpty(codeStr)){
						codeEdt.setError(CodeString.getEditTextHtmlSpanned("手机验证码不能为空!"));
					}else{
						reg() ;
					}
				}
			}
		}
	}
	/**
	 * 验证验证码是否正确
	 */
	private void validCode(){
		
		// Opens the progress dialog and asks the server to check the code; the answer goes to
		// codeDao's requestResultBoolean.
		CustomProgressDialog.createDialog(RegisterActivity.this,
				"正在注册,请稍等...", true, false);
		Map<String,String> params = new HashMap<String, String>();
		params.put("phone", phoneStr) ;
		params.put("code", codeEdt.getText().toString().trim()) ;
		codeDao.validCode(this,params);
	}
	
	private void reg(){

		CustomProgressDialog.createDialog(RegisterActivity.this,
				"正在注册,请稍等...", true, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone",phoneStr);
		params.put("pwd", userPwdEdt.getText().toString().trim());
		params.put("inviteCode", useKeyEdt.getText().toString().trim());
		params.put("code", codeEdt.getText().toString().trim());
		params.put("jpush_alias", phoneStr) ;
		mUserDao.register(this,params);
	}
	
	/**
	 * 注册成功登录环信聊天服务器
	 * 
	 */
	public void loginOnEM(final String userName, String pwd,final LoginUser loginUser) {
		
		// Signs in with the chat credentials returned by register, not the password typed on this
		// screen.
		EMChatManager.getInstance().login(userName,pwd,new EMCallBack() {//回调
			
			@Override
			public void onSuccess() {
				CustomProgressDialog.stopProgressDialog();
				try {
		            //登录后获取好友username
		            List<String> usernames = EMContactManager.getInstance().getContactUserNames();
		            Map<String, User> userlist = new HashMap<String, User>();
		            // Each contact name becomes a bare User keyed by that name, one map entry per
		            // contact.
		            for (String username : usernames) {
		                User user = new User();
		                user.setUsername(username);
		                userlist.put(username, user);
		            }
		            UserChatHelper.getInstance().setUserName(userName);
		            UserChatHelper.getInstance().setContactList(userlist);
		        } catch (EaseMobException e) {
		            e.printStackTrace();
		        }
				SharedPreferencesHelper.getInstance(RegisterActivity.this).putLoginUser(loginUser);
				Intent perfectIntent = new Intent(RegisterActivity.this, PerfectActivity.class);
				perfectIntent.putExtra("user_reg", true) ;
				startActivity(perfectIntent);
				// Finishing removes the registration form, so Back from the profile screen does
				// not return to it.
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String error) {
				// A failed chat login only closes the dialog: the LoginUser is not stored and the
				// user stays on this screen.
				CustomProgressDialog.stopProgressDialog();
			}
		});
	}
}
