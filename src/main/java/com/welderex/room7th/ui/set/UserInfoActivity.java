/*
 * Shows the signed-in user's profile and sends each change to the server: nickname, job, height
 * and birthday go through modifyInfo, and the avatar goes through updatePhoto. onCreate binds the
 * views, reads the stored login user and calls initData, which builds the choice lists and pickers
 * and then fills the screen from the intent's UserDetailBean. Each edit first writes the new value
 * into its TextView and then calls submit, which rebuilds the full request from what the TextViews
 * show, so those views hold the form state. The DAO's callbacks report results by toast and set
 * MySelfActivity.hasUpdate when something changed.
 */
package com.welderex.room7th.ui.set;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.fendafen.lib.utils.BitmapUtils;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.R;
import com.welderex.room7th.dao.user.UserDetail;
import com.welderex.room7th.dao.user.impl.UserDetailImpl;
import com.welderex.room7th.entity.LoginUser;
import com.welderex.room7th.entity.UserDetailBean;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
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

/**
 * xUtils sets this layout from the ContentView annotation, and ViewUtils.inject in onCreate fills
 * the ViewInject fields and wires the OnClick method.
 */
@ContentView(R.layout.layout_user_info)
public class UserInfoActivity extends InitHeadBaseActivity {

	@ViewInject(R.id.myself_user_img)
	private NetworkImageView userImg;
	@ViewInject(R.id.myself_userName_txt)
	private TextView nickNameTxt;
	@ViewInject(R.id.myself_sex_txt)
	private TextView sexTxt;
	@ViewInject(R.id.myself_job_txt)
	private TextView jobTxt;
	@ViewInject(R.id.myself_height_txt)
	private TextView heightTxt;
	@ViewInject(R.id.myself_brothday_txt)
	private TextView brothdayTxt;

	private OnePopupWindow jobPopWindows;
	private OnePopupWindow heightPopWindows;
	private DatePopupWindow datePopWindows;

	private List<String> sexList = null;
	private List<String> jobList;
	private List<String> heightList;

	private UserDetail mUserDetailDao = null;
	private LoginUser loginUser = null;
	
	/**
	 * This is an index into heightList, which starts at 140cm, so index 30 is "170cm". It sets the
	 * height picker's starting row and is the text shown when the server height is "0".
	 */
	private int heightDefaultIndex=30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initData, because initMainView and the picker callbacks write
		// straight into these TextViews.
		ViewUtils.inject(this);
		initHead("基本资料");
		loginUser = SharedPreferencesHelper.getInstance(this).getLoginUser();
		initData();
	}

	/**
	 * 
	 * <code>initData</code> 初始化可选数据
	 */
	private void initData() {
		sexList = new ArrayList<String>();
		String[] sexs = getResources().getStringArray(R.array.sexs);
		for (String sex : sexs) {
			sexList.add(sex);
		}
		jobList = new ArrayList<String>();
		String[] jobs = getResources().getStringArray(R.array.jobs);
		for (String job : jobs) {
			jobList.add(job);
		}
		heightList = new ArrayList<String>();
		// The range 140 to 200 inclusive gives 61 entries, and the entry for height h sits at
		// index h - 140.
		for (int i = 140; i <= 200; i++) {
			heightList.add(i + "cm");
		}

		// The callback sets the TextView before calling submit, because submit reads every value
		// back from the views rather than from the selected item.
		jobPopWindows = new OnePopupWindow(this, 7, jobList) {

			@Override
			public void getSelectedItem(View parentView, int position,
					String item) {
				jobTxt.setText(item);				
				submit(); //更新到服务器
			}
		};
		heightPopWindows = new OnePopupWindow(this, 7, heightList) {

			@Override
			public void getSelectedItem(View parentView, int position,
					String item) {
				heightTxt.setText(item);
				submit(); //更新到服务器
			}
		};
		heightPopWindows.setItemIndex(heightDefaultIndex);
		datePopWindows = new DatePopupWindow(this, 7) {

			@Override
			public void getSelectedItem(View parentView, CharSequence year,
					CharSequence month, CharSequence day) {
				// The text built here, for example "1990-5-3", is what submit later parses with
				// the yyyy-MM-dd pattern.
				brothdayTxt.setText(year + "-" + month + "-" + day);
				submit(); //更新到服务器
			}
		};
		// Without a login user there is no userid or token for submit, so the screen closes
		// instead of showing data.
		if (loginUser != null) { //显示用户数据
			getUserDetail();
		} else {
			ToastUtils.shortToast(this, "获取用户数据错误，请重试!");
			finish();
		}
	}

	/**
	 * 
	 * <code>getUserDetail</code> 创建用户信息接口并显示传入的用户信息
	 */
	private void getUserDetail() {
		// The DAO must exist before any picker or result callback can call submit. The string
		// callback treats a non-empty value as the new avatar URL.
		mUserDetailDao = new UserDetailImpl() {

			@Override
			public void requestResultBoolean(boolean hasUpdate) {
				if (hasUpdate) {					
					ToastUtils.shortToast(UserInfoActivity.this, "修改成功!");
					MySelfActivity.hasUpdate=true;
				}
			}

			@Override
			public void requestResultString(String imgUrl) {
				if (!TextUtils.isEmpty(imgUrl)) {
					MySelfActivity.hasUpdate=true;
					ToastUtils.shortToast(UserInfoActivity.this, "头像修改成功!");
					// The updated user is written back to preferences so later reads of the stored
					// login user carry the new head URL.
					loginUser.headurl = imgUrl; // 更新个人数据
					SharedPreferencesHelper.getInstance(UserInfoActivity.this)
							.putLoginUser(loginUser);
				} else {
					ToastUtils.shortToast(UserInfoActivity.this, "头像为上传失败!");
				}
			}
		};
		// The caller must put a UserDetailBean under "userDetailBean", because initMainView reads
		// its fields directly.
		initMainView((UserDetailBean) getIntent().getSerializableExtra("userDetailBean")); //获得用户详细信息
	}

	/**
	 * 
	 * <code>initMainView</code> 显示用户信息数据
	 * 
	 * @param data
	 */
	@SuppressLint("SimpleDateFormat")
	private void initMainView(UserDetailBean data) {
		userImg.setErrorImageResId(R.drawable.default_image);
		// Each bitmap the image view loads is passed through toRoundBitmap before it is shown.
		userImg.setIndirectBitmapListener(new NetworkImageView.IndirectBitmapListener() {

			@Override
			public Bitmap indirectBitmap(Bitmap bitmap) {
				return BitmapUtils.toRoundBitmap(bitmap);
			}
		});
		nickNameTxt.setText(data.nickname);
		// Gender is used as an index into sexList, and any value at or past the list size falls
		// back to entry 0. For example, with two entries, gender 5 shows entry 0.
		sexTxt.setText(data.gender == 0 ? sexList.get(data.gender) : sexList
				.get(data.gender >= sexList.size() ? 0 : data.gender));
		jobTxt.setText(data.job);
		// A height of "0" means unset and shows "170cm". Any other value gets "cm" appended, for
		// example "165" becomes "165cm", which submit strips again.
		heightTxt.setText((data.height.equals("0"))?heightList.get(heightDefaultIndex):data.height + "cm");
		// A birth of 0 shows empty text. In submit, parsing that empty text fails and birth is
		// sent as 0 again, so the unset state survives the round trip.
		brothdayTxt.setText(data.birth == 0L ? "" : new SimpleDateFormat(
				"yyyy-MM-dd").format(new Date(data.birth)));
		userImg.setImageUrl(data.headurl, VolleyHelper.getInstance(this).getImageLoader());
	}

	@SuppressLint("SimpleDateFormat")
	private void submit() {  // 将信息更新到服务器
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", loginUser.userid);
		params.put("nickname", nickNameTxt.getText().toString().trim());
		// Birth stays 0 when the text is empty or does not parse. The exception is printed and the
		// request still goes out.
		long birth = 0L;
		try {
			birth = new SimpleDateFormat("yyyy-MM-dd").parse(
					brothdayTxt.getText().toString().trim()).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("birth", String.valueOf(birth));
		params.put("job", jobTxt.getText().toString().trim());
		// The unit is stripped for the server, so "170cm" becomes "170".
		params.put("height",
				heightTxt.getText().toString().trim().replace("cm", ""));
		params.put("token", loginUser.token);
		mUserDetailDao.modifyInfo(this, params);
	}

	/**
	 * This is created lazily on the first avatar tap and reused afterwards, so onActivityResult
	 * only forwards to it once it exists.
	 */
	private SelectPicPopupWindow mPicPopupWindow;

	@OnClick({ R.id.myself_user_img, R.id.myself_userName_txt,
			R.id.myself_brothday_txt, R.id.myself_job_txt,
			R.id.myself_height_txt })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.myself_user_img:
			photoRefresh(userImg);
			break;
		case R.id.myself_userName_txt:
			Intent nickIntent = new Intent(UserInfoActivity.this,
					UpdateNickNameActivity.class);
			nickIntent.putExtra("user_nickName", nickNameTxt.getText()
					.toString().trim());
			// Request codes 1000 (nickname) and 2000 (job) are matched in onActivityResult.
			startActivityForResult(nickIntent, 1000);
			break;
		case R.id.myself_brothday_txt:
			datePopWindows.showAtLocation(brothdayTxt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.myself_job_txt:
			Intent proIntent = new Intent(UserInfoActivity.this,
					ProfessionActivity.class);
			proIntent.putExtra("pro_select", jobTxt.getText().toString().trim());
			startActivityForResult(proIntent, 2000);
			break;
		case R.id.myself_height_txt:
			heightPopWindows.showAtLocation(heightTxt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * <code>photoRefresh</code> 修改头像
	 * 
	 * @param view
	 */
	private void photoRefresh(final ImageView view) {
		if (mPicPopupWindow == null) {
			// After cropping, the photo file is turned into a string by ByteUtils.GetImageStr and
			// uploaded. The cropped bitmap is shown right away, before the server answers.
			mPicPopupWindow = new SelectPicPopupWindow(UserInfoActivity.this) {

				@Override
				public void cropPhotoImage(String filePath, Bitmap bitmap) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userid", loginUser.userid);
					params.put("photo", ByteUtils.GetImageStr(filePath));
					params.put("token", loginUser.token);
					mUserDetailDao.updatePhoto(UserInfoActivity.this, params);
					view.setBackgroundResource(R.drawable.user_img_bg);
					view.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
				}
			};
		}
		mPicPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is handed to the picture popup first, whatever its request code. The 1000
		// and 2000 branches below then handle this screen's own requests.
		if (mPicPopupWindow != null) {
			mPicPopupWindow.onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == Activity.RESULT_OK && data != null) {			
			if (requestCode == 1000) {
				nickNameTxt.setText(data.getStringExtra("user_nickName") + "");
				submit(); //更新到服务器
			} else if (requestCode == 2000) {
				// A request is sent only when the returned job differs from the one shown, which
				// avoids a needless update.
				if(!data.getStringExtra("pro_select").equals(jobTxt.getText().toString().trim())){
					jobTxt.setText(data.getStringExtra("pro_select"));
					submit(); //更新到服务器
				}
			}
		}
	}
}
