/*
 * Edits the user's nickname and returns it to the calling screen. The current value arrives as the
 * "user_nickName" extra and is put in the text box. The header's right text becomes a save action.
 * That action trims the input, rejects an empty result with an inline error, and otherwise returns
 * the value under the same extra key with RESULT_OK.
 */
package com.welderex.room7th.ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fendafen.lib.utils.CodeString;
import com.welderex.room7th.R;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;

/**
 * 修改昵称界面
 *
 */
@ContentView(R.layout.layout_nickname_update)
public class UpdateNickNameActivity extends InitHeadBaseActivity {

	@ViewInject(R.id.nickname_edt)
	private EditText nickNameEdt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		initHead("更改昵称");
		
		initHeadView();
		
		initMainData();
		
	} 
	
	private void initHeadView(){
		// The base header's right text is reused as the save button and made visible, since only
		// this screen needs it.
		rightTxt.setText("保存");
		rightTxt.setVisibility(View.VISIBLE);
		rightTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkSubmit();
			}
		});
	}
	
	private void initMainData(){
		nickNameEdt.setText(getIntent().getStringExtra("user_nickName"));
	}
	
	private void checkSubmit(){
		// Trimming first means input made only of spaces counts as empty and is rejected.
		String nickNameStr = nickNameEdt.getText().toString().trim();
		if(TextUtils.isEmpty(nickNameStr)){
			nickNameEdt.setError(CodeString.getEditTextHtmlSpanned("昵称不能为空!"));
		}else{
			// The starting intent is reused as the result, so the caller reads the new value under
			// the key it sent.
			Intent intent = getIntent();
			intent.putExtra("user_nickName", nickNameStr);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
