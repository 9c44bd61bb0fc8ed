/*
 * Changes the account password. The header's "done" text triggers checkPwd, which validates the
 * three fields in a fixed order and stops at the first failure. Only then does UpdatePwd send the
 * user id, token, and old and new passwords through a UserDetailImpl. That object's boolean
 * callback closes the progress dialog and, on success, shows a toast and closes the screen.
 */
package com.welderex.room7th.ui.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fendafen.lib.utils.CodeString;
import com.fendafen.lib.utils.ToastUtils;
import com.fendafen.lib.view.CustomProgressDialog;
import com.welderex.room7th.R;
import com.welderex.room7th.dao.user.UserDetail;
import com.welderex.room7th.dao.user.impl.UserDetailImpl;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
import com.welderex.room7th.util.SharedPreferencesHelper;

import java.util.HashMap;

/**
 * 修改密码界面
 *
 */
@ContentView(R.layout.layout_pwd_update)
public class UpdatePwdActivity extends InitHeadBaseActivity {

	@ViewInject(R.id.pwd_old_edt)
	private EditText oldEdt;
	@ViewInject(R.id.pwd_new_edt)
	private EditText newEdt;
	@ViewInject(R.id.pwd_new2_edt)
	private EditText new2Edt;

	private UserDetail mUserDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		initHead("修改密码");

		initHeadView();

		initMainData();

	} 

	private void initHeadView(){
		rightTxt.setText("完成");
		rightTxt.setVisibility(View.VISIBLE);
		rightTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPwd();
			}
		});
	}

	private void initMainData(){
		// Only the boolean callback is overridden. On a false result the dialog closes but the
		// screen stays open with its input intact.
		mUserDetail = new UserDetailImpl() {
			@SuppressWarnings("deprecation")
			@Override
			public void requestResultBoolean(boolean result) {
				CustomProgressDialog.stopProgressDialog();
				if(result){
					ToastUtils.shortToast(UpdatePwdActivity.this, "修改密码成功!");

					finish();
				}
			}
		};
	}

	private void checkPwd(){
		String oldPwdStr = oldEdt.getText().toString().trim();
		String newPwdStr = newEdt.getText().toString().trim();
		String new2PwdStr = new2Edt.getText().toString().trim();

		// Each check sets an error on the field at fault and returns, so at most one error message
		// appears per tap.
		if(TextUtils.isEmpty(oldPwdStr)){
			oldEdt.setError(CodeString.getEditTextHtmlSpanned("原密码不能为空!"));
			return;
		}else if(oldPwdStr.length()<6 || oldPwdStr.length()>18){
			oldEdt.setError(CodeString.getEditTextHtmlSpanned("原密码格式不正确!"));
			return;
		}else if(TextUtils.isEmpty(newPwdStr)){
			newEdt.setError(CodeString.getEditTextHtmlSpanned("新密码不能为空!"));
			return;
		}else if(newPwdStr.length()<6 || newPwdStr.length()>18){
			newEdt.setError(CodeString.getEditTextHtmlSpanned("新密码格式不正确!"));
			return;
		}else if(oldPwdStr.equals(newPwdStr)){
			newEdt.setError(CodeString.getEditTextHtmlSpanned("新密码跟原密码一样!"));
			return;
		}else if(!newPwdStr.equals(new2PwdStr)){
			new2Edt.setError(CodeString.getEditTextHtmlSpanned("新密码与确认密码不相同!"));
			return;
		}

		UpdatePwd();
	}

	private void UpdatePwd(){
		HashMap<String, String> params = new HashMap<String, String>();
		// The user id and token both come from the stored login object, which is read again for
		// each field.
		params.put("userid", SharedPreferencesHelper.getInstance(this).getLoginUser().userid);
		// The fields are re-read and trimmed the same way as in checkPwd, so the values sent are
		// the ones that passed validation.
		params.put("oldpwd", oldEdt.getText().toString().trim());
		params.put("newpwd", newEdt.getText().toString().trim());
		params.put("token", SharedPreferencesHelper.getInstance(this).getLoginUser().token);
		// The request goes out before the dialog is created. The dialog call passes an extra false
		// argument that the profile query's call does not.
		mUserDetail.updatePwd(this, params);

		//显示对话框;
		CustomProgressDialog.createDialog(this, "正在提交信息,请稍等...", true, false);

	}

}
