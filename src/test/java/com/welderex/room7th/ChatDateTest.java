package com.welderex.room7th;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.*;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.fendafen.lib.common.AppProperties;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.welderex.room7th.conponent.JpushReceiver;
import com.welderex.room7th.constants.ChatConstant;
import com.welderex.room7th.entity.LoginUser;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.ui.chat.*;
import com.welderex.room7th.ui.match.CircleWaveActivity;
import com.welderex.room7th.ui.match.MatchSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

public class ChatDateTest extends AppTestBase {
	/**
	 * The Robolectric application, used to build intents, read string resources and register
	 * receivers.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private LoginUser me, peer;
	private String inviteid;
	private ActivityController<ChatActivity> chatCtl;
	private ChatActivity chat;

	/**
	 * Switches the chat SDK login to u. The callback ignores both success and error, so a failed
	 * login shows up only in later assertions.
	 */
	private static void chatAs(LoginUser u) {
		EMChatManager.getInstance().login(u.im_username, u.im_password, new EMCallBack() {
			public void onSuccess() {}
			public void onError(int c, String m) {}
			public void onProgress(int p, String s) {}
		});
	}

	private void peerSays(String text) {
		// The message is created while peer is logged in and sent after switching back to me. The
		// test therefore stays logged in as me, and the idle lets the app's listeners update the
		// screen.
		chatAs(peer);
		EMMessage m = EMMessage.createTxtSendMessage(text, me.im_username);
		chatAs(me);
		EMChatManager.getInstance().sendMessage(m);
		shadowOf(getMainLooper()).idle();
	}

	/** me (小明, with a photo) invited 小红 (with a photo) on the same film; she accepted, the chat may start. */
	private MatchListBean match() throws Exception {
		// A 7 by 7 PNG, base64-encoded, becomes both users' photo. The 7-pixel width lets
		// myYesWaits… tell a loaded photo from any other drawable.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(7, 7, BufferedImage.TYPE_INT_RGB), "png", png);
		String photo = Base64.getEncoder().encodeToString(png.toByteArray());
		String[] matchids = new String[2];
		// Gender 0 for 小明 and 1 for 小红; assertInfoOfPeer expects 小红 to show 女.
		LoginUser[] us = { register(newPhone(), "pw1234", "小明", 0), register(newPhone(), "pw1234", "小红", 1) };
		for (int i = 0; i < 2; i++) {
			us[i].headurl = post("user/updatePhoto.html", "userid", us[i].userid, "token", us[i].token, "photo", photo)
					.get("resultContent").getAsString();
			// Both users set a match on movie 1 at the same coordinates. Their match ids are then
			// used for the invite from me to peer.
			matchids[i] = post("match/setMatch.html", "userid", us[i].userid, "token", us[i].token, "match_movie_id", "1",
					"lat", "31.2", "lng", "121.4", "match_maxnum", "100").getAsJsonObject("resultContent").get("matchid").getAsString();
		}
		me = loginAs(us[0]);
		peer = us[1];
		inviteid = post("invite/sendInvite.html", "userid", me.userid, "token", me.token, "matchid", matchids[0],
				"inviteMatchid", matchids[1]).getAsJsonObject("resultContent").get("inviteid").getAsString();
		// Per this method's comment, the peer accepts here; canIm then lets me start the chat.
		post("invite/answerInvite.html", "userid", peer.userid, "token", peer.token, "inviteid", inviteid, "answer", "2");
		post("invite/canIm.html", "userid", me.userid, "token", me.token, "inviteid", inviteid);
		chatAs(me);
		// Looks up the peer's row among me's match results, so the bean carries the server's data
		// for her, headurl included. If no row has her userid, the AssertionError fails the test.
		for (JsonElement e : post("match/queryMatchs.html", "userid", me.userid, "token", me.token, "matchid", matchids[0])
				.getAsJsonArray("resultContent"))
			if (e.getAsJsonObject().get("userid").getAsString().equals(peer.userid)) return new Gson().fromJson(e, MatchListBean.class);
		throw new AssertionError("peer not matched");
	}

	private int peerVotes(int admire) throws Exception {
		// Returns the server's tag for the peer's vote. The tests expect 0 when she says yes after
		// me, 1 when she votes first, and -1 on refusal.
		return post("invite/admire.html", "userid", peer.userid, "token", peer.token, "inviteid", inviteid, "admire", "" + admire)
				.getAsJsonObject("resultContent").get("tag").getAsInt();
	}

	/** The chat as MatchSuccessActivity opens it after its two seconds. */
	private void openMatchChat(MatchListBean bean) {
		Intent i = new Intent(app, MatchSuccessActivity.class).putExtra("userBean", bean).putExtra("inviteid", inviteid)
				.putExtra("userId", peer.im_username).putExtra("match_movie_name", "星河夜车").putExtra("invite_count", 1);
		// The extras are the ones the test gives MatchSuccessActivity. Two seconds of looper time
		// fire its delayed start of ChatActivity, and that started intent builds the chat. The
		// controller is kept in chatCtl for later lifecycle steps.
		Activity success = Robolectric.buildActivity(MatchSuccessActivity.class, i).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		chat = (chatCtl = Robolectric.buildActivity(ChatActivity.class, shadowOf(success).getNextStartedActivity())).setup().get();
	}

	private ChoseDateActivity openDate() throws Exception {
		openMatchChat(match());
		// Advancing the full CHAT_TIME lets the chat's countdown run out, and the chat then starts
		// ChoseDateActivity, which is built from that intent.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ChatConstant.CHAT_TIME));
		return Robolectric.buildActivity(ChoseDateActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
	}

	private static View find(Object in, int id) {
		// Only an Activity or a Dialog may be passed; anything else throws ClassCastException.
		return in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
	}

	private static String text(Object in, int id) {
		return ((TextView) find(in, id)).getText().toString();
	}

	private static void click(Object in, int id) {
		find(in, id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** The header's right button opens PersonalInfoDialog: nickname, sex, birthday, constellation, job, height. */
	private void assertInfoOfPeer() {
		click(chat, R.id.head_right_txt);
		Dialog d = ShadowDialog.getLatestDialog();
		// The expected birthday is formatted in the JVM's default time zone from the same
		// millisecond value register sends.
		String birth = new SimpleDateFormat("MM月dd日").format(new Date(631152000000L));
		assertEquals("小红 小红 女 " + birth + " 摩羯座 设计师 170cm", String.join(" ", text(d, R.id.name_txt), text(d, R.id.nick_txt),
				text(d, R.id.sex_txt), text(d, R.id.birth_txt), text(d, R.id.star_txt), text(d, R.id.job_txt), text(d, R.id.height_txt)));
		d.dismiss();
	}

	private void assertConversationGoneAndBothClosed(Activity date) {
		assertTrue(date.isFinishing() && chat.isFinishing());
		// The refusal tests first add a message with peerSays, so a count of zero shows that the
		// conversation was deleted.
		assertEquals(0, EMChatManager.getInstance().getConversation(peer.im_username).getMsgCount());
	}

	@Test
	public void friendChatShowsReadsSendsAndReceives() throws Exception {
		match();
		// Both users vote 1, which makes them friends; the chat then opens from the friend chat
		// list, and its title has no countdown.
		peerVotes(1);
		post("invite/admire.html", "userid", me.userid, "token", me.token, "inviteid", inviteid, "admire", "1");
		peerSays("在吗");
		Activity list = Robolectric.buildActivity(FriendChatListActivity.class).setup().get();
		ListView friends = list.findViewById(R.id.delete_list);
		// The friend list fills after a Volley answer, hence the wait.
		waitFor(() -> friends.getCount() == 1);
		// Builds a fresh view for row 0 and clicks it with position 0 and id 0, as a tap on the
		// first row would.
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		ListView messages = chat.findViewById(R.id.chat_listview);
		assertEquals("小红", text(chat, R.id.head_title_txt));
		assertEquals("小红：在吗", messages.getItemAtPosition(0));
		// Opening the chat must mark the peer's message as read.
		assertEquals(0, EMChatManager.getInstance().getConversation(peer.im_username).getUnreadMsgCount());

		EditText edit = chat.findViewById(R.id.chat_content_edt);
		edit.setText("你好");
		click(chat, R.id.chat_send_btn);
		assertEquals("我：你好", messages.getItemAtPosition(1));
		chatAs(peer);
		assertEquals("你好", EMChatManager.getInstance().getConversation(me.im_username).getLastMessage().getText());
		chatAs(me);
		// A text of only spaces must not be sent: the list stays at two messages.
		edit.setText("  ");
		click(chat, R.id.chat_send_btn);
		assertEquals(2, messages.getCount());
		peerSays("晚上好");
		assertEquals("小红：晚上好", messages.getItemAtPosition(2));
		assertInfoOfPeer();
	}

	@Test
	public void matchChatCountsDownSevenMinutesThenOpensChoseDate() throws Exception {
		MatchListBean bean = match();
		openMatchChat(bean);
		// Right after opening, the title shows the nickname together with the remaining chat time.
		assertEquals("小红 06:59", text(chat, R.id.head_title_txt));
		assertInfoOfPeer();
		// Once CHAT_TIME of looper time has passed, ChatActivity starts ChoseDateActivity. It
		// passes the peer's head URL from the bean, the invite id and the peer's chat user name.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ChatConstant.CHAT_TIME));
		Intent date = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChoseDateActivity.class.getName(), date.getComponent().getClassName());
		assertEquals(Arrays.asList(bean.getHeadurl(), inviteid, peer.im_username),
				Arrays.asList(date.getStringExtra("headUrl"), date.getStringExtra("inviteid"), date.getStringExtra("toChatUserName")));
	}

	@Test
	public void myYesWaitsThenPeersYesPushOpensSuccessAndChatGoesOn() throws Exception {
		ChoseDateActivity date = openDate();
		for (int id : new int[] { R.id.headimg_mine, R.id.headimg_match }) {
			ImageView img = date.findViewById(id);
			// Waits until each avatar holds a 7-pixel-wide bitmap, meaning the uploaded photo, not
			// some other drawable, was loaded.
			waitFor(() -> img.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 7);
		}
		click(date, R.id.date_txt);
		waitFor(() -> "评价成功，等待对方评价中~".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, peerVotes(1));
		// The peer's yes reaches the app only through this push. It opens the success dialog, and
		// its left button closes the date screen and sets ChatActivity.heartNeedsRefresh.
		push(JpushReceiver.JPUSH_INVITE_ADMIRE, "inviteid", Integer.valueOf(inviteid));
		Dialog success = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.date_success), text(success, R.id.content_txt));
		click(success, R.id.left_btn);
		assertTrue(date.isFinishing() && ChatActivity.heartNeedsRefresh);
		// Pausing and resuming the chat consumes the flag. The chat stays open, and its title is
		// the plain nickname.
		chatCtl.pause().resume();
		assertFalse(ChatActivity.heartNeedsRefresh || chat.isFinishing());
		assertEquals("小红", text(chat, R.id.head_title_txt));
	}

	@Test
	public void peersYesThenMineOffersTickets() throws Exception {
		ChoseDateActivity date = openDate();
		// The peer votes first (tag 1). My yes then shows a dialog whose right button starts an
		// intent that carries, in EXTRA_INTENT, a VIEW intent for movie_url.
		assertEquals(1, peerVotes(1));
		click(date, R.id.date_txt);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		click(ShadowDialog.getLatestDialog(), R.id.right_btn);
		Intent browser = shadowOf(date).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(app.getString(R.string.movie_url), browser.getDataString());
	}

	@Test
	public void myRefusalDeletesTheConversationAndClosesChat() throws Exception {
		ChoseDateActivity date = openDate();
		// Adds a message so the conversation has something to delete.
		peerSays("再见");
		click(date, R.id.refuse_txt);
		waitFor(date::isFinishing);
		assertConversationGoneAndBothClosed(date);
	}

	@Test
	public void peersRefusalPushShowsTheRefusalThenCloses() throws Exception {
		ChoseDateActivity date = openDate();
		peerSays("再见");
		click(date, R.id.date_txt);
		// Any toast marks that my vote was answered, before the peer refuses and the refusal push
		// arrives.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(-1, peerVotes(-1));
		push(JpushReceiver.JPUSH_INVITE_SICKED, "inviteid", Integer.valueOf(inviteid));
		Dialog refusal = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.date_refuse), text(refusal, R.id.content_txt));
		// The refusal dialog offers only the left button.
		assertNull(refusal.findViewById(R.id.right_btn));
		click(refusal, R.id.left_btn);
		assertConversationGoneAndBothClosed(date);
	}

	@Test
	public void backFromBackgroundOnlyThisInvitesPushesOpenDialogs() throws Exception {
		openMatchChat(match());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ChatConstant.CHAT_TIME));
		ActivityController<ChoseDateActivity> date = Robolectric.buildActivity(ChoseDateActivity.class,
				shadowOf(chat).getNextStartedActivity()).setup();
		click(date.get(), R.id.date_txt);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Walks the lifecycle of going home and coming back; the receivers checked below are those
		// registered after this round trip.
		date.pause().stop().restart().start().resume();	// home, then back to the app
		// Each registered receiver that listens for the refusal action must require
		// INVITE_PERMISSION.
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf((android.app.Application) app).getRegisteredReceivers())
			if (w.intentFilter.hasAction(JpushReceiver.JPUSH_INVITE_SICKED))	// no other app may send these
				assertEquals(CircleWaveActivity.INVITE_PERMISSION, w.broadcastPermission);
		// One less than this invite's id stands for another invite. Neither push for it may open a
		// dialog, while the push for this invite then shows the refusal.
		int earlier = Integer.valueOf(inviteid) - 1;	// an earlier invite's answers
		push(JpushReceiver.JPUSH_INVITE_SICKED, "inviteid", earlier);
		push(JpushReceiver.JPUSH_INVITE_ADMIRE, "inviteid", earlier);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(-1, peerVotes(-1));
		push(JpushReceiver.JPUSH_INVITE_SICKED, "inviteid", Integer.valueOf(inviteid));
		assertEquals(app.getString(R.string.date_refuse), text(ShadowDialog.getLatestDialog(), R.id.content_txt));
	}

	@Test
	public void backWarnsThenWaitOrQuit() throws Exception {
		ChoseDateActivity date = openDate();
		date.onBackPressed();
		click(ShadowDialog.getLatestDialog(), R.id.left_btn);
		assertFalse(date.isFinishing());
		date.onBackPressed();
		click(ShadowDialog.getLatestDialog(), R.id.right_btn);
		assertTrue(date.isFinishing() && chat.isFinishing());
	}

	@Test
	public void pushesReachOnlyTheCurrentScreen() throws Exception {
		// Records which of the five invite actions the app broadcasts again after each push, for
		// three different screens in front.
		List<String> got = new ArrayList<>();
		String[] types = { JpushReceiver.JPUSH_INVITE, JpushReceiver.JPUSH_ANSWER_INVITE, JpushReceiver.JPUSH_ANSWER_NOITFY_INVITE,
				JpushReceiver.JPUSH_INVITE_ADMIRE, JpushReceiver.JPUSH_INVITE_SICKED };
		IntentFilter filter = new IntentFilter();
		for (String t : types) filter.addAction(t);
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				got.add(i.getAction());
			}
		}, filter);
		ChoseDateActivity date = openDate();
		for (String t : types) push(t, "inviteid", Integer.valueOf(inviteid));
		// With ChoseDateActivity open, only the admire and refusal actions are passed on. The
		// dismiss closes the dialog that the last push opened.
		assertEquals(Arrays.asList(types[3], types[4]), got);
		ShadowDialog.getLatestDialog().dismiss();
		got.clear();
		date.finish();
		for (String t : types) push(t, "inviteid", Integer.valueOf(inviteid));
		// After the date screen finishes, only the admire action is passed on.
		assertEquals(Arrays.asList(types[3]), got);
		got.clear();
		Robolectric.buildActivity(CircleWaveActivity.class, new Intent().putExtra("match_movie_id", "1")).setup();
		for (String t : types) push(t, "inviteid", Integer.valueOf(inviteid));
		// With CircleWaveActivity open, only the invite and the two answer actions are passed on.
		assertEquals(Arrays.asList(types[0], types[1], types[2]), got);

		// Sending false and then true shows that each connection-change broadcast sets
		// AppProperties.Net_state, so a value left from before cannot pass both checks.
		for (boolean connected : new boolean[] { false, true }) {
			app.sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).setPackage(app.getPackageName())
					.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, connected));
			shadowOf(getMainLooper()).idle();
			assertEquals(connected, AppProperties.Net_state);
		}
	}
}
