/*
 * Collects the profile that RegisterActivity opens after sign-up, loads any existing values from
 * the server into the form, and submits the edits. onCreate reads the stored LoginUser. initData
 * builds the option lists and pop-ups, then getUserDetail creates the single UserDetail callback
 * object that all later requests on this screen use: the detail load fills the form, a photo
 * upload returns a URL, and the profile save returns a boolean. The fields hasHeaderImg and
 * sexDefaultIndex are shared between the pop-up callbacks, the image loader and
 * checkSubmit/submit. A successful save marks the stored user complete and moves on to
 * MainActivity.
 */
package com.welderex.room7th.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.fendafen.lib.utils.BitmapUtils;
import com.fendafen.lib.utils.CodeString;
import com.fendafen.lib.utils.ToastUtils;
import com.fendafen.lib.view.CustomProgressDialog;
import com.welderex.room7th.R;
import com.welderex.room7th.dao.user.UserDetail;
import com.welderex.room7th.dao.user.impl.UserDetailImpl;
import com.welderex.room7th.entity.LoginUser;
import com.welderex.room7th.entity.UserDetailBean;
import com.welderex.room7th.ui.MainActivity;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
import com.welderex.room7th.ui.set.ProfessionActivity;
import com.welderex.room7th.util.ByteUtils;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.widget.DatePopupWindow;
import com.welderex.room7th.widget.OnePopupWindow;
import com.welderex.room7th.widget.SelectPicPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.layout_user_perfect)
public class PerfectActivity extends InitHeadBaseActivity{
	
	@ViewInject(R.id.perfect_user_img)
	private ImageView userImg ;
	@ViewInject(R.id.perfect_userName_edt)
	private EditText nickNameEdt ;
	@ViewInject(R.id.perfect_sex_txt)
	private TextView sexTxt ;
	@ViewInject(R.id.perfect_brothday_txt)
	private TextView brothdayTxt ;
	@ViewInject(R.id.perfect_job_txt)
	private TextView jobTxt ;
	@ViewInject(R.id.perfect_height_txt)
	private TextView heightTxt ;
	private OnePopupWindow sexPopWindows ;
	private OnePopupWindow jobPopWindows ;
	private OnePopupWindow heightPopWindows ;
	private List<String> sexList = null;
	private List<String> jobList = null ;
	private List<String> heightList = null ;
	private SelectPicPopupWindow mPicPopupWindow ;
	private DatePopupWindow datePopWindows ;
	private UserDetail mUserDetailDao = null ;
	private LoginUser loginUser = null ;
	/**
	 * Gate for submitting, set only when a head image loads from the server URL or an upload
	 * returns a non-empty URL; a cropped photo shown locally does not set it.
	 */
	private boolean hasHeaderImg = false ;
	/**
	 * Index into heightList, whose entries start at 140cm, so 30 selects 170cm; it is the pop-up's
	 * starting row and the value shown when the server reports height "0".
	 */
	private int heightDefaultIndex = 30 ;
	/**
	 * Row chosen in the sex list; submit sends this index, not the shown text, as gender.
	 */
	private int sexDefaultIndex = 0 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(PerfectActivity.this) ;
		initHead("完善资料");
		initHeadView() ;
		// Read before initData, which closes the screen when no stored user exists.
		loginUser = SharedPreferencesHelper.getInstance(PerfectActivity.this).getLoginUser() ;
		initData() ;
	}
	
	/**
	 * 头部
	 */
	private void initHeadView(){
		
		rightTxt.setText("完成");
		rightTxt.setTextColor(getResources().getColor(R.color.text_orange));
		rightTxt.setVisibility(View.VISIBLE);
		rightTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkSubmit();
			}
		});
	}
	
	/**
	 * Checks head image, nickname, sex and birthday in that order and stops at the first missing
	 * one, so only one error shows at a time; job and height are never required.
	 */
	private void checkSubmit(){
		
		if (!hasHeaderImg) {
			ToastUtils.shortToast(PerfectActivity.this, "头像为必填项!");
		} else {
			
			String nickNameStr = nickNameEdt.getText().toString().trim();
			if (TextUtils.isEmpty(nickNameStr)) {
				nickNameEdt.setError(CodeString.getEditTextHtmlSpanned("昵称不能为空!"));
			} else {
				
				String sexStr = sexTxt.getText().toString().trim();
				if (TextUtils.isEmpty(sexStr)) {
					sexTxt.setError(CodeString.getEditTextHtmlSpanned("性别为必填项!"));
				} else {
					String brothdayStr = brothdayTxt.getText().toString().trim();
					if (TextUtils.isEmpty(brothdayStr)) {
						brothdayTxt.setError(CodeString.getEditTextHtmlSpanned("生日为必填项!"));
					} else {
						submit();
					}
				}
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private void submit(){
		
		HashMap<String ,String> params = new HashMap<String, String>();
		params.put("userid", loginUser.userid);
		params.put("nickname", nickNameEdt.getText().toString().trim());
		params.put("gender", String.valueOf(sexDefaultIndex));
		// Stays 0 when the text does not parse as yyyy-MM-dd, so a bad date is sent as 0 instead
		// of failing the submit; a parsed value such as "1990-01-01" becomes milliseconds since
		// the epoch at local midnight.
		long birth = 0 ;
		try {
			birth = new SimpleDateFormat("yyyy-MM-dd").parse(brothdayTxt.getText().toString().trim()).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("birth", String.valueOf(birth));
		params.put("job", jobTxt.getText().toString().trim());
		// Strips the unit, so "170cm" is sent as "170".
		params.put("height", heightTxt.getText().toString().trim().replace("cm", ""));
		params.put("token", loginUser.token);
		// The answer arrives in requestResultBoolean in getUserDetail, which closes the dialog
		// opened on the next line.
		mUserDetailDao.modifyInfo(PerfectActivity.this, params);
		CustomProgressDialog.createDialog(PerfectActivity.this, "正在提交信息,请稍等...", true, false);
	}
	
	private void initData(){
		
		sexList = new ArrayList<String>();
		String[] sexs = getResources().getStringArray(R.array.sexs);
		for (String sex : sexs) {
			sexList.add(sex);
		}
		jobList = new ArrayList<String>() ;
		String[] jobs = getResources().getStringArray(R.array.jobs);
		for (String job : jobs) {
			jobList.add(job);
		}
		heightList = new ArrayList<String>() ;
		// Inclusive bounds give 61 entries, 140cm through 200cm.
		for (int i = 140; i <= 200; i++) {
			heightList.add(i + "cm");
		}
		sexPopWindows = new OnePopupWindow(PerfectActivity.this, 5, sexList) {

			@Override
			public void getSelectedItem(View parentView, int position,
					String str) {
				// Remembered for submit, which sends the position rather than the label.
				sexDefaultIndex = position ;
				sexTxt.setText(str);
			}
		};
		jobPopWindows = new OnePopupWindow(PerfectActivity.this, 7, jobList) {

			@Override
			public void getSelectedItem(View parentView, int position,
					String str) {
				jobTxt.setText(str);
			}
		};
		heightPopWindows = new OnePopupWindow(PerfectActivity.this, 7, heightList) {
			
			@Override
			public void getSelectedItem(View parentView, int position, String str) {
				heightTxt.setText(str);
			}
		} ;
		// Opens the height pop-up at 170cm until the user picks another row.
		heightPopWindows.setItemIndex(heightDefaultIndex);
		datePopWindows = new DatePopupWindow(PerfectActivity.this, 7) {

			@Override
			public void getSelectedItem(View parentView, CharSequence year,
					CharSequence month, CharSequence day) {
				// Built as year-month-day to match the yyyy-MM-dd pattern that submit parses.
				brothdayTxt.setText(year + "-" + month + "-" + day);
			}
		};
		// Without a stored user there is no id or token to request with, so the screen closes.
		if (loginUser != null) {
			getUserDetail();
		} else {
			ToastUtils.shortToast(PerfectActivity.this, "获取用户数据错误，请重试!");
			finish();
		}
	}
	
	private void getUserDetail(){
		
		// submit and photoRefresh both call this object, so they depend on getUserDetail having
		// run first.
		mUserDetailDao = new UserDetailImpl() {
			
			@Override
			public void requestResultBean(UserDetailBean data) {
				if (data != null) {
					initMainView(data);
				}
			}

			@Override
			public void requestResultBoolean(boolean success) {
				CustomProgressDialog.stopProgressDialog();
				if (success) {
					// Only a successful save marks the stored user complete and leaves for
					// MainActivity; a failed save keeps the user here with the dialog closed.
					loginUser.infoComplete = true ;
					SharedPreferencesHelper.getInstance(PerfectActivity.this).putLoginUser(loginUser);
					Intent mainIntent = new Intent(PerfectActivity.this, MainActivity.class);
					startActivity(mainIntent);
					finish() ;
				}
			}
			
			@Override
			public void requestResultString(String value) {
				if (!TextUtils.isEmpty(value)) {
					// A non-empty URL means the upload was accepted; it is written to the cached
					// user so the new head URL persists.
					hasHeaderImg = true ;
					loginUser.headurl = value ;
					SharedPreferencesHelper.getInstance(PerfectActivity.this).putLoginUser(loginUser);
				} else {
					ToastUtils.shortToast(PerfectActivity.this, "头像为上传失败!");
				}
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", loginUser.userid);
		// The user's own id goes in as both user and friend, fetching one's own detail.
		params.put("friendid", loginUser.userid);
		params.put("token", loginUser.token);
		mUserDetailDao.userDetail(PerfectActivity.this, params);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void initMainView(UserDetailBean data) {
		
		this.nickNameEdt.setText(data.nickname);
		sexDefaultIndex = data.gender >= sexList.size() ? 0 : data.gender ;
		// A gender at or beyond the list size falls back to the first entry, shown and sent alike.
		sexTxt.setText(sexList.get(sexDefaultIndex));
		jobTxt.setText(data.job);
		// A height of "0" means none saved, so the 170cm default is shown; any other value is
		// shown as the server sends it.
		heightTxt.setText(data.height.equals("0")?heightList.get(heightDefaultIndex):data.height);
		// A birth of 0 leaves the field empty so checkSubmit asks for it; otherwise the
		// milliseconds are formatted back to yyyy-MM-dd.
		this.brothdayTxt.setText(data.birth == 0?"":new SimpleDateFormat("yyyy-MM-dd").format(new Date(data.birth)));
		if (!TextUtils.isEmpty(data.headurl)) {
			// Volley loads the head image unscaled (max width and height 0) in ARGB_4444, two
			// bytes per pixel; only a successful load unlocks submission.
			VolleyHelper.getInstance(PerfectActivity.this).addToRequestQueue(
					new ImageRequest(data.headurl, new Response.Listener<Bitmap>() {

						@Override
						public void onResponse(Bitmap bitmap) {
							hasHeaderImg = true ;
							userImg.setImageBitmap(BitmapUtils
									.toRoundBitmap(bitmap));
							userImg.setBackgroundResource(R.drawable.user_img_bg) ;
						}

					}, 0, 0, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {

						// A failed load leaves hasHeaderImg false, so the user must upload a new
						// photo before submitting.
						@Override
						public void onErrorResponse(VolleyError arg0) {

						}

					}));
		}
	}
	
	@OnClick({R.id.perfect_user_img,R.id.perfect_sex_txt,R.id.perfect_brothday_txt,
		R.id.perfect_job_txt,R.id.perfect_height_txt})
	public void onClick(View view){
		
		switch (view.getId()) {
		case R.id.perfect_user_img:
			this.photoRefresh(userImg);
			break;
		case R.id.perfect_sex_txt:
			sexPopWindows.showAtLocation(sexTxt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.perfect_brothday_txt:
			datePopWindows.showAtLocation(brothdayTxt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.perfect_job_txt:
			// The current job is passed under pro_select, the same key read back in
			// onActivityResult for request code 1000.
			Intent proIntent = new Intent(PerfectActivity.this, ProfessionActivity.class) ;
			proIntent.putExtra("pro_select", jobTxt.getText().toString().trim());
			startActivityForResult(proIntent, 1000) ;
			break;
		case R.id.perfect_height_txt:
			heightPopWindows.showAtLocation(heightTxt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}
	}
	
	private void photoRefresh(final ImageView view) {
		
		// Created once and reused, so the crop callback keeps the ImageView from the first call;
		// the only caller passes userImg.
		if (mPicPopupWindow == null) {
			mPicPopupWindow = new SelectPicPopupWindow(PerfectActivity.this) {

				@Override
				public void cropPhotoImage(String filePath, Bitmap bitmap) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userid", loginUser.userid);
					// Sends the cropped file's contents as a string built by
					// ByteUtils.GetImageStr, along with the user's id and token.
					params.put("photo", ByteUtils.GetImageStr(filePath));
					params.put("token", loginUser.token);
					mUserDetailDao.updatePhoto(PerfectActivity.this, params);
					// The image is shown before the upload answers; hasHeaderImg waits for
					// requestResultString.
					view.setBackgroundResource(R.drawable.user_img_bg) ;
					view.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
				}

			};
		}
		mPicPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded first so the picture pop-up can handle results of the pick it started; it
		// stays null until the head image has been tapped.
		if (mPicPopupWindow != null) {
			mPicPopupWindow.onActivityResult(requestCode, resultCode, data);
		}
		
		// Only a job pick returned with RESULT_OK updates the field; a cancel keeps the old job.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			if (data != null) {
				jobTxt.setText(data.getStringExtra("pro_select"));
			}
		}
	}
}
