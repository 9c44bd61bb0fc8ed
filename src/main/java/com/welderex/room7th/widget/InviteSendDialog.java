/*
 * Dialog for sending an invite to another match: it shows that match's photo, name, age, height
 * and gender from a MatchListBean and has one send button. Sending posts the user's id, token, the
 * target's match id and the caller's own match id through InviteImpl; the dialog closes only on a
 * non-null result and stays open after a failure toast.
 */
package com.welderex.room7th.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fendafen.lib.utils.ToastUtils;
import com.fendafen.lib.widget.JLDialog;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppGlobal;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.dao.invite.InviteImpl;
import com.welderex.room7th.entity.match.InviteSendBean;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.VolleyHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送邀请的Dialog
 */
public class InviteSendDialog extends JLDialog {
	private Context mContext;
	private MatchListBean mAvatarBean;
	/**
	 * The caller's own match id; the constructor always overwrites the -1 default, and it is sent
	 * as "matchid".
	 */
	private int mMatchid = -1;

	public InviteSendDialog(Context context, int layoutId, MatchListBean bean,
			int matchid) {

		super(context, layoutId);
		mAvatarBean = bean;
		mContext = context;
		mMatchid = matchid;
	}

	@Override
	public void initSetting(Window window) {

		// A fresh LayoutParams replaces the window's attributes, so only the fields set here
		// differ from the defaults.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = AppGlobal.screenWidth * 2 / 3;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.3f;
		lp.gravity = Gravity.CENTER;
		lp.format = PixelFormat.RGBA_8888;
		lp.windowAnimations = R.style.MatchDialogTheme;

		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		NetworkImageView img = (NetworkImageView) window.findViewById(R.id.img);
		// The photo is a square two thirds of the stored screen width wide, for example 720 by 720
		// on a 1080-pixel screen.
		img.getLayoutParams().width = AppGlobal.screenWidth * 2 / 3;
		img.getLayoutParams().height = AppGlobal.screenWidth * 2 / 3;
		img.setErrorImageResId(R.drawable.bg_photo);
		img.setDefaultImageResId(R.drawable.bg_photo);
		img.setImageUrl(AppUrl.getImageUrl(mAvatarBean.getHeadurl()),
				VolleyHelper.getInstance(mContext).getImageLoader());
		TextView nameTxt = (TextView) window.findViewById(R.id.name_txt);
		TextView ageTxt = (TextView) window.findViewById(R.id.age_txt);
		TextView heightTxt = (TextView) window.findViewById(R.id.height_txt);
		TextView sexTxt = (TextView) window.findViewById(R.id.sex_txt);
		// The send control is an ImageButton whose layout id is date_txt.
		ImageButton sendBtn = (ImageButton) window.findViewById(R.id.date_txt);

		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sendInvite();

			}
		});

		nameTxt.setText(mAvatarBean.getNickname() + ",");
		ageTxt.setText(TextUtils.isEmpty(mAvatarBean.getAge())? "" : (mAvatarBean.getAge() + ","));
		heightTxt.setText(mAvatarBean.getHeight() + "cm");
		// Gender 0 shows the male label, -1 an empty text, any other value the female label.
		sexTxt.setText(mAvatarBean.getGender() == 0? "男":"女");
		if(mAvatarBean.getGender() == -1){
			sexTxt.setText("");
		}

	}

	/**
	 * 发送邀请
	 */
	private void sendInvite() {
		// Each tap on send builds and sends a new request, and the dialog stays open while it is
		// pending, so repeated taps send repeated invites.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", SharedPreferencesHelper.getInstance(mContext)
				.getLoginUser().userid);
		// inviteMatchid is the match shown in the dialog, the one being invited; matchid is the
		// sender's own.
		map.put("inviteMatchid", String.valueOf(mAvatarBean.getMatchid()));
		map.put("matchid", String.valueOf(mMatchid));
		map.put("token", SharedPreferencesHelper.getInstance(mContext).getLoginUser().token);
		new InviteImpl() {
			@Override
			public void requestResultBean(InviteSendBean data) {
				super.requestResultBean(data);
				// On a null result the dialog stays open so the user can tap send again.
				if (data == null) {
					ToastUtils.shortToast(mContext, "邀请失败，服务器异常");
				} else {
					// Only a non-null result closes the dialog, followed by a toast saying the
					// invite was sent.
					InviteSendDialog.this.cancel();
					ToastUtils.shortToast(mContext, "邀请已经成功发出");
				}

			}
		}.sendInvite(mContext, map);
	}

}
