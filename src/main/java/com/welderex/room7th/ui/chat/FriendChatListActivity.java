package com.welderex.room7th.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.db.InviteMessgeDao;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.R;
import com.welderex.room7th.adapter.chat.ChatFriendsAdapter;
import com.welderex.room7th.dao.friend.FriendImpl;
import com.welderex.room7th.entity.FriendBean;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.XLog;
import com.welderex.room7th.widget.deletelistview.ListViewCompat;
import com.welderex.room7th.widget.deletelistview.SlideView;
import com.welderex.room7th.widget.swipemenulistview.SwipeMenu;
import com.welderex.room7th.widget.swipemenulistview.SwipeMenuCreator;
import com.welderex.room7th.widget.swipemenulistview.SwipeMenuItem;
import com.welderex.room7th.widget.swipemenulistview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendChatListActivity extends InitHeadBaseActivity {

	private List<FriendBean> friendList = new ArrayList<FriendBean>();

	/** 输入法 **/
	private InputMethodManager inputMethodManager;

	/** 显示网络异常提示 **/
	public RelativeLayout errorItem;
	public TextView errorText;

	private ListViewCompat mListView;

	private ChatFriendsAdapter adapter;

	private SwipeMenuListView mSwipeLv;

	private SlideView mLastSlideViewWithStatusOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_conversation_history);

		initView();
		registerMsgReceiver();
		getFriendList();
	}

	private void initSlideLv() {

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setIcon(R.drawable.delete_icon_normal);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		mSwipeLv.setMenuCreator(creator);
		mSwipeLv.setSelector(new ColorDrawable(0));

		// step 2. listener item click event
		mSwipeLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

				adapter.getList().remove(position);
				adapter.notifyDataSetChanged();
				return false;
			}
		});

		mSwipeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				String username = adapter.getList().get(position).getIm_username();
				// new一个intent对象，并指定activity
				Intent intent01 = new Intent(FriendChatListActivity.this, ChatActivity.class);
				intent01.putExtra("userId", username);
				intent01.putExtra("TYPE", "FRIEND");
				intent01.putExtra("userBean", (Serializable) adapter.getList().get(position));
				// startActivity执行页面跳转
				startActivity(intent01);
			}
		});

		mSwipeLv.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});

		// test item long click
		mSwipeLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Toast.makeText(getApplicationContext(), position + " long click", Toast.LENGTH_SHORT).show();
				return false;
			}
		});

	}

	private void initView() {
		initHead("好友列表");
		// 获取输入法管理器
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 显示网络错误的控件
		errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);

		mListView = (ListViewCompat) findViewById(R.id.delete_list);

		mSwipeLv = (SwipeMenuListView) findViewById(R.id.swpie_listView);

		adapter = new ChatFriendsAdapter(this, friendList, mLastSlideViewWithStatusOn, new ChatFriendsAdapter.DeleteListener() {

			@Override
			public void onDelete(int position, String im_username) {
				deleteFriend(im_username, position);

			}
		});

		// 设置adapter
		mListView.setAdapter(adapter);
		mSwipeLv.setAdapter(adapter);

		mListView.setSelector(new ColorDrawable(0));

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String username = adapter.getList().get(position).getIm_username();
				// new一个intent对象，并指定activity
				view.setSelected(true);
				Intent intent01 = new Intent(FriendChatListActivity.this, ChatActivity.class);
				intent01.putExtra("userId", username);
				intent01.putExtra("TYPE", "FRIEND");
				intent01.putExtra("userBean", (Serializable) adapter.getList().get(position));
				// startActivity执行页面跳转
				startActivity(intent01);
			}
		});

	}

	/**
	 * 监听新消息
	 */
	private void registerMsgReceiver() {
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(6);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			doOrder(adapter.getList());
		}
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	/**
	 * 新消息广播接收，收到后重新排序列表
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String username = intent.getStringExtra("from");
			String msgid = intent.getStringExtra("msgid");
			XLog.e("环信接收到消息:", "来自" + username);
			// 收到这个广播的时候，message已经在db和内存里了，可以通过id获取mesage对象
			EMChatManager.getInstance().getMessage(msgid);
			doOrder(adapter.getList());
			adapter.notifyDataSetChanged();
		}
	}

	private NewMessageBroadcastReceiver receiver;

	public void refresh() {
		adapter.notifyDataSetChanged();// 刷新列表
	}

	private void getFriendList() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", SharedPreferencesHelper.getInstance(this).getLoginUser().userid);
		map.put("pn", "1");
		map.put("ps", "1000");
		map.put("token", SharedPreferencesHelper.getInstance(this).getLoginUser().token);

		new FriendImpl() {

			@Override
			public void requestResult(List<FriendBean> data) {
				super.requestResult(data);
				if (data != null && data.size() > 0) {
					doOrder(data);
					adapter.getList().addAll(data);
					refresh();
					XLog.print("listView.size=" + mListView.getCount());
				} else if (friendList.size() <= 0) {
					ToastUtils.shortToast(FriendChatListActivity.this, "您还没有好友哦~");
				} else {
					ToastUtils.shortToast(FriendChatListActivity.this, "所有的好友都在这儿了~");
				}

			}

		}.getFriendList(this, map);

	}

	/**
	 * 排序规则<br>
	 * 1.未读消息在前，已读消息在后<br>
	 * 2.在上述分类的前提下再比对消息的时间戳<br>
	 * 3.时间相同时保持原有顺序
	 */
	private void doOrder(List<FriendBean> tobeOrdered) {
		List<FriendBean> unreadlist = new ArrayList<FriendBean>();
		List<FriendBean> readlist = new ArrayList<FriendBean>();
		for (int i = 0; i < tobeOrdered.size(); i++) {
			EMConversation con = tobeOrdered.get(i).getConversation();
			if (con != null) {
				if (con.getUnreadMsgCount() > 0) {
					unreadlist.add(tobeOrdered.get(i));
				} else {
					readlist.add(tobeOrdered.get(i));
				}
			}
		}
		doOrderByTime(readlist);
		doOrderByTime(unreadlist);
		tobeOrdered.clear();
		tobeOrdered.addAll(unreadlist);
		tobeOrdered.addAll(readlist);
	};

	private void doOrderByTime(List<FriendBean> tobeOrdered) {

		Collections.sort(tobeOrdered, new Comparator<FriendBean>() {
			@Override
			public int compare(FriendBean f1, FriendBean f2) {
				EMConversation con1 = f1.getConversation();
				EMConversation con2 = f2.getConversation();
				if (con1 == null || con2 == null) {
					return 0;
				} else {
					if (con1.getMsgCount() == 0 && con2.getMsgCount() == 0)
						return 0;
					else if (con1.getMsgCount() == 0 && con2.getMsgCount() > 0)
						return 1;
					else if (con1.getMsgCount() > 0 && con2.getMsgCount() == 0)
						return -1;
					else {
						EMMessage msg1 = f1.getConversation().getAllMessages().get(f1.getConversation().getAllMessages().size() - 1);
						EMMessage msg2 = f2.getConversation().getAllMessages().get(f2.getConversation().getAllMessages().size() - 1);
						if (msg1.getMsgTime() < msg2.getMsgTime()) {
							return 1;
						} else if (msg1.getMsgTime() > msg2.getMsgTime()) {
							return -1;
						} else {
							return 0;
						}
					}
				}
			}
		});
	}

	/**
	 * 删除好友<br>
	 * 上传服务器后在回调中刷新数据
	 */
	private void deleteFriend(final String im_Username, final int position) {
		final FriendBean friend = adapter.getList().get(position);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", SharedPreferencesHelper.getInstance(this).getLoginUser().userid);
		map.put("friendid", String.valueOf(friend.getUserid()));
		map.put("token", SharedPreferencesHelper.getInstance(this).getLoginUser().token);
		new FriendImpl() {

			@Override
			public void requestResultString(String data) {
				super.requestResultString(data);
				if (!TextUtils.isEmpty(data)) {
					EMConversation tobeDeleteCons = EMChatManager.getInstance().getConversation(im_Username);
					EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
					InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(FriendChatListActivity.this);
					inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
					adapter.getList().remove(friend);
					adapter.notifyDataSetChanged();
				}
			}
		}.deleteFriend(this, map);
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
