package com.welderex.room7th;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.applib.db.InviteMessgeDao;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;
import com.welderex.room7th.entity.FriendBean;
import com.welderex.room7th.entity.LoginUser;
import com.welderex.room7th.ui.MainActivity;
import com.welderex.room7th.ui.chat.ChatActivity;
import com.welderex.room7th.ui.chat.FriendChatListActivity;
import com.welderex.room7th.ui.chat.FriendListActivity;
import com.welderex.room7th.util.UserChatHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the friend chat list and the friend list against NosevenServer. Friendships are made over
 * HTTP: both users set a match on movie 1, one invites, the other accepts, and both vote 1. Chat
 * history is written through the chat SDK by message, which switches the SDK login and ends logged
 * in as me. The tests open MainActivity, FriendChatListActivity or FriendListActivity and wait for
 * their Volley-loaded lists. They then check rows, started intents, and deletions on the server
 * (friendCount), in the chat SDK and in the invite_message database.
 */
public class FriendsTest extends AppTestBase {

	private LoginUser me, f1, f2;

	/** me and two friends (both said yes to a date); f1 wrote to me, I wrote to f2 later. */
	private void setUpFriends() throws Exception {
		me = register(newPhone(), "123456", "我", 0);
		f1 = register(newPhone(), "123456", "阿一", 1);
		f2 = register(newPhone(), "123456", "阿二", 1);
		befriend(f1);
		befriend(f2);
		loginAs(me);
		// Tells UserChatHelper that this phone's chat account is me's. The 5 ms sleep keeps the
		// message to f2 later in time than f1's.
		UserChatHelper.getInstance().setUserName(me.im_username);
		message(f1, me, "你好");
		Thread.sleep(5);
		message(me, f2, "在吗");
	}

	private int match(LoginUser u) throws Exception {
		// Sets a new match for u on movie 1 at fixed coordinates and returns its match id;
		// befriend calls it again for me on every friendship.
		return post("match/setMatch.html", "userid", u.userid, "token", u.token, "match_movie_id", "1", "lat", "31.2",
				"lng", "121.4").getAsJsonObject("resultContent").get("matchid").getAsInt();
	}

	private void befriend(LoginUser other) throws Exception {
		// Both users accept and vote yes, me first and then the other. The other's vote is
		// asserted to return tag 0, so a friendship that was not made fails here rather than in a
		// screen check.
		String mine = String.valueOf(match(me)), theirs = String.valueOf(match(other));
		String inv = post("invite/sendInvite.html", "userid", me.userid, "token", me.token, "matchid", mine, "inviteMatchid",
				theirs).getAsJsonObject("resultContent").get("inviteid").getAsString();
		post("invite/answerInvite.html", "userid", other.userid, "token", other.token, "inviteid", inv, "answer", "2");
		post("invite/canIm.html", "userid", me.userid, "token", me.token, "inviteid", inv);
		post("invite/admire.html", "userid", me.userid, "token", me.token, "inviteid", inv, "admire", "1");
		JsonObject r = post("invite/admire.html", "userid", other.userid, "token", other.token, "inviteid", inv, "admire", "1");
		assertEquals(0, r.getAsJsonObject("resultContent").get("tag").getAsInt());
	}

	/** A chat message from one user to another through the chat SDK; ends logged in as me. */
	private void message(LoginUser from, LoginUser to, String text) {
		// Creates the message while from is logged in and sends it after switching back to me.
		// LOGGED_IN turns a login error into an AssertionError.
		EMChatManager.getInstance().login(from.im_username, "x", LOGGED_IN);
		EMMessage msg = EMMessage.createTxtSendMessage(text, to.im_username);
		EMChatManager.getInstance().login(me.im_username, "x", LOGGED_IN);
		EMChatManager.getInstance().sendMessage(msg);
	}

	private static final EMCallBack LOGGED_IN = new EMCallBack() {
		public void onSuccess() {}
		public void onError(int code, String message) { throw new AssertionError(message); }
		public void onProgress(int progress, String status) {}
	};

	private static String text(ListView list, int row, int id) {
		// Builds a fresh row from the adapter with no recycled view, so it reads the adapter's
		// data for any row, on screen or not.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private int friendCount() throws Exception {
		// Counts me's friends as the server reports them, to check that deletions reached the
		// server.
		return post("user/queryFriends.html", "userid", me.userid, "token", me.token).getAsJsonArray("resultContent").size();
	}

	@Test
	public void chatListFromMainShowsUnreadFirstOpensChatAndReordersOnMessage() throws Exception {
		setUpFriends();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.head_right_txt).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(FriendChatListActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<FriendChatListActivity> screen = Robolectric.buildActivity(FriendChatListActivity.class, open).setup();
		FriendChatListActivity act = screen.get();
		final ListView list = act.findViewById(R.id.delete_list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// f1's message is older but unread, so f1 comes first
		assertEquals("阿一", text(list, 0, R.id.w_chat_name));
		assertEquals("你好", text(list, 0, R.id.w_chat_message));
		assertEquals("1", text(list, 0, R.id.w_chat_unread));
		assertTrue(text(list, 0, R.id.w_chat_time).length() > 0);
		assertEquals("在吗", text(list, 1, R.id.w_chat_message));

		shadowOf(getMainLooper()).idle();
		// getChildAt reads the rows the ListView has laid out, unlike text, which builds rows from
		// the adapter.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent chat = shadowOf(act).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("FRIEND", chat.getStringExtra("TYPE"));
		assertEquals(f2.im_username, chat.getStringExtra("userId"));
		assertEquals("阿二", ((FriendBean) chat.getSerializableExtra("userBean")).getNickname());

		// Steps the list back through stop and resume as on leaving the chat. The sleep then keeps
		// f2's new message later than the others, so f2 must move to the top with that text.
		screen.pause().stop().restart().resume();	// back from the chat
		Thread.sleep(5);
		message(f2, me, "新消息");
		shadowOf(getMainLooper()).idle();
		assertEquals("阿二", text(list, 0, R.id.w_chat_name));
		assertEquals("新消息", text(list, 0, R.id.w_chat_message));
	}

	@Test
	public void chatListRowSlidLeftDeletesFriendConversationAndInvites() throws Exception {
		setUpFriends();
		String dbPath = RuntimeEnvironment.getApplication().getDatabasePath("invite_message.db").getPath();
		new InviteMessgeDao(RuntimeEnvironment.getApplication()).deleteMessage("");	// creates the table
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		// Gives f1 an invite_message row, which the delete must remove as well.
		db.execSQL("INSERT INTO invite_message (username) VALUES (?)", new Object[] { f1.im_username });
		db.close();

		FriendChatListActivity act = Robolectric.buildActivity(FriendChatListActivity.class).setup().get();
		final ListView list = act.findViewById(R.id.delete_list);
		waitFor(() -> list.getChildCount() == 2);
		View row = list.getChildAt(0);
		// Touches down at x 300 in the middle of row 0 and moves left in 15 steps of 10 pixels,
		// from 290 to 150. Event times rise from t+10 to t+150, and the lift-off is at t+200, for
		// a 150-pixel swipe to the left.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int x = 290; x >= 150; x -= 10)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 150, y, 0));
		// Half a second of looper time lets the slide settle; the row must then be scrolled by
		// exactly the delete button's width.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		View delete = row.findViewById(R.id.w_slide_delete);
		assertEquals(delete.getWidth(), row.getScrollX());
		delete.performClick();

		// After the delete only f2 remains: one friend on the server, f1's conversation emptied
		// and no invite_message rows left.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("阿二", text(list, 0, R.id.w_chat_name));
		assertEquals(1, friendCount());
		assertEquals(0, EMChatManager.getInstance().getConversation(f1.im_username).getMsgCount());
		db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(0, db.rawQuery("SELECT * FROM invite_message", null).getCount());
		db.close();
	}

	@Test
	public void noFriendsSaysSo() throws Exception {
		me = loginAs(register(newPhone(), "123456", "孤单", 0));
		// With no friends, the list screen must answer with a toast instead of rows.
		Robolectric.buildActivity(FriendChatListActivity.class).setup();
		waitFor(() -> "您还没有好友哦~".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void friendListOfManyFriendsMostWithoutChatShowsThemAll() throws Exception {
		me = loginAs(register(newPhone(), "123456", "我", 0));
		// Each befriend also sets a new match for me, so me ends with 32 matches, one per friend.
		LoginUser[] fs = new LoginUser[32];
		for (int i = 0; i < fs.length; i++)
			befriend(fs[i] = register(newPhone(), "123456", "友" + i, 1));
		for (int i : new int[] { 0, 17, 16 }) {	// I wrote to three of them, in this order
			message(me, fs[i], "在吗");
			Thread.sleep(5);
		}
		ListView list = Robolectric.buildActivity(FriendListActivity.class).setup().get().findViewById(R.id.list);
		// All 32 friends must be listed, not only the three with chat history, and row 17, well
		// down the list, must still show its last message.
		waitFor(() -> list.getAdapter().getCount() == 32);
		assertEquals("在吗", text(list, 17, R.id.w_chat_message));
	}

	@Test
	public void friendListOpensChatRefusesSelfAndDeletesByContextMenu() throws Exception {
		setUpFriends();
		FriendListActivity act = Robolectric.buildActivity(FriendListActivity.class).setup().get();
		final ListView list = act.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 2);
		// row i is friend i, in the server's order
		assertEquals("阿一", text(list, 0, R.id.w_chat_name));
		assertEquals("你好", text(list, 0, R.id.w_chat_message));
		assertEquals("阿二", text(list, 1, R.id.w_chat_name));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent chat = shadowOf(act).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(f2.im_username, chat.getStringExtra("userId"));
		assertEquals("FRIEND", chat.getStringExtra("TYPE"));

		UserChatHelper.getInstance().setUserName(f1.im_username);	// this phone's chat account is f1's
		list.performItemClick(list.getChildAt(0), 0, 0);
		// A tap on a friend whose chat account is this phone's own shows a toast and starts no
		// activity.
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(act).getNextStartedActivity());

		// A long press opens the context menu, and its first item deletes the friend; the rest is
		// checked as in the slide delete.
		list.getChildAt(0).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		menu.getListView().performItemClick(null, 0, 0);
		waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(getMainLooper()).idle();
		assertEquals("阿二", text(list, 0, R.id.w_chat_name));
		assertEquals(1, friendCount());
		assertEquals(0, EMChatManager.getInstance().getConversation(f1.im_username).getMsgCount());
	}

	@Test
	public void friendListTwoDeletesBeforeTheServerAnswersDeleteBoth() throws Exception {
		setUpFriends();
		FriendListActivity act = Robolectric.buildActivity(FriendListActivity.class).setup().get();
		final ListView list = act.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 2);
		// Deletes both rows back to back, so the second delete goes out before the first answer
		// arrives. Both must reach the server, and the list must end empty.
		for (int row = 0; row < 2; row++) {
			list.getChildAt(row).performLongClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		}
		waitFor(() -> friendCount() == 0);
		waitFor(() -> list.getAdapter().getCount() == 0);
		// f2's conversation must be emptied as well, not only f1's, which the single-delete tests
		// cover.
		assertEquals(0, EMChatManager.getInstance().getConversation(f2.im_username).getMsgCount());
	}
}
