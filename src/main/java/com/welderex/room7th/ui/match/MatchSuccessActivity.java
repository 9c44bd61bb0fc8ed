/*
 * Shows a brief match confirmation: both users' avatars, rounded, a title naming the matched user
 * and the movie, and the invite count when one was passed. After 2000 ms it opens ChatActivity
 * with the matched user bean, plus the invite id and chat user id from its own intent and TYPE set
 * to MATCH. It then finishes, and key presses cannot skip that hand-off.
 */
package com.welderex.room7th.ui.match;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.fendafen.lib.utils.BitmapUtils;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppGlobal;
import com.welderex.room7th.constants.AppUrl;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
import com.welderex.room7th.ui.chat.ChatActivity;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;

public class MatchSuccessActivity extends InitHeadBaseActivity {
	
	private ImageView matchImg,userImg;
	private MatchListBean bean;
	private TextView inviteCountTxt,titleTxt;
	private LinearLayout inviteCountLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_match_success);
		initView();
	}

	private void initView() {
		initHead("七号厢");
		leftImg.setVisibility(View.GONE);
		// Null when the launching screen found no user with the invited match id; the title and
		// the matched avatar both allow for that.
		bean =(MatchListBean)getIntent().getSerializableExtra("userBean");
		userImg = (ImageView)findViewById(R.id.user_img);
		matchImg = (ImageView)findViewById(R.id.match_img);
		inviteCountTxt = (TextView)findViewById(R.id.matchSuccess_count_txt);
		titleTxt = (TextView)findViewById(R.id.matchSuccess_title_txt);
		inviteCountLayout = (LinearLayout)findViewById(R.id.matchSuccess_count_layout);
		initMainData();
	}
	
	private void initMainData(){
		// -1 means no count and hides the row, as when the notify path launches this screen. Any
		// other value, 0 included, is shown.
		int inviteCount=getIntent().getIntExtra("invite_count", -1);
		inviteCountTxt.setText(""+inviteCount);
		if(inviteCount==-1){
			inviteCountLayout.setVisibility(View.GONE);
		}else{
			inviteCountLayout.setVisibility(View.VISIBLE);
		}
		// A null bean leaves the name part of the title empty.
		titleTxt.setText("你和"+(bean!=null?bean.getNickname():"")+"共同喜欢"+getIntent().getStringExtra("match_movie_name"));
		
		// Both avatars are 100 scaled by the density ratio, so a ratio of 1.5 gives 150 pixels per
		// side.
		userImg.getLayoutParams().width = (int)(100*AppGlobal.screenDensityDpiRadio);
		userImg.getLayoutParams().height =(int)(100*AppGlobal.screenDensityDpiRadio);
		matchImg.getLayoutParams().width = (int)(100*AppGlobal.screenDensityDpiRadio);
		matchImg.getLayoutParams().height =(int)(100*AppGlobal.screenDensityDpiRadio);
 		// Max width and height of 0 make Volley decode at full size, here in ARGB_4444. Errors are
 		// ignored, so the view keeps whatever it showed before.
 		ImageRequest imageRequest_User = new ImageRequest( AppUrl.getImageUrl(SharedPreferencesHelper.getInstance(this).getLoginUser().headurl), 
				new Response.Listener<Bitmap>() {
					@Override
						public void onResponse(Bitmap bitmap) {
							userImg.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
						}
						}, 0, 0, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							}
							});
 		VolleyHelper.getInstance(this).addToRequestQueue(imageRequest_User);
    	if(bean!=null){
    		ImageRequest imageRequest = new ImageRequest( AppUrl.getImageUrl(bean.getHeadurl()), 
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
								matchImg.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
							}
							}, 0, 0, Bitmap.Config.ARGB_4444, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								}
								});
			VolleyHelper.getInstance(this).addToRequestQueue(imageRequest);
    	}
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				XLog.print("userId MatchSuccessActivity="+getIntent().getStringExtra("userId"));
				// The bean is forwarded as received, so ChatActivity also gets null when no user
				// was found. Finishing afterwards keeps this screen out of the back stack.
				MatchSuccessActivity.this.startActivity(new Intent(MatchSuccessActivity.this,ChatActivity.class).putExtra("userBean", bean)
						.putExtra("inviteid", getIntent().getStringExtra("inviteid"))
						.putExtra("TYPE", "MATCH").putExtra("userId", getIntent().getStringExtra("userId")));
				MatchSuccessActivity.this.finish();
			}
		}, 2000);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, back included, so the user stays here until the timed
		// hand-off.
		return false;
	}

}
