/*
 * Shows the logged-in user's friends as a list of their chat conversations. Friends load once from
 * the server, and each one is mapped to its conversation. The list is ordered by the time of the
 * latest message. friendList and conversationList are both held by the adapter and read in place,
 * so every change to them ends in refresh. Tapping a row opens a chat. Long-pressing offers
 * delete, which removes the friend on the server and then drops the local conversation and stored
 * invite messages.
 */
package com.welderex.room7th.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.db.InviteMessgeDao;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.fendafen.lib.utils.DataAdapter;
import com.fendafen.lib.utils.ToastUtils;
import com.welderex.room7th.R;
import com.welderex.room7th.adapter.chat.ChatAllHistoryAdapter;
import com.welderex.room7th.dao.friend.FriendImpl;
import com.welderex.room7th.entity.FriendBean;
import com.welderex.room7th.ui.base.InitHeadBaseActivity;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.UserChatHelper;
import com.welderex.room7th.util.XLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListActivity extends InitHeadBaseActivity implements View.OnClickListener {
	private static final int REQUEST_NEW_GROUP = 10001;
	private static final int GROUP_TYPE = 2;
	private EditText query;
	private ImageButton clearSearch;
	public RelativeLayout errorItem;
	public TextView errorText;
	// 好友列表
	private ListView listView;
	private InputMethodManager inputMethodManager;
	/**
	 * Grows only in the friend-request callback and shrinks only on a confirmed delete. The
	 * adapter holds this same list, so it must be changed in place and never reassigned.
	 */
	private List<FriendBean> friendList = new ArrayList<FriendBean>();
	private List<EMGroup> groups;
	private ChatAllHistoryAdapter adapter;
	/**
	 * Assigned once in initView and passed to the adapter; refresh clears and refills it rather
	 * than replacing it.
	 */
	private List<EMConversation> conversationList;
	private boolean hidden;
	private TextView moreTxt;
	private PopupWindow popupWindow;
	private DataAdapter<String> popAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_conversation_history);
	
		// When restored with "isConflict" set, view setup and the fetch are skipped. friendList
		// then stays empty, so onResume's size check keeps refresh from touching the adapter that
		// was never built.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		initView();

		getFriendList();
	}
	
	private void initView(){
		initHead("好友列表");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		conversationList = new ArrayList<EMConversation>();
		// 获取好友列表
		listView = (ListView) findViewById(R.id.list);
		adapter = new ChatAllHistoryAdapter(this, 1, conversationList,friendList);
		// 设置adapter
		listView.setAdapter(adapter);
		groups = EMGroupManager.getInstance().getAllGroups();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is used directly as an index into friendList.
				String s = friendList.get(position).getIm_username();
				
				XLog.print("friendList.get(position)======="+friendList.get(position).getIm_username());
				// Tapping your own entry only shows a toast instead of opening a chat.
				if(!s.equals(UserChatHelper.getInstance().getUserName())){
					Intent _Intent = new Intent(FriendListActivity.this, ChatActivity.class);
					EMContact emObj = null;
					// Groups are re-read on each tap, so groups joined after initView still match.
					groups = EMGroupManager.getInstance().getAllGroups();
					for(EMGroup _Group : groups)
					{
						if(_Group.getGroupId().equals(s)) {
							emObj = _Group;
							break;
						}
					}
					
					// Only a name that matches no group id gets the friend extras; a matching
					// group starts ChatActivity without them.
					if (emObj == null || !(emObj instanceof EMGroup)) {
						// 进入聊天页面
						_Intent.putExtra("userId", s);
						_Intent.putExtra("TYPE", "FRIEND");
						_Intent.putExtra("userBean", friendList.get(position));
					}
					FriendListActivity.this.startActivity(_Intent);
				}else {
					Toast.makeText(FriendListActivity.this,"不能和自己聊天", Toast.LENGTH_SHORT).show();
				}
			}
		});
		registerForContextMenu(listView);
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//隐藏键盘
				hideSoftKeyboard();
				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// handles clicks after the keyboard is hidden.
				return false;
			}
		});
	}
		
	void hideSoftKeyboard() {
		// Hides the keyboard only when the window is not already set to the hidden input state and
		// some view holds focus, since the window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
            	inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
			if (item.getItemId() == R.id.delete_message) {
			// The same row is read again inside deleteFriend to capture the whole FriendBean.
			String userId = String.valueOf(friendList.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position).getUserid());
			
			deleteFriend(userId, item);
			
			return true;
		}
		return super.onContextItemSelected(item);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Before the friend request answers, the list is empty and there is nothing to map.
		if(friendList != null && friendList.size() > 0)
     		refresh();
	}

	/**
	 * The list is rebuilt in full each time, so its order and content always follow the current
	 * friendList.
	 */
	public void refresh() {		
		conversationList.clear();
		conversationList.addAll(loadConversationByFriendList(friendList));
		adapter.notifyDataSetChanged();
	}
	
	private List<EMConversation> loadConversationByFriendList(List<FriendBean> fList)
	{
		List<EMConversation> list = new ArrayList<EMConversation>();
		for(int i=0;i < fList.size();i++)
		{
			FriendBean cBean = fList.get(i);
			// Yields one conversation per friend, keyed by im username and in friend order, until
			// the sort reorders them.
			list.add(EMChatManager.getInstance().getConversation(cBean.getIm_username()));
		}
		sortConversationByLastChatTime(list);
		return list;
	}
	
    /**
     * 根据最后一条消息的时间排序
     * 
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
        if(conversationList==null)
            return;
        // Newest last message first: times 200 and 100 put the 200 conversation ahead. A
        // conversation with no message yet has no time to read and goes after those with one.
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            public int compare(final EMConversation con1, final EMConversation con2) {

                EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();
                try {
                    if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                        return 0;
                    } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                        return 1;
                    } else {
                        return -1;
                    }
                } catch (Exception e) {
                }
                // Reached only after reading a time threw, as with a null last message; two
                // conversations that both lack a message compare equal.
                return con1LastMessage != null ? -1 : con2LastMessage != null ? 1 : 0;
            }

        });
    }

	@Override
	public void onClick(View v) {
	}

	
	private void getFriendList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", SharedPreferencesHelper.getInstance(FriendListActivity.this).getLoginUser().userid);
		params.put("pn", "1");
		// A single request with pn 1 and ps 1000; no later page is ever requested.
		params.put("ps", "1000");
		params.put("token", SharedPreferencesHelper.getInstance(FriendListActivity.this).getLoginUser().token);
		 
		 
		new FriendImpl() {
			@Override
			public void requestResult(List<FriendBean> list) {
				super.requestResult(list);
				// A non-empty answer is appended rather than replacing the list, which is sound
				// only because this runs once from onCreate.
				if (list != null && list.size() > 0) {
					friendList.addAll(list);
					refresh();
					XLog.print("listView.size="+listView.getCount());
					
				} else {
					// An empty or null answer changes nothing. The toast wording depends only on
					// whether friends were already loaded.
					if (friendList.size() > 0) {
						ToastUtils.shortToast(FriendListActivity.this, "所有的好友都在这儿了~");
					} else {
						ToastUtils.shortToast(FriendListActivity.this, "您还没有好友哦~");
					}
				}
			};

		}.getFriendList(this, params);
	}
	
	private void deleteFriend(final String friendId, final MenuItem item){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", SharedPreferencesHelper.getInstance(FriendListActivity.this).getLoginUser().userid);
		params.put("friendid", friendId);
		params.put("token", SharedPreferencesHelper.getInstance(FriendListActivity.this).getLoginUser().token);
		// The friend is captured when delete is chosen, before the async call, so the callback
		// acts on that object even if rows shift meanwhile.
		final FriendBean friend = friendList.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		new FriendImpl(){
			@Override
			public void requestResultString(String result) {
				super.requestResultString(result);
				// Any non-empty response is treated as success; an empty or null one leaves local
				// data untouched.
				if (!TextUtils.isEmpty(result)) {
					// The friend was taken from its row when the delete was chosen; an earlier delete
					// answered in between may have moved it to another index.
					int position = friendList.indexOf(friend);
					
					// 删除此会话
					EMConversation tobeDeleteCons = EMChatManager.getInstance().getConversation(friend.getIm_username());// 获取当前会话
					// The conversation's own user name and group flag are passed, so the deletion
					// matches what getConversation returned for this friend.
					EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());// 删除会话
					InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(FriendListActivity.this);
					inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());// 删除和这个人的所有聊天记录
					
					XLog.print("position===="+position+"friendList.size="+friendList.size());
					
					// Removes by object rather than by index, so the captured friend is dropped
					// wherever it now sits.
					friendList.remove(friend);
					XLog.print("size===="+friendList.size());
					
					refresh();
				}
			}
		}.deleteFriend(FriendListActivity.this, params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for REQUEST_NEW_GROUP acts: it opens ChatActivity with chatType
		// 2 and the returned "groupId".
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_NEW_GROUP:
				startActivity(new Intent(FriendListActivity.this, ChatActivity.class).putExtra("chatType", GROUP_TYPE).putExtra("groupId",data.getStringExtra("groupId")));
				break;

			default:
				break;
			}

		}
	}
}
