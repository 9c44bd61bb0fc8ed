/*
 * Recovers a password by phone number in two button steps. The get-code button checks that the
 * number is registered and, if it is, asks for an SMS code. The submit button validates the
 * fields, has the server verify the code, and only then resets the password. Both DAOs answer
 * through callbacks; userMethodTag records which user request is pending, so the single boolean
 * callback can tell a phone-exists answer from a reset answer. The progress dialog opened in
 * validCode is closed either by a failed code check or by the reset reply.
 */
package com.welderex.room7th.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.fendafen.lib.utils.CodeString;
import com.fendafen.lib.utils.ToastUtils;
import com.fendafen.lib.view.CustomProgressDialog;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.dao.code.CodeOperateDao;
import com.welderex.room7th.dao.code.impl.CodeOperateImpl;
import com.welderex.room7th.dao.user.UserOperateDao;
import com.welderex.room7th.dao.user.impl.UserOperateImpl;
import com.welderex.room7th.entity.Code;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.layout_findpwd)
public class FindPwdActivity extends InitHeadBaseActivity{

	/** 用户名 */
	@ViewInject(R.id.find_userName_edt)
	private EditText userNameEdt;

	/** 密码 */
	@ViewInject(R.id.find_pwd_edt)
	private EditText userPwdEdt;
	
	/** 确认密码 */
	@ViewInject(R.id.find_conpwd_edt)
	private EditText userConfirmPwdEdt;
	
	/** 验证码 */
	@ViewInject(R.id.find_code_edt)
	private EditText codeEdt;
	
	private CodeOperateDao codeDao = null;
	private UserOperateDao mUserDao = null;
	
	/**
	 * This is set by the get-code click and again by checFind, so verification and reset both use
	 * the number currently in the field.
	 */
	private String phoneStr = "";
	
	/**
	 * It must be set before each mUserDao call, because requestResultBoolean branches on it. It
	 * starts empty, so neither branch acts before a request.
	 */
	private String userMethodTag="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(FindPwdActivity.this);
		initHead("找回密码");
		initData();
	}
	
	/**
	 * 
	 * <code>initData</code> 初始化数据
	 */
	private void initData(){
		mUserDao=new UserOperateImpl(){

			@Override
			public void requestResultBoolean(boolean date) {
				if(userMethodTag.equals(AppUrl.User.USER_PHONE_EXIST)){
					if(date){
						//手机号已注册，获得验证码
						getCode();
					}else {
						ToastUtils.shortToast(FindPwdActivity.this, "手机号码没有注册过!");
					}
				}else {
					if(userMethodTag.equals(AppUrl.User.USER_RESETPWD)){						
						// The dialog closes whatever the reset result is. A false result shows no
						// message here.
						CustomProgressDialog.stopProgressDialog();
						if(date){
							ToastUtils.shortToast(FindPwdActivity.this, "找回密码成功!");
							finish();
						}
					}
				}
			}
		};
		codeDao=new CodeOperateImpl(){

			@Override
			public void requestResultBoolean(boolean isSuccess) {
				// A failed code check only closes the dialog. A successful one goes straight on to
				// the reset request.
				if(!isSuccess){ //验证不成功
					CustomProgressDialog.stopProgressDialog();
				}else {
					find();	//找回密码
				}
			}

			@Override
			public void requestResultBean(Code data) {				
				// A non-null Code is treated as confirmation that the SMS was sent.
				if(data!=null){
					ToastUtils.shortToast(FindPwdActivity.this, "短信下发成功,请注意查收!");
					//验证码只经短信到用户手里，这里不代填
				}
			}
		};
	}

	@OnClick({ R.id.find_getcode_btn, R.id.find_btn })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.find_getcode_btn:
			phoneStr=userNameEdt.getText().toString().trim();
			// Only emptiness and a length of exactly 11 characters are checked here.
			if(!TextUtils.isEmpty(phoneStr) && phoneStr.length()==11){				
				phoneExist(); //检查手机是否存在
			}else {
				userNameEdt.setError(CodeString.getEditTextHtmlSpanned("手机号码格式不正确!"));
			}
			break;
		case R.id.find_btn: //找回密码
			checFind(); 
			break;

		default:
			break;
		}
	}
	
	/**
	 * 
	 * <code>phoneExist</code> 判断手机号码是否注册过
	 */
	private void phoneExist(){
		// The tag is set before the request so the boolean reply is routed to getCode.
		userMethodTag=AppUrl.User.USER_PHONE_EXIST;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phoneStr);
		mUserDao.phoneExist(this, params);
	}
	
	/**
	 * 
	 * <code>getCode</code> 获取验证码
	 */
	private void getCode() {
		Map<String, String> params = new HashMap<String, String>();		
		params.put("phone", phoneStr);
		codeDao.sendCode(this, params);
		ToastUtils.shortToast(this, "正在获取手机验证码");
	}
	
	/**
	 * 
	 * <code>checFind</code> 检查找回密码字段的正确性
	 */
	private void checFind(){
		String userNameStr=userNameEdt.getText().toString().trim();
		// The checks run in order: phone length, non-empty password, matching confirmation, then
		// non-empty code. The first field that fails gets the error and nothing is sent.
		if(!TextUtils.isEmpty(userNameStr) && userNameStr.length()==11){
			phoneStr=userNameStr; //校验和找回都用输入框里的手机号
			String userPwdStr=userPwdEdt.getText().toString().trim();
			if(TextUtils.isEmpty(userPwdStr)){
				userPwdEdt.setError(CodeString.getEditTextHtmlSpanned("密码不能为空!"));
			}else {
				String userConfirmPwdStr=userConfirmPwdEdt.getText().toString().trim();
				if(!userPwdStr.equals(userConfirmPwdStr)){
					userConfirmPwdEdt.setError(CodeString.getEditTextHtmlSpanned("密码不一致!"));
				}else {
					String codeStr=codeEdt.getText().toString().trim();
					if(TextUtils.isEmpty(codeStr)){
						codeEdt.setError(CodeString.getEditTextHtmlSpanned("手机验证码不能为空!"));
					}else {
						validCode();
					}
				}
			}
		}else {
			userNameEdt.setError(CodeString.getEditTextHtmlSpanned("用户名格式不正确!"));
		}
	}
	
	private void validCode() {
		// The dialog opened here is closed in the code or reset callbacks.
		CustomProgressDialog.createDialog(this, "正在找回密码...", true, false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phoneStr);
		params.put("code", codeEdt.getText().toString().trim());
		codeDao.validCode(this, params);
	}
	
	/**
	 * 
	 * <code>find</code> 找回密码
	 */
	private void find() { 
		// Switching the tag here makes the next boolean reply count as the reset result.
		userMethodTag=AppUrl.User.USER_RESETPWD; //找回密码
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phoneStr);
		params.put("pwd", userPwdEdt.getText().toString().trim());
		params.put("code", codeEdt.getText().toString().trim());
		mUserDao.resetPwd(this, params);
	}
}
