package com.welderex.room7th.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.easemob.chat.EMChatManager;
import com.fendafen.lib.utils.AndroidUtils;
import com.fendafen.lib.utils.BitmapUtils;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppGlobal;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.dao.rateheart.RateHeartImpl;
import com.welderex.room7th.entity.match.RateHeartBean;
import com.welderex.room7th.ui.base.BaseActivity;
import com.welderex.room7th.ui.match.CircleWaveActivity;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;
import com.welderex.room7th.widget.CommonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChoseDateActivity extends BaseActivity
		implements View.OnClickListener {
	private static final String JUMP_TO_CHOSEDETAIL = "JUMP_TO_CHOSEDETAIL";
	private static final int JUMP_WITH_SUCCESS = 0;
	private static final int JUMP_WITH_TIMEOVER = 1;
	private static int type = 0;

	private ImageView mineImg, matchImg;
	private TextView dateTxt, refuseTxt, tipTxt, introduceTxt;
	private static final int RESULT_CHOSE_DATE_SUCCESS = 10001;
	private static final int RESULT_CHOSE_DATE_FAIL = 10002;
	private CommonDialog dialog;

	private static String inviteid = "";
	private static final int ADMIRE = 1;
	private static final int DISADMIRE = -1;
	private int mStatus = 100;

	private String headUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chosedate);
		initView();
		registerMessageReceiver();
	}

	private void initView() {
		mineImg = (ImageView) findViewById(R.id.headimg_mine);
		matchImg = (ImageView) findViewById(R.id.headimg_match);
		dateTxt = (TextView) findViewById(R.id.date_txt);
		refuseTxt = (TextView) findViewById(R.id.refuse_txt);
		tipTxt = (TextView) findViewById(R.id.tip_txt);
		introduceTxt = (TextView) findViewById(R.id.introduce_txt);
		dateTxt.setOnClickListener(this);
		refuseTxt.setOnClickListener(this);

		mineImg.getLayoutParams().width = (int) (100 * AppGlobal.screenDensityDpiRadio);
		mineImg.getLayoutParams().height = (int) (100 * AppGlobal.screenDensityDpiRadio);
		matchImg.getLayoutParams().width = (int) (100 * AppGlobal.screenDensityDpiRadio);
		matchImg.getLayoutParams().height = (int) (100 * AppGlobal.screenDensityDpiRadio);

		headUrl = getIntent().getStringExtra("headUrl");
		inviteid = getIntent().getStringExtra("inviteid");
		mStatus = getIntent().getIntExtra("status", 100);

		VolleyHelper.getInstance(this).addToRequestQueue(new ImageRequest(AppUrl.getImageUrl(headUrl), new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				matchImg.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
			}
		}, 0, 0, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		}));
		VolleyHelper.getInstance(this).addToRequestQueue(new ImageRequest(AppUrl.getImageUrl(SharedPreferencesHelper.getInstance(this).getLoginUser().headurl), new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				mineImg.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
			}
		}, 0, 0, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		}));
		initTypeView();
	}

	private void initTypeView() {
		type = getIntent().getIntExtra(JUMP_TO_CHOSEDETAIL, JUMP_WITH_TIMEOVER);

		switch (type) {
		case JUMP_WITH_SUCCESS:
			dateTxt.setVisibility(View.GONE);
			refuseTxt.setVisibility(View.GONE);
			tipTxt.setVisibility(View.GONE);
			introduceTxt.setVisibility(View.GONE);
			openSuccessDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 评价扎心 <br>
	 * 
	 * admire 是否赞扎心(1:赞慕扎心-1:不予理睬)<br>
	 * tag -1:对方拒绝，删除会话<br>
	 * 0:双方都评价了而且成功<br>
	 * 1:对方还没评价<br>
	 * 
	 * @param admire
	 */

	public void rateHeart(final int admire) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", SharedPreferencesHelper.getInstance(this).getLoginUser().userid);
		map.put("admire", String.valueOf(admire));
		map.put("inviteid", inviteid);
		map.put("token", SharedPreferencesHelper.getInstance(this).getLoginUser().token);
		new RateHeartImpl() {

			@Override
			public void requestResultBean(RateHeartBean data) {
				super.requestResultBean(data);
				if (data != null) {
					mStatus = data.getTag();
					switch (mStatus) {
					case ADMIRE:// 1
						ToastUtils.shortToast(ChoseDateActivity.this, "评价成功，等待对方评价中~");
						break;
					case DISADMIRE:// -1
						EMChatManager.getInstance().deleteConversation(getIntent().getStringExtra("toChatUserName"));
						ChatActivity.activityInstance.finish();
						finish();
						break;

					case JUMP_WITH_SUCCESS:// 0
						openSuccessDialog();
						break;
					default:
						break;
					}
				}

			}
		}.rateHeart(this, map);

	}

	private void openSuccessDialog() {
		CommonDialog dialog = new CommonDialog(this, "", getResources().getString(R.string.date_success), "再聊一会儿", "去购票") {

			@Override
			public void initSetting(Window window) {
			}

			@Override
			public void doRightClick() {
				dismiss();
				AndroidUtils.sendBrowser(ChoseDateActivity.this, getResources().getString(R.string.movie_url), getResources().getString(R.string.app_name));
				finish();
			}

			@Override
			public void doLeftClick() {
				dismiss();
				ChatActivity.heartNeedsRefresh = true; // 扎心成功后通知刷新相应扎心信息
				finish();
			}

		};
		dialog.open();
	}

	private void openRefuseDialog() {
		CommonDialog dialog = new CommonDialog(ChoseDateActivity.this, R.layout.layout_dialog_singlebutton, "", getResources().getString(R.string.date_refuse), "确定", "") {

			@Override
			public void initSetting(Window window) {
			}

			@Override
			public void doRightClick() {

			}

			@Override
			public void doLeftClick() {
				dismiss();
				EMChatManager.getInstance().deleteConversation(getIntent().getStringExtra("toChatUserName"));
				ChatActivity.activityInstance.finish();
				finish();
			}

		};
		dialog.open();
	}

	private ReceiveHeartReceiver mMessageReceiver;

	public void registerMessageReceiver() {
		mMessageReceiver = new ReceiveHeartReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("JPUSH_INVITE_ADMIRE");
		filter.addAction("JPUSH_INVITE_SICKED");
		registerReceiver(mMessageReceiver, filter, CircleWaveActivity.INVITE_PERMISSION, null);
	}

	public class ReceiveHeartReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("JPUSH_INVITE_ADMIRE".equals(intent.getAction())) {
				String extras = intent.getStringExtra("JPUSH_INVITE_ADMIRE");
				try {
					JSONObject json = new JSONObject(extras);
					XLog.print("receive inviteid= "+json.getInt("inviteid")+"inviteid="+inviteid);
					XLog.print("receive heart on chose"+"mStatus="+mStatus);
					if (!String.valueOf(json.getInt("inviteid")).equals(inviteid))
						return;// 其他邀请的推送
					switch (mStatus) {
					case ADMIRE:
						mStatus = JUMP_WITH_SUCCESS;
						openSuccessDialog();
						break;

					default:
						break;
					}

				} catch (Exception e) {
				}
			}
			if ("JPUSH_INVITE_SICKED".equals(intent.getAction())) {
				String extras = intent.getStringExtra("JPUSH_INVITE_SICKED");
				try {
					JSONObject json = new JSONObject(extras);
					XLog.print("receive inviteid= "+json.getInt("inviteid")+"inviteid="+inviteid);
					XLog.print("receive sick on chose");
					if (!String.valueOf(json.getInt("inviteid")).equals(inviteid))
						return;// 其他邀请的推送
					openRefuseDialog();

				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(mMessageReceiver);
		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {
		if (dialog != null && dialog.isShowing()) {
			super.onBackPressed();
		} else
			openWarnDialog();
	}

	private void openWarnDialog() {
		dialog = new CommonDialog(this, "提醒", "还没有约成功哦，现在退出将放弃这次约的机会，是否再等等？", "再等等", "退出") {

			@Override
			public void initSetting(Window window) {
			}

			@Override
			public void doRightClick() {
				dialog.dismiss();
				ChatActivity.activityInstance.finish();
				finish();
			}

			@Override
			public void doLeftClick() {
				dialog.dismiss();
			}

		};
		dialog.open();
	}

	@Override
	public void onClick(View v) {
		if (v == dateTxt) {
			rateHeart(ADMIRE);
		} else if (v == refuseTxt) {
			rateHeart(DISADMIRE);
		}
	}

}
