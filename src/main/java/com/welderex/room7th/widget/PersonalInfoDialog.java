/*
 * Fills a personal-info dialog from either a FriendBean or a MatchListBean, chosen by isFriend.
 * initSetting finds the views in the given window and sets name, nickname, gender, birthday, star
 * sign, job and height. It also loads a round-cropped avatar through the shared Volley image
 * loader.
 */
package com.welderex.room7th.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fendafen.lib.utils.BitmapUtils;
import com.fendafen.lib.widget.JLDialog;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.entity.FriendBean;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.util.DateOperateUtils;
import com.welderex.room7th.util.VolleyHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 显示个人信息弹框
 */
public class PersonalInfoDialog extends JLDialog {

	/**
	 * Public fields: the two-argument constructor leaves both beans null and isFriend true, so
	 * friendBean must be assigned before initSetting runs.
	 */
	public FriendBean friendBean;
	public MatchListBean matchListBean;
	public Context mContext;
	public boolean isFriend = true;

	public PersonalInfoDialog(Context context, int layoutId) {
		super(context, layoutId);
	}

	public PersonalInfoDialog(Context context, int layoutId,
			boolean isFriend, FriendBean friendBean, MatchListBean matchListBean) {
		super(context, layoutId);
		this.friendBean = friendBean;
		this.matchListBean = matchListBean;
		this.isFriend = isFriend;
		mContext = context;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void initSetting(Window window) {
		NetworkImageView headImg = (NetworkImageView) window
				.findViewById(R.id.head_img);
		TextView nameTxt = (TextView) window.findViewById(R.id.name_txt);
		TextView nickTxt = (TextView) window.findViewById(R.id.nick_txt);
		TextView sexTxt = (TextView) window.findViewById(R.id.sex_txt);
		TextView birthTxt = (TextView) window.findViewById(R.id.birth_txt);
		TextView jobTxt = (TextView) window.findViewById(R.id.job_txt);
		TextView starTxt = (TextView) window.findViewById(R.id.star_txt);
		TextView heightTxt = (TextView) window.findViewById(R.id.height_txt);

		headImg.setErrorImageResId(R.drawable.ic_avatar_middle);
		headImg.setDefaultImageResId(R.drawable.ic_avatar_middle);
		// Each downloaded bitmap goes through BitmapUtils.toRoundBitmap before it is displayed.
		// The error and default images are shown as they are.
		headImg.setIndirectBitmapListener(new NetworkImageView.IndirectBitmapListener() {

			@Override
			public Bitmap indirectBitmap(Bitmap bitmap) {
				return BitmapUtils.toRoundBitmap(bitmap);
			}
		});

		// Only the bean selected by isFriend is read. The other bean may stay null.
		String headUrl = "";
		if (isFriend) {
			headUrl = friendBean.getHeadurl();
		} else {
			headUrl = matchListBean.getHeadurl();
		}
		nameTxt.setText(isFriend ? friendBean.getNickname() : matchListBean
				.getNickname());
		nickTxt.setText(isFriend ? friendBean.getNickname() : matchListBean
				.getNickname());
		int sex = isFriend ? friendBean.getGender() : matchListBean.getGender();
		// Gender 0 shows 男, 1 shows 女, and any other value shows an empty string.
		sexTxt.setText(sex == 0 ? "男" : sex == 1 ? "女" : "");

		// The birth value is taken by the Date constructor as milliseconds since the epoch and
		// shown as month and day only, in the "MM月dd日" pattern. Any exception blanks the field
		// instead of failing the dialog.
		try {
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
			Date date = new Date(isFriend ? friendBean.getBirth()
					: matchListBean.getBirth());
			birthTxt.setText(format.format(date));
		} catch (Exception e) {
			birthTxt.setText("");
			e.printStackTrace();
		}
		// The star sign comes from the same birth value. A failure blanks only this field and
		// leaves the birthday already set.
		try {
			starTxt.setText(DateOperateUtils.getConstellation(isFriend ? friendBean.getBirth() : matchListBean.getBirth()));
		} catch (Exception e) {
			starTxt.setText("");
			e.printStackTrace();
		}
		jobTxt.setText(isFriend ? friendBean.getJob() : matchListBean.getJob());
		// Height is shown with a "cm" suffix, so 170 becomes "170cm".
		heightTxt.setText(isFriend ? friendBean.getHeight() + "cm" : matchListBean.getHeight() + "cm");

		// The image load starts last, after the placeholder, error image and rounding listener are
		// in place. AppUrl.getImageUrl turns the stored head URL into the request address.
		headImg.setImageUrl(AppUrl.getImageUrl(headUrl), VolleyHelper.getInstance(mContext).getImageLoader());
		
	}
}
