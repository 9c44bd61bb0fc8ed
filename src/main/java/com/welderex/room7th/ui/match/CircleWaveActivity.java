/*
 * Runs the matching screen: it gets the device location, sends it with the chosen gender filter in
 * a match request, waits seven seconds, then fetches the matched users and hands them to the
 * pop-up avatar view. Invitation broadcasts drive the rest. Incoming invites and refusals refresh
 * the avatar view. An accepted answer sends an answer-invite request, and a notify message with
 * startim true opens MatchSuccessActivity and closes this screen. The receiver and the network
 * callbacks share the flags isFirstMatch and isMatchAnswerIng, which let one accepted answer
 * proceed at a time and block the back key while its request runs.
 */
package com.welderex.room7th.ui.match;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.BDLocation;
import com.fendafen.lib.utils.BDLocationUtils;
import com.fendafen.lib.utils.BitmapUtils;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppGlobal;
import com.welderex.room7th.dao.invite.AnswerinviteImpl;
import com.welderex.room7th.dao.match.MatchImpl;
import com.welderex.room7th.entity.match.AnswerInviteBean;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.entity.match.MatchPoint;
import com.welderex.room7th.ui.Room7thApp;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.VolleyHelper;
import com.welderex.room7th.util.XLog;
import com.welderex.room7th.widget.BottomPopWindow;
import com.welderex.room7th.widget.CircleWaveView;
import com.welderex.room7th.widget.RandomPopImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CircleWaveActivity extends InitHeadBaseActivity implements OnClickListener{
	private CircleWaveView circleWaveView;
	private RandomPopImageView ranView;
	private ReceiveInviteReceiver mMessageReceiver;
	private Button stopBtn,startBtn;
	private NetworkImageView userImg;
	private BottomPopWindow bottomPopWindow;
	/**
	 * Match id from the match request, stored by setMatch's delayed callback and passed to the
	 * avatar view when it starts; -1 until then.
	 */
	private int mMatchId =-1;
	/**
	 * Sent as match_gender: 1 after the girl button, 0 after the man button, -1 for all (the
	 * default). A change only affects the next setMatch call.
	 */
	private int matchGender = -1;
	/**
	 * Users shown in the avatar view. Cleared at each new round and searched by matchid when an
	 * invite completes.
	 */
	private List<MatchListBean> avatarList = new ArrayList<>();
	/**
	 * True while an accepted invite answer may still be taken. The first JPUSH_ANSWER_INVITE
	 * clears it, so later ones are ignored until a failed request, a rejected answer or a new
	 * match list sets it back.
	 */
	private boolean isFirstMatch=true;
	/**
	 * Set while an answer-invite request is in flight; onKeyDown consumes the back key while it is
	 * true. Only a request that returns no bean clears it here.
	 */
	private boolean isMatchAnswerIng =false;
	/**
	 * Timer created by SuccessWatingReceiver and cancelled by a notify message or by onStop.
	 */
	private CountDownTimer mCountDownTimer =null;
	
	private TextView statusTxt;
	private TextView rematchTxt;
	
    /**
     * Gender pop-up buttons: each one closes the pop-up first, then sets matchGender. Unknown ids
     * leave the filter unchanged.
     */
    private OnClickListener itemsOnClick = new OnClickListener(){
        public void onClick(View v) {
        	bottomPopWindow.dismiss();
            switch (v.getId()) {
            case R.id.btn_pick_girl:
            	matchGender = 1;
                break;
            case R.id.btn_pick_man:
            	matchGender = 0;
                break;
            case R.id.btn_pick_all:
            	matchGender = -1;
                break;
            default:
                break;
            }
        }
    };
	
	Handler mHandler = new Handler();
	/**
	 * Starts the avatar animation with the current list and match id, and swaps the status text
	 * for the rematch link. initData calls run() directly instead of posting it.
	 */
	Runnable mRunnable = new Runnable(){
		@Override
		public void run() {
			ranView.start(avatarList,mMatchId);
			statusTxt.setVisibility(View.GONE);
			rematchTxt.setVisibility(View.VISIBLE);
		}
	};
	
	public static final String SUCCESS_ASEWER_WATING ="SUCCESS_ASEWER_WATING";
	// Held only by apps signed like this one (see the manifest), so other apps cannot send to the invite receivers.
	public static final String INVITE_PERMISSION ="com.welderex.room7th.permission.INVITE";
	private BroadcastReceiver SuccessWatingReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, final Intent intent) {
			XLog.print("---SuccessWatingReceiver--");
			 
			// If no notify message cancels it within six seconds, onFinish shows the late-join
			// toast and refreshes the avatar view with the INVITE_REFUSED extra (-1 when absent).
			// onTick is empty because only the end matters.
			mCountDownTimer = new CountDownTimer(6000, 1000) {
			     public void onTick(long millisUntilFinished) {
			     }
	
			     public void onFinish() {
			    	 ToastUtils.shortToast(CircleWaveActivity.this,"下手慢了，对方已加入聊天");
			    	 ranView.refreshToHandleInvite(intent.getIntExtra("INVITE_REFUSED", -1));
			     }
			  }.start();
		}
	};
	
	public static final String[] names =new String[] { "摸摸哒","呵呵哒","么么哒","棒棒哒","坏坏哒","萌萌哒" }; 
	/**
	 * Only imgs[0] is read in this class, as the demo image for every matched user.
	 */
	public static final int[] imgs =new int[] { R.drawable.ic_avatar_middle,R.drawable.ic_avatar_girl2,R.drawable.ic_avatar_girl3,R.drawable.ic_avatar_middle,R.drawable.ic_avatar_girl2,R.drawable.ic_avatar_girl3 }; 
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_circlewave);
		
		// Receivers are registered before the first match starts, so invites that arrive while the
		// match request is running still reach this screen.
		registerMessageReceiver();
		initView();
		startToMatch();
	}

	private void initView() {
		initHeader();
		statusTxt = (TextView)findViewById(R.id.status_txt);
		rematchTxt = (TextView)findViewById(R.id.rematch_txt);
		userImg = (NetworkImageView)findViewById(R.id.user_img);
		// Side length is 80 scaled by the density ratio. For example, a ratio of 2.0 gives 160
		// pixels.
		userImg.getLayoutParams().width = (int)(80*AppGlobal.screenDensityDpiRadio);
		userImg.getLayoutParams().height =(int)(80*AppGlobal.screenDensityDpiRadio);
		
		userImg.setErrorImageResId(R.drawable.default_image);
		userImg.setDefaultImageResId(R.drawable.default_image);
		// Every loaded bitmap is made round before it is displayed.
		userImg.setIndirectBitmapListener(new NetworkImageView.IndirectBitmapListener() {
			
			@Override
			public Bitmap indirectBitmap(Bitmap bitmap) {
				return BitmapUtils.toRoundBitmap(bitmap);
			}
		});
		rematchTxt.setOnClickListener(this);
		
		circleWaveView = (CircleWaveView)findViewById(R.id.view_circlewave);
		ranView = (RandomPopImageView)findViewById(R.id.frameLayout1);
		userImg.setImageUrl(SharedPreferencesHelper.getInstance(this).getLoginUser().headurl, VolleyHelper.getInstance(this).getImageLoader());
	}

	private void initHeader() {
		initHead(getResources().getString(R.string.app_name));
		titleTxt.setTextColor(getResources().getColor(R.color.app_font_orange));
		rightTxt.setVisibility(View.VISIBLE);
		rightTxt.setBackgroundResource(R.drawable.right_btn_bg);
		rightTxt.setOnClickListener(this);
	}
	
	/**
	 * Marks each matched user with status "0" and the first demo image, appends them to avatarList
	 * and starts the animation. A null list shows the rematch link instead. An empty non-null list
	 * still runs mRunnable, with nothing to show.
	 */
	private void initData(List<MatchListBean> matchList){
		if(matchList!=null){
			for(int i=0;i<matchList.size();i++){
	    		MatchListBean matchListBean = matchList.get(i);
	    		matchListBean.setStatus("0");
	    		matchListBean.setDemoUrl(imgs[0]);
	    		avatarList.add(matchListBean);
	    	}
			mRunnable.run();
		}else{
			statusTxt.setVisibility(View.GONE);
			rematchTxt.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sends the login user's id and token, the last stored coordinates, the movie id from the
	 * launching intent, the gender filter and a maximum of 8. A non-null result waits 7000 ms on
	 * mHandler before its id is stored and the list is fetched. A null result ends the round with
	 * a toast and the rematch link.
	 */
	private void setMatch(){
		 Map<String, String> params =new HashMap<String,String>();
 		 params.put("userid",SharedPreferencesHelper.getInstance(this).getLoginUser().userid);
 		 params.put("lat",Room7thApp.lat);
 		 params.put("lng",Room7thApp.lon);
		 params.put("match_movie_id",getIntent().getStringExtra("match_movie_id"));
 		 params.put("match_gender",matchGender+"");
 		 params.put("match_maxnum","8");
 		 params.put("token",SharedPreferencesHelper.getInstance(this).getLoginUser().token);
 		
        new MatchImpl(){
        	 public void requestResultBean(final MatchPoint data) {
     			if(data!=null){
     				// Posted on mHandler so that onDestroy's removeCallbacksAndMessages drops it
     				// if the screen closes during the wait.
     				mHandler.postDelayed(new Runnable() {
     					
     					@Override
     					public void run() {
     						XLog.print("start to get MatchList");
     						mMatchId = data.getMatchid();
     						getMatchResult(data);	
     					}
     				}, 7000);
         			
         		}else{
         			statusTxt.setVisibility(View.GONE);
         			rematchTxt.setVisibility(View.VISIBLE);
         			ToastUtils.shortToast(CircleWaveActivity.this, "没有找到小伙伴，请稍后重试~");
         		}
        	 }}.setMatch(this, params);
	}
	
	/**
	 * Fetches the users for one match id. The list is only logged here; a null or empty list gets
	 * a toast. In every case isFirstMatch is reopened and initData decides between animating and
	 * showing the rematch link.
	 */
	private void getMatchResult(final MatchPoint matchPoint) {
		Map<String, String> params =new HashMap<String,String>();
		params.put("userid",SharedPreferencesHelper.getInstance(this).getLoginUser().userid);
		params.put("matchid",String.valueOf(matchPoint.getMatchid()));
		params.put("token",SharedPreferencesHelper.getInstance(this).getLoginUser().token);
		 new MatchImpl(){
			@Override
			public void requestResult(List<MatchListBean> matchList) {
				super.requestResult(matchList);
				if(matchList!=null&&matchList.size()>0){
					XLog.print("-------------------------------");
					for(MatchListBean matchListBean:matchList){
						XLog.print("userId="+matchListBean.getUserid()+";matchid="+matchListBean.getMatchid()+";nickname="+matchListBean.getNickname());
					}
				}else{
					ToastUtils.shortToast(CircleWaveActivity.this, "没有找到小伙伴，请稍后重试~");
				}
				XLog.print("-------------------------------");
				isFirstMatch = true;
				initData(matchList);
			}
				
			 
		 }.getMatchList(this, params);	
	}
	
	/**
	 * Resets the screen for a fresh round (empty list, stopped animation, status text shown), then
	 * requests a location. A null location ends the round with the rematch link. Otherwise the
	 * coordinates are stored on Room7thApp as strings, where setMatch reads them.
	 */
	private void startToMatch(){
		avatarList.clear();
		ranView.stop();
		statusTxt.setVisibility(View.VISIBLE);
		rematchTxt.setVisibility(View.GONE);
		
		
		// The listener is set before requestLocation so that the result is delivered here. POI
		// results are ignored.
		BDLocationUtils.setLocationListener(new BDLocationUtils.LocationListener() {
			
			@Override
			public void getReceiveLocation(BDLocation arg0) {
				if(arg0 == null){
					ToastUtils.shortToast(CircleWaveActivity.this, "没有获取到您的位置~");
					statusTxt.setVisibility(View.GONE);
					rematchTxt.setVisibility(View.VISIBLE);
				 }else {
					 XLog.print("lon="+arg0.getLongitude() +"/n"+"+lat="+arg0.getLatitude());
					 Room7thApp.lon =String.valueOf(arg0.getLongitude());
					 Room7thApp.lat =String.valueOf(arg0.getLatitude()) ;
					 setMatch();
				 }
			}

			@Override
			public void getReceivePoi(BDLocation arg0) {
				
			}
		});
		BDLocationUtils.requestLocation();
	}
	
	@Override
	public void onClick(View view) {
		// The rematch link restarts the whole round. The header's right button opens the gender
		// pop-up, anchored at the bottom centre of R.id.main.
		if(view == rematchTxt){
			startToMatch();
		}else if(view == rightTxt){
		 System.out.println("show");
		  //实例化底部性别选择弹窗
	        bottomPopWindow = new BottomPopWindow(CircleWaveActivity.this, itemsOnClick);
	        bottomPopWindow.showAtLocation((View) findViewById(R.id.main),   
	                Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); 
		}
	}
	
	/**
	 * Both filters use priority 1000 and require senders to hold INVITE_PERMISSION. The invite
	 * receiver takes four actions; the waiting receiver takes only SUCCESS_ASEWER_WATING.
	 */
	public void registerMessageReceiver() {
        mMessageReceiver = new ReceiveInviteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("JPUSH_ANSWER_NOITFY_INVITE");
        filter.addAction("JPUSH_INVITE");
        filter.addAction("INVITE_REFUSED");
        filter.addAction("JPUSH_ANSWER_INVITE");
        registerReceiver(mMessageReceiver, filter, INVITE_PERMISSION, null);
        
        IntentFilter filterSuc = new IntentFilter();
        filterSuc.setPriority(1000);
        filterSuc.addAction(SUCCESS_ASEWER_WATING);
        registerReceiver(SuccessWatingReceiver, filterSuc, INVITE_PERMISSION, null);
    }
	
	/**
	 * Reports the accepted invite to the server. On a non-null bean it opens MatchSuccessActivity
	 * and finishes this screen, passing the matched user from avatarList (null if not found), the
	 * invite id as a string, the chat user name, the movie name and the bean's invite count. On
	 * null it clears isMatchAnswerIng and reopens isFirstMatch, so another answer can be taken.
	 */
	private void sendAnswerInvite(final int inviteid,final int matchid,final String im_userName){
		Map<String, String> params =new HashMap<String,String>();
	    params.put("userid", SharedPreferencesHelper.getInstance(this).getLoginUser().userid);
	    params.put("inviteid", String.valueOf(inviteid));
	    params.put("invited_matchid",String.valueOf(matchid));
	    params.put("token",SharedPreferencesHelper.getInstance(this).getLoginUser().token);
		new AnswerinviteImpl(){
			@Override
			public void requestResultBean(final AnswerInviteBean bean) {
				if(bean!=null){
					Intent matchSuccessIntent =new Intent(CircleWaveActivity.this,MatchSuccessActivity.class);
					matchSuccessIntent.putExtra("userBean", getUserByMatchId(matchid));  
				    matchSuccessIntent.putExtra("inviteid", String.valueOf(inviteid)); 
				    matchSuccessIntent.putExtra("userId", im_userName); 
				    matchSuccessIntent.putExtra("match_movie_name", getIntent().getStringExtra("match_movie_name"));
				    matchSuccessIntent.putExtra("invite_count", bean.getInvite_count()); 
					CircleWaveActivity.this.startActivity(matchSuccessIntent);
					CircleWaveActivity.this.finish();
					
				}else{
					isMatchAnswerIng=false;
					isFirstMatch=true;
				}
				
			}}.sendAnswerInvite(this, params);
	}
	
	//根据matchid找到用户
    private MatchListBean getUserByMatchId(final int matchid){
		// Linear search: the first bean with an equal matchid is returned, and null comes back
		// when none matches or the list has been cleared.
		for(int i=0;i<avatarList.size();i++){
			MatchListBean bean = avatarList.get(i);
			if(matchid == bean.getMatchid()){
				return bean;
			}
		}
    	return null;
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the pending late-join timer so that its toast and refresh do not fire after the
		// screen leaves the foreground.
		if(mCountDownTimer !=null){
			try{
				mCountDownTimer.cancel();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the delayed match-list fetch so it cannot run after destruction.
		mHandler.removeCallbacksAndMessages(null);
		 // Any exception thrown while unregistering is ignored.
		 try{
			 if(mMessageReceiver!=null){
				  unregisterReceiver(mMessageReceiver);
			 }
			 if(SuccessWatingReceiver!=null){
				  unregisterReceiver(SuccessWatingReceiver);
			 }
			
		 }catch(Exception e){}
	}
	 
	 
	/*
	 * 接受邀请消息广播
	 */
	 public class ReceiveInviteReceiver extends BroadcastReceiver {
		 
	    /**
	     * Dispatches on the action. JPUSH_INVITE carries JSON with inviteMatchid and inviteid for
	     * the avatar view, and INVITE_REFUSED carries an int id. JPUSH_ANSWER_INVITE and
	     * JPUSH_ANSWER_NOITFY_INVITE carry JSON that decides whether to move on to
	     * MatchSuccessActivity. Unparsable invite JSON is logged and the invite is dropped.
	     */
	    @Override
	    public void onReceive(final Context context, final Intent intent) {
	    	System.out.println("---"+intent.getAction()+"---");
	    	if("JPUSH_INVITE".equals(intent.getAction())){
	    	    String extras =intent.getStringExtra("JPUSH_INVITE");
	    		try {
					JSONObject jsonObject =new JSONObject(extras);
					ranView.refreshToInviteRecieve(jsonObject.getInt("inviteMatchid"),jsonObject.getInt("inviteid"));
			    } catch (Exception e) {
					e.printStackTrace();
	            }
	    	}else if ("INVITE_REFUSED".equals(intent.getAction())){
	        	XLog.print("send broadcast success");
	        	ranView.refreshToHandleInvite(intent.getIntExtra("INVITE_REFUSED", -1));
	        }else if("JPUSH_ANSWER_INVITE".equals(intent.getAction())){
	        	XLog.print("---JPUSH_ANSWER_INVITE--");
	        	// isFirstMatch is cleared before parsing, so a second answer broadcast that
	        	// arrives meanwhile is ignored.
	        	if(isFirstMatch){
	        		isFirstMatch = false;
	               	String extrastr =intent.getStringExtra("JPUSH_ANSWER_INVITE");
	            	int answer =-1;
	            	String im_userName="";
	            	int matchid =-1;
	            	int inviteid=-100;
	        		// A missing or malformed field leaves answer at -1, which takes the reset
	        		// branch below.
	        		try{
	        			JSONObject jsonObject = new JSONObject(extrastr);
	        			answer = jsonObject.getInt("answer");
	        			im_userName =jsonObject.getString("im_username");
	        			inviteid =jsonObject.getInt("inviteid");
	        			XLog.print("receive inviteid= "+jsonObject.getInt("inviteid")+"inviteid="+inviteid);
	                	matchid =jsonObject.getInt("invited_matchid");
	           		}catch(Exception e){
	           			answer =-1;
	           		}
	        		
	        		// Only answer 2 starts the answer-invite request. Any other value reopens
	        		// isFirstMatch.
	        		if(answer!=-1&&answer ==2){//被邀请方接受邀请
	        			isMatchAnswerIng=true;
	        			sendAnswerInvite(inviteid,matchid,im_userName);
	        		}else{
	        			isFirstMatch = true;
	        		}
		        }
	        }else if("JPUSH_ANSWER_NOITFY_INVITE".equals(intent.getAction())){//进行匹配跳转消息
		        	XLog.print("---JPUSH_ANSWER_NOITFY_INVITE--");
		        	// A notify message supersedes the six-second late-join timer, so the timer is
		        	// cancelled before anything else.
		        	if(mCountDownTimer != null){
		        		mCountDownTimer.cancel();
		        	}
		        	String extrastr =intent.getStringExtra("JPUSH_ANSWER_NOITFY_INVITE");
		        	boolean startim =false;
		        	int inviteid=-100;
		        	int matchid =-1;
		        	String im_userName="";
	        		// Any parse failure makes startim false. That takes the late-join branch,
	        		// where matchid may still be -1.
	        		try{
	        			JSONObject jsonObject = new JSONObject(extrastr);
	        			inviteid = jsonObject.getInt("inviteid");
	        			im_userName =jsonObject.getString("im_username");
	        			startim =jsonObject.getBoolean("startim");
	        			matchid =jsonObject.getInt("invite_matchid");
	           		}catch(Exception e){
	           			startim =false;
	           			e.printStackTrace();
	           		}
		        	
		        	if(startim){
		        		Intent matchSuccessIntent =new Intent(CircleWaveActivity.this,MatchSuccessActivity.class);
						matchSuccessIntent.putExtra("userBean", getUserByMatchId(matchid));  
		        		matchSuccessIntent.putExtra("inviteid", String.valueOf(inviteid)); 
					    matchSuccessIntent.putExtra("userId", im_userName); 
					    matchSuccessIntent.putExtra("match_movie_name", getIntent().getStringExtra("match_movie_name"));
					    // -1 tells MatchSuccessActivity to hide its invite-count row.
					    matchSuccessIntent.putExtra("invite_count", -1); 
					    CircleWaveActivity.this.startActivity(matchSuccessIntent);
						CircleWaveActivity.this.finish();
		        	}else{
		        		ToastUtils.shortToast(CircleWaveActivity.this, "下手慢了，对方已加入聊天");
		        		ranView.refreshToHandleInvite(matchid);
		        	}
		        }
	    	
	    }
	 }
	 
	 
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// While an answer request is in flight the back key is consumed, so the screen cannot
			// be left mid-request. Other keys go to the superclass.
			if ((keyCode == KeyEvent.KEYCODE_BACK)&&isMatchAnswerIng){
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}
}
