/*
 * Dialog shown to a user who has received an invite: it displays the inviter's photo, name, age,
 * height and gender from a MatchListBean and offers agree and disagree. Either choice cancels the
 * dialog and sends userid, inviteid, answer and token through InviteReceiveImpl. A non-null bean
 * result toasts acceptance and broadcasts the match id; a boolean result toasts refusal and
 * notifies the circle page if it is the current activity.
 */
package com.welderex.room7th.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fendafen.lib.utils.ToastUtils;
import com.fendafen.lib.widget.JLDialog;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppGlobal;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.dao.invite.InviteReceiveImpl;
import com.welderex.room7th.entity.match.InviteReceiveBean;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.ui.match.CircleWaveActivity;
import com.welderex.room7th.util.ActivityStackManager;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 收到邀请的Dialog
 */
public class InviteRecieveDialog extends JLDialog {
	private Context mContext;
	private MatchListBean mAvatarBean;
	/**
	 * The -1 default is always replaced by the constructor; it is sent as the inviteid request
	 * parameter.
	 */
	private int mInviteid = -1;

	public InviteRecieveDialog(Context context, int layoutId, MatchListBean bean,
			int inviteid) {

		super(context, layoutId);
		mAvatarBean = bean;
		mContext = context;
		mInviteid = inviteid;
	}

	/**
	 * Overrides JLDialog's hook that receives the dialog window; the views below are looked up in
	 * that window.
	 */
	@Override
	public void initSetting(Window window) {

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Dialog and photo are both two thirds of the stored screen width, for example 1080 gives
		// 720 pixels, so the photo is a 720 by 720 square.
		lp.width = AppGlobal.screenWidth * 2 / 3;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.3f;
		lp.gravity = Gravity.CENTER;
		lp.format = PixelFormat.RGBA_8888;
		lp.windowAnimations = R.style.MatchDialogTheme;

		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		NetworkImageView img = (NetworkImageView) window.findViewById(R.id.img);
		img.setErrorImageResId(R.drawable.bg_photo);
		img.setDefaultImageResId(R.drawable.bg_photo);
		img.getLayoutParams().width = AppGlobal.screenWidth * 2 / 3;
		img.getLayoutParams().height = AppGlobal.screenWidth * 2 / 3;
		img.setImageUrl(AppUrl.getImageUrl(mAvatarBean.getHeadurl()),
				VolleyHelper.getInstance(mContext).getImageLoader());
		TextView nameTxt = (TextView) window.findViewById(R.id.name_txt);
		TextView ageTxt = (TextView) window.findViewById(R.id.age_txt);
		TextView heightTxt = (TextView) window.findViewById(R.id.height_txt);
		TextView sexTxt = (TextView) window.findViewById(R.id.sex_txt);
		
		TextView agreeBtn = (TextView) window.findViewById(R.id.agree_txt);
		TextView disagreeBtn = (TextView) window.findViewById(R.id.disagree_txt);

		nameTxt.setText(mAvatarBean.getNickname() + ",");
		// An empty age is left out together with its trailing comma, so the row reads name,
		// height, gender.
		ageTxt.setText(TextUtils.isEmpty(mAvatarBean.getAge())? "" : (mAvatarBean.getAge() + ","));
		heightTxt.setText(mAvatarBean.getHeight() + "cm");
		// Gender 0 shows the male label and any other value the female label, except -1, which the
		// next check clears to an empty text.
		sexTxt.setText(mAvatarBean.getGender() == 0? "男":"女");
		if(mAvatarBean.getGender() == -1){
			sexTxt.setText("");
		}
		
		agreeBtn.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				
				// The dialog closes before the request goes out, so the outcome is reported only
				// by toast and broadcast.
				InviteRecieveDialog.this.cancel();
				handleInvite(2);
			}
		});

		disagreeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				InviteRecieveDialog.this.cancel();
				// Disagree sends answer -1, agree sends 2; which callback below runs is decided by
				// InviteReceiveImpl.
				handleInvite(-1);
			}
		});

	

	}

	/**
	 * 处理用户的动作反馈
	 * 
	 * @param answer
	 */
	private void handleInvite(final int answer) {
		// userid and token come from the stored login user, read separately for each key.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", SharedPreferencesHelper.getInstance(mContext)
				.getLoginUser().userid);
		map.put("inviteid", String.valueOf(mInviteid));
		map.put("answer", String.valueOf(answer));
		map.put("token", SharedPreferencesHelper.getInstance(mContext).getLoginUser().token);
		new InviteReceiveImpl() {
			@Override
			public void requestResultBean(InviteReceiveBean data) {
				super.requestResultBean(data);
				// A null bean means the request gave no usable result; only a failure toast is
				// shown.
				if (data == null) {
					ToastUtils.shortToast(mContext, "处理失败，服务器异常");
				} else {
					InviteRecieveDialog.this.cancel();
					ToastUtils.shortToast(mContext, "接受邀请成功~");
					// The broadcast action is "SUCCESS_ASEWER_WATING", but the match id goes under
					// the "INVITE_REFUSED" extra key; receivers must read that key.
					mContext.sendBroadcast(new Intent("SUCCESS_ASEWER_WATING")
							.putExtra("INVITE_REFUSED", mAvatarBean.getMatchid()));

				}
			}
			
			@Override
			public void requestResultBoolean(boolean b) {
				super.requestResultBoolean(b);
				ToastUtils.shortToast(mContext, "拒绝邀请成功~");
				 sendRefuseBroadCast();
			}
		}.handleInvite(mContext, map);
	}
	

	/**
	 * 发送拒绝消息广播到CIRCLE页面
	 */
	private void sendRefuseBroadCast() {
		Activity activity = ActivityStackManager.getInstance()
				.getCurrentActivity();
		// The refusal broadcast goes out only while the top activity on ActivityStackManager's
		// stack is CircleWaveActivity; otherwise nothing is sent.
		if (activity instanceof CircleWaveActivity) {
			Intent msgIntent = new Intent("INVITE_REFUSED");
			msgIntent.putExtra("INVITE_REFUSED", mAvatarBean.getMatchid());
			mContext.sendBroadcast(msgIntent);
		}
	}
}
