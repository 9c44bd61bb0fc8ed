/*
 * Pops user avatars one at a time into cells of a 3×3 grid, each shifted by random jitter.
 * PopThread walks userList on a background thread and posts one message every 400 ms. popHandler
 * inflates the item, loads a round avatar, animates it and positions it from the cell number.
 * Children are added in userList order, so a child's index equals its user's index, and the two
 * refresh methods rely on this to toggle the flag image. Tapping an avatar opens the send or
 * receive invite dialog, depending on the user's status.
 */
package com.welderex.room7th.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fendafen.lib.utils.BitmapUtils;
import com.fendafen.lib.utils.CodeString;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppGlobal;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 在指定的区间随机广播距离（视觉聚焦效果）
 */
public class RandomPopImageView extends FrameLayout {

	private List<MatchListBean> userList = new ArrayList<MatchListBean>();
	/**
	 * getRandomPoint reads this by user position, so it needs an entry for every user.
	 */
	private int[] ranArray;
	private Context mContext;
	/**
	 * Maps a user's index to the cell number later passed to getItemX and getItemY. PopThread
	 * writes each entry before sending its message.
	 */
	private HashMap<Integer, Integer> mPositionMap;
	/**
	 * Maps a match id to the invite id recorded by refreshToInviteRecieve. start clears it.
	 */
	private HashMap<Integer, Integer> mInviteMatchMap = new HashMap<Integer, Integer>();
	private int mMatchid = -1;

	private InviteSendDialog sendDialog;
	private InviteRecieveDialog receiveDialog;
	private PopThread popThread;

	
	/**
	 * The view is laid out as three columns, each a third of the screen width, and three rows,
	 * each a third of the screen height less 20 × density ratio. A 1080 px wide screen gives
	 * columns 360 px wide.
	 */
	public final static int X_WIDTH = AppGlobal.screenWidth / 3;
	public final static int Y_HEIGHT = (int) (AppGlobal.screenHeight / 3 - 20 * AppGlobal.screenDensityDpiRadio);
	public final static int DIAMETER = (int) (60 * AppGlobal.screenDensityDpiRadio);// 直径
	/**
	 * Each avatar is shifted by a random amount strictly between -DISTANCE_RANGE and
	 * +DISTANCE_RANGE.
	 */
	private int DISTANCE_RANGE = (int) (30 * AppGlobal.screenDensityDpiRadio);// 随机距离范围

	@SuppressLint("UseSparseArrays 并不知道返回的具体数量")
	public RandomPopImageView(Context context) {
		super(context);
		init(context);
	}

	public RandomPopImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mPositionMap = new HashMap<Integer, Integer>();
	}

	private void setData(List<MatchListBean> list) {
		userList.addAll(list);
		ranArray = CodeString.getRandomInteger(8, list.size(), true, false);
	}

	private int getRandomPoint(int index) {
		System.out.println("index="+index);
		// Cell 4, the centre, is replaced with 8, so no avatar lands in the middle and cell 8 may
		// hold two.
		return ranArray[index] == 4 ? 8 : ranArray[index];
	}

	/**
	 * Created with no looper argument, so it binds to the thread that builds the view. Messages
	 * from PopThread therefore touch views on that thread.
	 */
	private Handler popHandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);

			// arg1 is the user's index. Its cell was stored in mPositionMap just before the
			// message was sent.
			int ran = mPositionMap.get(msg.arg1);
			System.out.println("ran="+ran);
			MatchListBean bean = (MatchListBean) msg.obj;

			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(RandomPopImageView.this.mContext).inflate(R.layout.layout_match_pop_item, null);
			final NetworkImageView iv = (NetworkImageView) layout.findViewById(R.id.pop_img);
			iv.setErrorImageResId(R.drawable.default_image);
			iv.setDefaultImageResId(R.drawable.default_image);
			iv.setIndirectBitmapListener(new NetworkImageView.IndirectBitmapListener() {

				@Override
				public Bitmap indirectBitmap(Bitmap bitmap) {
					return BitmapUtils.toRoundBitmap(bitmap);
				}
			});
			iv.setImageUrl(AppUrl.getImageUrl(bean.getHeadurl()), VolleyHelper.getInstance(RandomPopImageView.this.mContext).getImageLoader());
			// Forces the avatar to a DIAMETER square, regardless of the inflated size.
			iv.getLayoutParams().width = DIAMETER;
			iv.getLayoutParams().height = DIAMETER;
			
			TextView nameTxt = (TextView) layout.findViewById(R.id.pop_txt);
			nameTxt.setText(((MatchListBean) msg.obj).getNickname());
			
			ImageView flagImg = (ImageView) layout.findViewById(R.id.pop_flag_img);
			// Status "1" shows the flag image, and any other status hides it.
			if ("1".equals(bean.getStatus())){
				flagImg.setVisibility(View.VISIBLE);
			} else {
				flagImg.setVisibility(View.GONE);
			}
			
			Animation anim = AnimationUtils.loadAnimation(RandomPopImageView.this.mContext, R.anim.alpha_scale);
			// addView appends the item, so its child index matches msg.arg1 as long as the
			// children were cleared before this run.
			RandomPopImageView.this.addView(layout);
			layout.startAnimation(anim);
			
			// Layout params are replaced after the item is added, placing its top-left corner at
			// the jittered cell position.
			setLayout(layout, getItemX(ran), getItemY(ran));
			RandomPopImageView.this.invalidate();
			layout.setOnClickListener(new AvatarClickListener(bean, msg.arg1));
		};
	};

	private class PopThread extends Thread {

		@Override
		public void run() {
			try {
				// Each user gets one message. The 400 ms sleep spaces out the pops, and an
				// interrupt during the sleep ends the loop.
				for (int i = 0; i < userList.size(); i++) {
					mPositionMap.put(i, getRandomPoint(i));

					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = i;
					msg.obj = userList.get(i);
					popHandler.sendMessage(msg);
					Thread.sleep(400);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * The match id is kept for the send dialog, and every user list replaces the previous one
	 * completely.
	 */
	public void start(List<MatchListBean> list, int matchid) {
		if (this.getChildCount() > 0 || popThread != null) {
			// Clearing the old avatars and their pop thread first keeps child indexes aligned with
			// the new userList.
			stop();
		}
		userList.clear();
		mInviteMatchMap.clear();
		mMatchid = matchid;
		setData(list);
		popThread = new PopThread();
		popThread.start();
	}

	public void stop() {
		if (popThread != null) {
			// The thread ends at its next sleep; its last messages are dropped after it has ended.
			popThread.interrupt();
			try {
				popThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			popThread = null;
			// Removing the queued pop messages means no avatar from the stopped run is added after
			// this point.
			popHandler.removeMessages(0);
		}
		removeAllViews();
		invalidate();
	}
	
	public void refreshToInviteRecieve(int matchid, int _inviteid) {
		// The invite id is stored even when no listed user has this match id. The receive dialog
		// reads it when that user is tapped.
		mInviteMatchMap.put(matchid, _inviteid);
		int index = -1;
		for (int i = 0; i < userList.size(); i++) {
			MatchListBean bean = userList.get(i);
			if (bean.getMatchid() == matchid) {
				index = i;
				userList.get(i).setStatus("1");
			}
		}
		if (index != -1 && index < this.getChildCount()) {			
			// An avatar that has not popped yet has no child here; it pops with the status set
			// above. If several entries share the match id, the last one is updated.
			RelativeLayout layout = (RelativeLayout) this.getChildAt(index);
			ImageView flagImg = (ImageView) layout.findViewById(R.id.pop_flag_img);
			
			flagImg.setVisibility(View.VISIBLE);
			this.invalidate();
		}
	}
	
	/**
	 * Reverses the flag for every user with this match id, but leaves the stored invite id in
	 * mInviteMatchMap.
	 */
	public void refreshToHandleInvite(int matchid) {
		int index = -1;
		for (int i = 0; i < userList.size(); i++) {
			MatchListBean bean = userList.get(i);
			if (bean.getMatchid() == matchid) {
				index = i;
				userList.get(i).setStatus("0");
			}
		}
		if (index != -1 && index < this.getChildCount()) {
			RelativeLayout layout = (RelativeLayout) this.getChildAt(index);
			ImageView flagImg = (ImageView) layout.findViewById(R.id.pop_flag_img);
			flagImg.setVisibility(View.GONE);
			
			this.invalidate();
		}
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Copies the view's current params into margin params, puts x and y into the left and top
	 * margins, and sets the width to DIAMETER with wrap-content height.
	 */
	public static void setLayout(View view, int x, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, y, 0, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        layoutParams.width = DIAMETER;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
    }
	
	// 控制浮动点在指定范围内随机偏移
	private int getRandomDistance() {
		// A random 0 or 1 picks the sign, and the magnitude is a whole number below
		// DISTANCE_RANGE.
		int booleanInt = (int) (Math.random() * 2);
		int ran = (int) (Math.random() * DISTANCE_RANGE);
		switch (booleanInt) {
		case 0:
			ran = 0 - ran;
			break;
		default:
			break;
		}
		return ran;
	}

	// 根据图片所在框格，获取X坐标
	private int getItemX(int ran) {
		// The column is ran % 3. With 360 px columns, cell 5 starts at 720 plus jitter. Cells 0,
		// 6, 3, 2 and 8 are nudged sideways by fractions of a column width, and the result is
		// clamped to [0, 3 × X_WIDTH − DIAMETER].
		int x = ran % 3 * X_WIDTH + getRandomDistance();
		switch (ran) {
		case 0:
		case 6:
			x = x + (int) (X_WIDTH * 0.4);
			break;
		case 3:
			x = x + (int) (X_WIDTH * 0.2);
			break;
		case 2:
			x = x - (int) (X_WIDTH * 0.4);
			break;
		case 8:
			x = x - (int) (X_WIDTH * 0.2);
			break;
		case 7:
			break;
		default:
			break;
		}
		if (x <= 0) {
			x = 0;
		} else if (x >= (X_WIDTH * 3 - DIAMETER)) {
			x = X_WIDTH * 3 - DIAMETER;
		}
		return x;
	}

	// 根据图片所在框格，获取Y坐标
	private int getItemY(int ran) {
		// The row is ran / 3. With 600 px rows, cell 8 starts at 1200 plus jitter and then moves
		// up by half a column width. The vertical nudges are also sized from X_WIDTH, and the
		// result is clamped to [0, 3 × Y_HEIGHT − DIAMETER].
		int y = ran / 3 * Y_HEIGHT + getRandomDistance();
		switch (ran) {
		case 0:
		case 2:
			y = y + (int) (X_WIDTH * 0.4);
			break;
		case 1:
			y = y + (int) (X_WIDTH * 0.2);
			break;
		case 6:
			y = y - (int) (X_WIDTH * 0.4);
			break;
		case 8:
			y = y - (int) (0.5 * X_WIDTH);
			break;
		case 3:
			break;
		case 5:
			break;
		case 7:
			y = y - (int) (X_WIDTH * 0.2);
			break;
		default:
			break;
		}
		if (y <= 0) {
			y = 0;
		} else if (y >= (Y_HEIGHT * 3 - DIAMETER)) {
			y = Y_HEIGHT * 3 - DIAMETER;
		}
		return y;
	}
	
	private class AvatarClickListener implements View.OnClickListener {
		private MatchListBean mAvatarBean;
		private int userListIndex;
		
		public AvatarClickListener(MatchListBean avatarBean, int _userListIndex) {
			this.mAvatarBean = avatarBean;
			this.userListIndex = _userListIndex;
		}
		
		@Override
		public void onClick(View v) {
			XLog.print("mAvatarBean.getStatus()="+mAvatarBean.getStatus());
			// 未接受邀请 未被邀请：邀请试跳
			if ("0".equals(mAvatarBean.getStatus())) {
				sendDialog = new InviteSendDialog(mContext, R.layout.layout_dialog_invite_send, mAvatarBean, mMatchid);
				sendDialog.open();
				sendDialog.setCanceledOnTouchOutside(true);
			} else {
				// 已发出邀请 ：接收挑战
				receiveDialog = new InviteRecieveDialog(mContext, R.layout.layout_dialog_invite_recieve, mAvatarBean,mInviteMatchMap.containsKey(userList.get(userListIndex).getMatchid())?mInviteMatchMap.get(userList.get(userListIndex).getMatchid()):-100);
				receiveDialog.open();
				receiveDialog.setCanceledOnTouchOutside(true);
			}
		}
		
	}

}
