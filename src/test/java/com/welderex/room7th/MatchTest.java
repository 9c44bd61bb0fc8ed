/*
 * Drives the film cards, the cover flow and the match screen against the server that post reaches.
 * Peers are registered and given matches on film 1 through post, then matchScreen logs me in and
 * builds the match screen, with or without a faked network location. The tests step the main
 * looper until avatars pop into the screen's grid. Invites and answers reach the screen through
 * push, as the push service's broadcasts would, and dialogs, toasts, popups and started intents
 * are read back through Robolectric shadows. matchScreen must run before avatar, flagged,
 * awaitAvatars or invite, since they read act and me.
 */
package com.welderex.room7th;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.welderex.room7th.conponent.JpushReceiver;
import com.welderex.room7th.entity.LoginUser;
import com.welderex.room7th.entity.MovieBean;
import com.welderex.room7th.entity.match.MatchListBean;
import com.welderex.room7th.fragment.MovieFragment;
import com.welderex.room7th.ui.MainActivity;
import com.welderex.room7th.ui.chat.ChatActivity;
import com.welderex.room7th.ui.chat.FriendChatListActivity;
import com.welderex.room7th.ui.match.CircleWaveActivity;
import com.welderex.room7th.ui.match.MatchSuccessActivity;
import com.welderex.room7th.ui.set.MySelfActivity;
import com.welderex.room7th.widget.fancycoverflow.FancyCoverFlowSampleAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class MatchTest extends AppTestBase {

	/** Another phone: its user and the match it set on film 1 where this test stands. */
	static class Peer {
		LoginUser u;
		String name;
		int match;
	}

	/**
	 * Run-dependent offset from the nano clock, below 40 in size. It is appended to peer names so
	 * avatars from another run's matches don't share names with this one's.
	 */
	private static int spot = (int) (System.nanoTime() % 40);
	/**
	 * JUnit builds a new instance for each test, so each test bumps spot and stands at its own
	 * latitude. For example, if spot starts at 5, the first test gets spot 6 and lat -34, and the
	 * next gets spot 7 and lat -33.
	 */
	private final double lat = -40 + ++spot;
	private String myPhone;
	private LoginUser me;
	private CircleWaveActivity act;

	/**
	 * Registers a fresh user of the given gender and sets a film-1 match for it at this test's
	 * latitude, offset by gender/1000 of a degree. It keeps the matchid from the reply so invite
	 * can later act from that match.
	 */
	private Peer peer(String name, int gender) throws Exception {
		Peer p = new Peer();
		p.name = name + spot;
		p.u = register(newPhone(), "123456", p.name, gender);
		// girls stand 100 m further north: unfiltered, a boy pops before them
		p.match = post("match/setMatch.html", "userid", p.u.userid, "token", p.u.token,
				"lat", String.valueOf(lat + gender / 1000.0), "lng", "60",
				"match_movie_id", "1", "match_gender", "-1", "match_maxnum", "8")
				.getAsJsonObject("resultContent").get("matchid").getAsInt();
		return p;
	}

	/** Logs me in and opens the match screen for film 1, as pulling its door does. */
	private void matchScreen(boolean located) throws Exception {
		// myPhone is kept so a later test can log in again on the server behind the app's back,
		// and me is what avatar lookups and invite compare against.
		me = loginAs(register(myPhone = newPhone(), "123456", "我" + spot, 0));
		Application app = RuntimeEnvironment.getApplication();
		// With no last known location the screen shows its no-location toast instead of matching,
		// as withoutLocationToastsAndOffersRematch expects.
		if (located) {
			Location loc = new Location(LocationManager.NETWORK_PROVIDER);
			loc.setLatitude(lat);
			loc.setLongitude(60);
			shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
		}
		// These are the same two extras the film door puts on its intent (checked in the first
		// test). setup() runs the screen through create, start and resume, so its first location
		// lookup happens here.
		act = Robolectric.buildActivity(CircleWaveActivity.class, new Intent(app, CircleWaveActivity.class)
				.putExtra("match_movie_id", "1").putExtra("match_movie_name", "星河夜车")).setup().get();
	}

	/**
	 * Polls until the rematch button shows, advancing virtual time 80 ms per poll. It then waits
	 * for each given peer's avatar, since avatars may still pop after the button appears.
	 */
	private void awaitAvatars(Peer... peers) throws Exception {
		// queryMatchs goes 7 s after setMatch answers: 100 ms a step
		waitFor(() -> { idle(80); return act.findViewById(R.id.rematch_txt).isShown(); });
		for (Peer p : peers)
			waitFor(() -> avatar(p) != null);
	}

	/**
	 * Finds the grid child whose pop_txt equals the peer's name, or null when none has it. Peer
	 * names carry spot, so a match is this test's own peer.
	 */
	private View avatar(Peer p) {
		ViewGroup grid = act.findViewById(R.id.frameLayout1);
		for (int i = 0; i < grid.getChildCount(); i++)
			if (p.name.equals(text(grid.getChildAt(i), R.id.pop_txt)))
				return grid.getChildAt(i);
		return null;
	}

	/**
	 * The avatar must still be in the grid; otherwise avatar returns null and this lookup throws.
	 */
	private boolean flagged(Peer p) {
		return avatar(p).findViewById(R.id.pop_flag_img).isShown();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Runs the main-looper tasks due within ms of virtual time. Delayed posts fire only through
	 * this, never through a real sleep.
	 */
	private static void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The peer's phone finds my match among its own and invites me; returns the inviteid. */
	private int invite(Peer p) throws Exception {
		String mine = null, m = String.valueOf(p.match);
		for (JsonElement e : post("match/queryMatchs.html", "userid", p.u.userid, "token", p.u.token, "matchid", m)
				.getAsJsonArray("resultContent"))
			if (e.getAsJsonObject().get("userid").getAsString().equals(me.userid))
				mine = e.getAsJsonObject().get("matchid").getAsString();
		return post("invite/sendInvite.html", "userid", p.u.userid, "token", p.u.token, "matchid", m,
				"inviteMatchid", mine).getAsJsonObject("resultContent").get("inviteid").getAsInt();
	}

	/**
	 * Times and meta state are zero and x is fixed at 100, so only y matters. DOWN and UP at one y
	 * make a tap, and DOWN at 400 followed by MOVE and UP at 50 is a 350-pixel upward drag.
	 */
	private static void touch(View v, int action, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
	}

	@Test
	public void mainShowsFilmsFlipsAndPullsTheDoorToMatch() throws Exception {
		loginAs(register(newPhone(), "123456", "我", 0));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup pager = main.findViewById(R.id.main_viewpager);
		// The pager gets its first page only after the film list arrives, so the test polls for
		// it.
		waitFor(() -> pager.getChildCount() > 0);
		View page = pager.getChildAt(0);
		assertEquals("星河夜车", text(page, R.id.movie_name_txt));
		Spanned score = (Spanned) ((TextView) page.findViewById(R.id.movie_score_txt)).getText();
		assertEquals("8.1", score.toString());
		// The superscript span begins at index 2 of "8.1", the digit after the point.
		assertEquals(2, score.getSpanStart(score.getSpans(0, 3, SuperscriptSpan.class)[0]));
		assertTrue(page.findViewById(R.id.movie_mirroring_img).isShown());

		View door = page.findViewById(R.id.movie_doorview);
		touch(door, MotionEvent.ACTION_DOWN, 200);
		touch(door, MotionEvent.ACTION_UP, 200);
		// 1100 ms of virtual time lets the flip run to its end before the back layout is checked.
		idle(1100);
		assertTrue(page.findViewById(R.id.movie_contrary_layout).isShown());
		assertEquals("导演：林远", text(page, R.id.movie_reverse_director_txt));
		touch(door, MotionEvent.ACTION_DOWN, 200);
		touch(door, MotionEvent.ACTION_UP, 200);
		idle(1100);
		assertTrue(page.findViewById(R.id.movie_front_layout).isShown());

		// An upward drag of 350 pixels, unlike the taps above, is the pull that leads to the match
		// screen.
		touch(door, MotionEvent.ACTION_DOWN, 400);
		touch(door, MotionEvent.ACTION_MOVE, 50);
		touch(door, MotionEvent.ACTION_UP, 50);
		idle(700);
		Intent match = shadowOf(main).getNextStartedActivity();
		assertEquals(CircleWaveActivity.class.getName(), match.getComponent().getClassName());
		assertEquals("1", match.getStringExtra("match_movie_id"));
		assertEquals("星河夜车", match.getStringExtra("match_movie_name"));

		// The left head text shows the nickname registered in this test's first line.
		assertEquals("我", text(main, R.id.head_left_txt));
		main.findViewById(R.id.head_left_txt).performClick();
		assertEquals(MySelfActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.head_right_txt).performClick();
		assertEquals(FriendChatListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void movieCardWithoutArgumentsShowsDefaultsAndItsDoorStartsNothing() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// executePendingTransactions attaches the fragment's views at once, so findViewById can
		// reach them right after.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MovieFragment.getInstantiate(null)).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		View door = host.findViewById(R.id.movie_doorview);
		assertEquals("", text(host, R.id.movie_name_txt));
		touch(door, MotionEvent.ACTION_DOWN, 400);
		touch(door, MotionEvent.ACTION_MOVE, 50);
		touch(door, MotionEvent.ACTION_UP, 50);
		idle(700);
		// With null arguments the card has no film to hand on, so even a full pull starts no
		// activity.
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void recycledCoverCellDropsTheOldMoviesScoreAndFlip() throws Exception {
		MovieBean rated = new MovieBean(), unrated = new MovieBean();
		rated.remark = "8.3";
		// Two beans go into a 100 by 150 cover flow, and only the first has a score.
		FancyCoverFlowSampleAdapter adapter = new FancyCoverFlowSampleAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(rated, unrated), 100, 150);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View cell = adapter.getView(0, null, parent);
		// For the remark "8.3", main_score2 holds the part after the point, "3".
		assertEquals("3", text(cell, R.id.main_score2));
		// Passing cell as the convert view reuses the rated movie's cell for the unrated one. Both
		// score fields must then be empty, with no "3" left over.
		adapter.getView(1, cell, parent).findViewById(R.id.main_img).performClick();
		assertEquals("", text(cell, R.id.main_score1) + text(cell, R.id.main_score2));
		// After the click on the reused cell, both beans must still report isFront.
		assertTrue(rated.isFront && unrated.isFront);
	}

	@Test
	public void matchShowsPeopleNearbyAndRematchesByGender() throws Exception {
		Peer girl = peer("小红", 1), boy = peer("小明", 0);
		matchScreen(true);
		// Both peers are awaited, so with no filter each gender pops.
		awaitAvatars(girl, boy);
		act.findViewById(R.id.head_right_txt).performClick();
		PopupWindow genders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Choosing girls must close the gender popup before the rematch is asked for.
		genders.getContentView().findViewById(R.id.btn_pick_girl).performClick();
		assertFalse(genders.isShowing());
		act.findViewById(R.id.rematch_txt).performClick();
		awaitAvatars(girl);
		// The girl stands further north and pops after any boy, so once she is in, a boy would
		// already have popped had the filter let him through.
		assertNull(avatar(boy));
	}

	@Test
	public void withoutLocationToastsAndOffersRematch() throws Exception {
		matchScreen(false);
		// The toast and the rematch button are there right after setup, with no waiting.
		assertEquals("没有获取到您的位置~", toast());
		assertTrue(act.findViewById(R.id.rematch_txt).isShown());
	}

	@Test
	public void rematchLeavesNoOldAvatarNorAcceptedInviteBehind() throws Exception {
		Peer girl = peer("小芳", 1), boy = peer("小刚", 0);
		matchScreen(true);
		awaitAvatars(girl, boy);
		// The invite id comes from the girl's own sendInvite, so the pushed invite refers to a
		// real server invite.
		push("JPUSH_INVITE", "inviteMatchid", girl.match, "inviteid", invite(girl));
		avatar(girl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.agree_txt).performClick();
		waitFor(() -> "接受邀请成功~".equals(toast()));
		act.findViewById(R.id.rematch_txt).performClick();
		idle(6000);	// no notify push came: too slow, and her avatar is gone meanwhile
		assertEquals("下手慢了，对方已加入聊天", toast());

		// the new round: rematch again while its avatars pop
		waitFor(() -> { idle(80); return act.findViewById(R.id.rematch_txt).isShown(); });
		act.findViewById(R.id.rematch_txt).performClick();
		// The sleep is real time, for the round's replies to come back; the idle then runs what
		// they posted. Rematching meanwhile must leave the grid empty, with neither the boy nor
		// the girl from that round.
		Thread.sleep(1000);	// the girl would pop 400 ms after the boy
		idle(100);
		assertEquals(0, ((ViewGroup) act.findViewById(R.id.frameLayout1)).getChildCount());
	}

	@Test
	public void inviteReceiversTakeBroadcastsOnlyFromThisApp() throws Exception {
		// The screen is opened only so it registers its receivers, so location doesn't matter
		// here.
		matchScreen(false);
		Application app = RuntimeEnvironment.getApplication();
		int guarded = 0;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.intentFilter.hasAction("JPUSH_INVITE") || w.intentFilter.hasAction(CircleWaveActivity.SUCCESS_ASEWER_WATING)) {
				assertNotNull(w.broadcastPermission);
				PermissionInfo p = app.getPackageManager().getPermissionInfo(w.broadcastPermission, 0);
				assertEquals(PermissionInfo.PROTECTION_SIGNATURE, p.getProtection());
				guarded++;
			}
		// Exactly two receivers are expected to carry one of those actions.
		assertEquals(2, guarded);
		// nor relay pushes through the push receiver
		assertFalse(app.getPackageManager().getReceiverInfo(new ComponentName(app, JpushReceiver.class), 0).exported);
	}

	@Test
	public void inviteDialogShowsProfileAndClosesOnlyWhenSent() throws Exception {
		Peer girl = peer("小兰", 1);
		matchScreen(true);
		awaitAvatars(girl);
		avatar(girl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View w = d.getWindow().getDecorView();
		// The dialog shows the peer's profile fields, each with its unit or a trailing comma.
		assertEquals(girl.name + ",", text(w, R.id.name_txt));
		assertTrue(text(w, R.id.age_txt).matches("3\\d,"));	// born 1990
		assertEquals("170cm", text(w, R.id.height_txt));
		assertEquals("女", text(w, R.id.sex_txt));

		// signed in on another phone meanwhile: the stored token is stale, the send fails
		LoginUser fresh = new Gson().fromJson(post("user/login.html", "phone", myPhone, "pwd", "123456").get("resultContent"), LoginUser.class);
		w.findViewById(R.id.date_txt).performClick();
		waitFor(() -> "token验证失败".equals(toast()));
		// A failed send keeps the dialog open so the invite can be retried.
		assertTrue(d.isShowing());
		// Storing the fresh login lets the retry from the same dialog go through, after which the
		// dialog closes.
		loginAs(fresh);
		w.findViewById(R.id.date_txt).performClick();
		waitFor(() -> "邀请已经成功发出".equals(toast()));
		assertFalse(d.isShowing());
	}

	@Test
	public void invitedFlagThenAcceptWaitsAndRefuseClears() throws Exception {
		Peer a = peer("阿美", 1), b = peer("阿丽", 1);
		matchScreen(true);
		awaitAvatars(a, b);
		push("JPUSH_INVITE", "inviteMatchid", a.match, "inviteid", invite(a));
		push("JPUSH_INVITE", "inviteMatchid", b.match, "inviteid", invite(b));
		// Both invites flag their inviter's avatar.
		assertTrue(flagged(a) && flagged(b));

		avatar(a).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.agree_txt).performClick();
		waitFor(() -> "接受邀请成功~".equals(toast()));
		avatar(b).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.disagree_txt).performClick();
		waitFor(() -> "拒绝邀请成功~".equals(toast()));
		// Refusing clears b's flag at once, while a's flag stays until the wait below runs out.
		assertFalse(flagged(b));
		assertTrue(flagged(a));
		idle(6000);	// no notify push came: too slow
		assertEquals("下手慢了，对方已加入聊天", toast());
		// With no notify push within 6000 ms the accepted invite lapses, and a's flag clears with
		// the too-slow toast.
		assertFalse(flagged(a));
	}

	@Test
	public void answeredInviteLeadsInviterToMatchSuccessThenChat() throws Exception {
		Peer a = peer("小雪", 1);
		matchScreen(true);
		awaitAvatars(a);
		avatar(a).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_txt).performClick();
		waitFor(() -> "邀请已经成功发出".equals(toast()));
		// a's phone accepts the invite it was pushed
		int inviteid = 0;
		// a is a fresh user, so the only invite it can answer is the one just sent. The loop finds
		// its id by trying 1, 2 and on until answerInvite returns code 0, and fails once id 500
		// also fails.
		while (post("invite/answerInvite.html", "userid", a.u.userid, "token", a.u.token, "inviteid", String.valueOf(++inviteid),
				"answer", "2").get("resultCode").getAsInt() != 0)
			assertTrue(inviteid < 500);
		// Answer 2 is the value the answer call above was made with, so the push matches what a's
		// phone told the server.
		push("JPUSH_ANSWER_INVITE", "answer", 2, "im_username", a.u.im_username, "inviteid", inviteid, "invited_matchid", a.match);
		// The screen starts the success screen after the answer push and finishes itself, so the
		// test polls for the started intent.
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent success = shadowOf(act).getNextStartedActivity();
		assertTrue(act.isFinishing());

		MatchSuccessActivity ms = Robolectric.buildActivity(MatchSuccessActivity.class, success).setup().get();
		assertEquals("你和" + a.name + "共同喜欢星河夜车", text(ms.getWindow().getDecorView(), R.id.matchSuccess_title_txt));
		assertEquals("1", text(ms.getWindow().getDecorView(), R.id.matchSuccess_count_txt));
		// 2000 ms of virtual time lets the success screen's delayed move to the chat run.
		idle(2000);
		Intent chat = shadowOf(ms).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("MATCH", chat.getStringExtra("TYPE"));
		assertEquals(a.u.im_username, chat.getStringExtra("userId"));
	}

	@Test
	public void inviteeJoinsChatWhenStartedElseIsTooSlow() throws Exception {
		Peer a = peer("小云", 1), b = peer("小雨", 1);
		matchScreen(true);
		awaitAvatars(a, b);
		int fromB = invite(b);
		push("JPUSH_INVITE", "inviteMatchid", b.match, "inviteid", fromB);
		// startim false means the inviter went elsewhere, so the screen shows the too-slow toast
		// straight away and clears b's flag.
		push("JPUSH_ANSWER_NOITFY_INVITE", "startim", false, "inviteid", fromB, "im_username", b.u.im_username, "invite_matchid", b.match);
		assertEquals("下手慢了，对方已加入聊天", toast());
		assertFalse(flagged(b));

		int fromA = invite(a);
		push("JPUSH_INVITE", "inviteMatchid", a.match, "inviteid", fromA);
		avatar(a).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.agree_txt).performClick();
		waitFor(() -> "接受邀请成功~".equals(toast()));
		// a's phone sees the answer and opens the chat
		assertEquals(0, post("invite/canIm.html", "userid", a.u.userid, "token", a.u.token, "inviteid", "" + fromA).get("resultCode").getAsInt());
		push("JPUSH_ANSWER_NOITFY_INVITE", "startim", true, "inviteid", fromA, "im_username", a.u.im_username, "invite_matchid", a.match);
		Intent success = shadowOf(act).getNextStartedActivity();
		assertEquals(MatchSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals(a.name, ((MatchListBean) success.getSerializableExtra("userBean")).getNickname());
		assertEquals("星河夜车", success.getStringExtra("match_movie_name"));
		assertEquals(-1, success.getIntExtra("invite_count", 0));
	}
}
