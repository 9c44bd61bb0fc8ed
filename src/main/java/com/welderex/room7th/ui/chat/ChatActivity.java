/*
 * Chat screen for one user or group, used both for friends and for the timed chat after a match.
 * The intent sets the mode: chatType picks group or single, TYPE "MATCH" picks match mode, and
 * userBean supplies the header name and the profile dialog. Messages are read from the SDK
 * conversation and shown as plain "name：text" strings, and a broadcast receiver reloads them when
 * a message from this peer arrives. In match mode a countdown runs in the title and opens the
 * date-choice screen when it ends.
 */
package com.welderex.room7th.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welderex.room7th.R;
import com.welderex.room7th.constants.ChatConstant;
import com.welderex.room7th.entity.FriendBean;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
import com.welderex.room7th.widget.PersonalInfoDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：好友聊天，或匹配后的七分钟限时聊天
 */
@ContentView(R.layout.layout_chat)
public class ChatActivity extends InitHeadBaseActivity {

	/**
	 * Points at the most recently created instance and is cleared on destroy only if it still
	 * points here, so an older screen's teardown can't wipe a newer one.
	 */
	public static ChatActivity activityInstance = null;
	// 约会成功后置位：回到聊天时停止倒计时
	public static boolean heartNeedsRefresh = false;

	@ViewInject(R.id.chat_listview)
	private ListView chatListView;
	@ViewInject(R.id.chat_content_edt)
	private EditText contentEdt;

	private String toChatUsername, nickname;
	private FriendBean friendBean;
	private MatchListBean matchListBean;
	private EMConversation conversation;
	private List<String> messageList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private CountDownTimer chatTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		activityInstance = this;
		boolean isMatch = "MATCH".equals(getIntent().getStringExtra("TYPE"));
		if (getIntent().getIntExtra("chatType", ChatConstant.CHATTYPE_SINGLE) == ChatConstant.CHATTYPE_GROUP) {
			// In group mode the group id serves as both the header title and the peer id.
			toChatUsername = nickname = getIntent().getStringExtra("groupId");
		} else {
			toChatUsername = getIntent().getStringExtra("userId");
			if (isMatch) {
				matchListBean = (MatchListBean) getIntent().getSerializableExtra("userBean");
				// Uses the peer id as the title when no bean was passed.
				nickname = matchListBean != null ? matchListBean.getNickname() : toChatUsername;
			} else {
				friendBean = (FriendBean) getIntent().getSerializableExtra("userBean");
				nickname = friendBean != null ? friendBean.getNickname() : toChatUsername;
			}
		}
		initHead(nickname);
		// The profile button appears only when a bean was passed, and PersonalInfoDialog gets a
		// flag saying which of the two beans is set.
		if (friendBean != null || matchListBean != null) {
			rightTxt.setText("资料");
			rightTxt.setVisibility(View.VISIBLE);
			rightTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new PersonalInfoDialog(ChatActivity.this, R.layout.layout_dialog_personal_info,
							friendBean != null, friendBean, matchListBean).open();
				}
			});
		}
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messageList);
		chatListView.setAdapter(adapter);
		refreshMessages();
		registerReceiver(newMessageReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		if (isMatch) startChatTimer();
	}

	// 七分钟倒计时，结束后进入选择约会界面
	private void startChatTimer() {
		chatTimer = new CountDownTimer(ChatConstant.CHAT_TIME, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the partial second; for example, 419500 ms left gives 419
				// s, shown as 06:59.
				long second = millisUntilFinished / 1000;
				titleTxt.setText(String.format("%s %02d:%02d", nickname, second / 60, second % 60));
			}

			@Override
			public void onFinish() {
				titleTxt.setText(nickname);
				Intent intent = new Intent(ChatActivity.this, ChoseDateActivity.class);
				intent.putExtra("headUrl", matchListBean != null ? matchListBean.getHeadurl() : "");
				// The inviteid extra this screen received is passed on unchanged to the date
				// screen.
				intent.putExtra("inviteid", getIntent().getStringExtra("inviteid"));
				intent.putExtra("toChatUserName", toChatUsername);
				startActivity(intent);
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset before acting so the cancel happens on one resume only, and the title
		// loses its countdown suffix.
		if (heartNeedsRefresh) {
			heartNeedsRefresh = false;
			if (chatTimer != null) chatTimer.cancel();
			titleTxt.setText(nickname);
		}
	}

	private void refreshMessages() {
		messageList.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// Messages whose sender is the peer get the peer's name, and every other sender,
			// including this account, shows as 我.
			messageList.add((toChatUsername.equals(message.getFrom()) ? nickname : "我") + "：" + message.getText());
		}
		// Opening or refreshing the screen marks the conversation as read, so list badges drop to
		// zero.
		conversation.resetUnreadMsgCount();
		adapter.notifyDataSetChanged();
		chatListView.setSelection(messageList.size() - 1);
	}

	@OnClick(R.id.chat_send_btn)
	public void sendClick(View view) {
		String content = contentEdt.getText().toString();
		// Blank or whitespace-only input is ignored, while non-blank text is sent untrimmed.
		if (content.trim().length() == 0) return;
		EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
		contentEdt.setText("");
		refreshMessages();
	}

	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts whose from extra matches this peer cause a reload.
			if (toChatUsername.equals(intent.getStringExtra("from"))) refreshMessages();
		}
	};

	@Override
	protected void onDestroy() {
		// The timer is cancelled first so that onFinish can't open the date screen after this one
		// is gone.
		if (chatTimer != null) chatTimer.cancel();
		unregisterReceiver(newMessageReceiver);
		if (activityInstance == this) activityInstance = null;
		super.onDestroy();
	}
}
