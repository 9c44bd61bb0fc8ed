/*
 * Drives the login, registration and password-recovery screens under Robolectric by typing into
 * fields, tapping buttons and then checking toasts, field errors or the next started activity.
 * Server answers arrive asynchronously, so checks poll with waitFor instead of asserting at once.
 * Results are read back through SharedPreferencesHelper, the chat SDK and the log.
 */
package com.welderex.room7th;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import com.easemob.chat.EMChatManager;
import com.welderex.room7th.conponent.SecondCounter;
import com.welderex.room7th.conponent.SecondCounterListener;
import com.welderex.room7th.entity.LoginUser;
import com.welderex.room7th.ui.MainActivity;
import com.welderex.room7th.ui.user.FindPwdActivity;
import com.welderex.room7th.ui.user.LoginActivity;
import com.welderex.room7th.ui.user.PerfectActivity;
import com.welderex.room7th.ui.user.RegisterActivity;
import com.welderex.room7th.util.InhibitRepeatOnClickUtils;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.UserChatHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Log in, register and find password through their screens against the server stand-in. */
public class AccountTest extends AppTestBase {

	@Test
	public void loginStoresUserAndOpensMainOrPerfect() throws Exception {
		// A registered user with a name lands on MainActivity; one registered without a name is
		// sent to PerfectActivity instead.
		String phone = newPhone();
		LoginUser reg = register(phone, "pw1", "小林", 0);
		LoginActivity a = login(phone, "pw1");
		assertEquals(MainActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());
		LoginUser stored = SharedPreferencesHelper.getInstance(a).getLoginUser();
		assertEquals(reg.userid, stored.userid);
		// Login also signs in to chat under the account's im_username, which both the SDK and
		// UserChatHelper report.
		assertEquals(reg.im_username, EMChatManager.getInstance().getCurrentUser());
		assertEquals(reg.im_username, UserChatHelper.getInstance().getUserName());
		// The JPush alias is the phone number; the trailing space stops a longer number with the
		// same prefix from matching.
		assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.startsWith("alias=" + phone + " ")));
		// A newly opened login screen is pre-filled with the last phone number used.
		assertEquals(phone, text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login_userName_edt));

		String phone2 = newPhone();
		register(phone2, "pw2", null, 0);
		assertEquals(PerfectActivity.class.getName(), next(login(phone2, "pw2")));
	}

	@Test
	public void loginErrors() throws Exception {
		// An empty phone number fails the format check rather than a separate empty check.
		LoginActivity a = login("", "pw");
		assertEquals("用户名格式不正确!", error(a, R.id.login_userName_edt));
		assertEquals("登    陆", text(a, R.id.login_btn)); // no request started
		a = login(newPhone(), "");
		assertEquals("密码不能为空!", error(a, R.id.login_pwd_edt));
		assertEquals("登    陆", text(a, R.id.login_btn));

		String phone = newPhone();
		register(phone, "right", null, 0);
		a = login(phone, "wrong");
		// The button shows its busy text while the request runs, and gets its label and
		// clickability back once the error toast appears.
		assertEquals("正在登陆中...", text(a, R.id.login_btn));
		waitToast("账号密码错误");
		assertEquals("登    陆", text(a, R.id.login_btn));
		assertTrue(a.findViewById(R.id.login_btn).isClickable());
	}

	@Test
	public void chatLoginErrorOnSdkThreadShowsToast() throws Exception {
		// loginOnEM is called from a plain thread with empty credentials; the test passes only if
		// the failure toast still shows up.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Thread sdk = new Thread(() -> a.loginOnEM("", "", null)); // the chat SDK calls back on its own thread
		sdk.start();
		sdk.join();
		waitToast("连接服务器失败!");
	}

	@Test
	public void registerCountsDownAndOpensPerfect() throws Exception {
		// Requesting a code starts a countdown on the button that carries over to a new screen and
		// re-enables it after 60 seconds; a wrong code is then refused before the right one
		// completes registration.
		String phone = newPhone();
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity a = c.get();
		type(a, R.id.reg_userName_edt, phone);
		tap(a, R.id.reg_getcode_btn);
		waitToast("短信下发成功,请注意查收!");
		assertCounting(a.findViewById(R.id.reg_getcode_btn));

		c.pause().stop(); // the countdown survives the screen being left and opened again
		// A short real sleep lets the wall clock move before the new screen reads the saved
		// countdown.
		Thread.sleep(10);
		Button again = Robolectric.buildActivity(RegisterActivity.class).setup().get().findViewById(R.id.reg_getcode_btn);
		shadowOf(getMainLooper()).idle();
		assertCounting(again);
		// Advancing the paused main looper by 60 s runs the countdown to its end.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("发送验证码", again.getText().toString());
		assertTrue(again.isClickable());

		// The first screen comes back to the foreground to finish registering there.
		c.restart().resume();
		type(a, R.id.reg_pwd_edt, "pw");
		type(a, R.id.reg_code_edt, "bad");
		tap(a, R.id.reg_btn);
		waitToast("短信验证码错误");
		type(a, R.id.reg_code_edt, post("code/sendCode.html", "phone", phone)
				.getAsJsonObject("resultContent").get("code").getAsString());
		tap(a, R.id.reg_btn);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent perfect = shadowOf(a).getNextStartedActivity();
		assertEquals(PerfectActivity.class.getName(), perfect.getComponent().getClassName());
		// The user_reg extra marks that PerfectActivity was reached by registering.
		assertTrue(perfect.getBooleanExtra("user_reg", false));
		LoginUser stored = SharedPreferencesHelper.getInstance(a).getLoginUser();
		assertEquals(stored.im_username, EMChatManager.getInstance().getCurrentUser());
		assertEquals(phone, SharedPreferencesHelper.getInstance(a).getUserName());
	}

	@Test
	public void registerOnScreenReopenedWhileCounting() throws Exception {
		// Unlike the test above, the first screen is destroyed, and registration then completes on
		// the reopened screen while the countdown still runs.
		String phone = newPhone();
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
		type(c.get(), R.id.reg_userName_edt, phone);
		tap(c.get(), R.id.reg_getcode_btn);
		waitToast("短信下发成功,请注意查收!");
		c.pause().stop().destroy();
		Thread.sleep(10);
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		assertCounting(a.findViewById(R.id.reg_getcode_btn));
		type(a, R.id.reg_userName_edt, phone);
		type(a, R.id.reg_pwd_edt, "pw");
		type(a, R.id.reg_code_edt, sms(phone));
		tap(a, R.id.reg_btn);
		assertEquals(PerfectActivity.class.getName(), next(a));
		assertEquals(phone, SharedPreferencesHelper.getInstance(a).getUserName());
	}

	@Test
	public void countdownThatEndedWhileStoppedIsCleared() {
		Application app = RuntimeEnvironment.getApplication();
		// The counter's static sp field is cleared before the preferences are seeded below.
		ReflectionHelpers.setStaticField(com.welderex.room7th.util.SecondCounter.class, "sp", null);
		// For each tag the plain key holds the time left and the key plus TIME_LEFT holds when it
		// was saved; 5000 - 10000 is below zero, so both have expired.
		SharedPreferences sp = app.getSharedPreferences(SecondCounter.SHARE_XML, 0);
		for (String tag : new String[] { "T", RegisterActivity.TAG }) // left with 5 s to go, 10 s ago
			sp.edit().putLong(tag, 5000).putLong(tag + SecondCounter.TIME_LEFT, System.currentTimeMillis() - 10000).commit();
		boolean[] done = { false };
		new SecondCounter(app, "T", 60000, new SecondCounterListener() {
			public void onStart() {}
			public void onCount(long left) {}
			public void onFinish() { done[0] = true; }
		}).startCounterWithTimeLeft();
		// onFinish has already run when startCounterWithTimeLeft returns, with no looper idling.
		assertTrue(done[0]);
		// Opening the register screen clears its own expired entry too, so no key of either tag is
		// left and the file is empty.
		Robolectric.buildActivity(RegisterActivity.class).setup();
		assertEquals("{}", sp.getAll().toString());
	}

	@Test
	public void chatAccountCreationReportsFailure() {
		// A new user name is accepted by the chat server, while an empty one gives false instead
		// of an exception.
		assertTrue(UserChatHelper.getInstance().register("u" + newPhone(), "pw"));
		assertFalse(UserChatHelper.getInstance().register("", "pw")); // refused by the chat server
	}

	@Test
	public void registerErrors() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Ten digits fail the phone check for the code button and the user-name check for the
		// register button.
		type(a, R.id.reg_userName_edt, "1380013800");
		tap(a, R.id.reg_getcode_btn);
		assertEquals("手机号码格式不正确!", error(a, R.id.reg_userName_edt));
		tap(a, R.id.reg_btn);
		assertEquals("用户名格式不正确!", error(a, R.id.reg_userName_edt));

		type(a, R.id.reg_userName_edt, newPhone());
		tap(a, R.id.reg_btn);
		assertEquals("密码不能为空!", error(a, R.id.reg_pwd_edt));
		type(a, R.id.reg_pwd_edt, "pw");
		// Invitation codes of three and five characters are refused and four passes; the key is
		// the assertion message, so a failure names its case.
		for (String key : new String[] { "123", "12345" }) {
			type(a, R.id.reg_key_edt, key);
			tap(a, R.id.reg_btn);
			assertEquals(key, "邀请码格式不正确!", error(a, R.id.reg_key_edt));
		}
		type(a, R.id.reg_key_edt, "1234");
		tap(a, R.id.reg_btn);
		assertEquals("手机验证码不能为空!", error(a, R.id.reg_code_edt));

		String taken = newPhone();
		register(taken, "pw", null, 0);
		type(a, R.id.reg_userName_edt, taken);
		// Asking for a code for an already registered number is refused with a toast.
		tap(a, R.id.reg_getcode_btn);
		waitToast("手机号码已经注册!");
	}

	@Test
	public void findPwdSetsNewPassword() throws Exception {
		String phone = newPhone();
		register(phone, "old", "小周", 1);
		FindPwdActivity a = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		type(a, R.id.find_userName_edt, phone);
		tap(a, R.id.find_getcode_btn);
		waitToast("短信下发成功,请注意查收!");
		assertEquals("", text(a, R.id.find_code_edt)); // the code reaches the user by SMS only
		type(a, R.id.find_code_edt, sms(phone));
		type(a, R.id.find_pwd_edt, "new");
		type(a, R.id.find_conpwd_edt, "new");
		tap(a, R.id.find_btn);
		waitToast("找回密码成功!");
		// Success closes the screen, and logging in with the new password reaches MainActivity.
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), next(login(phone, "new")));
	}

	@Test
	public void findPwdErrors() throws Exception {
		FindPwdActivity a = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		type(a, R.id.find_userName_edt, newPhone());
		tap(a, R.id.find_getcode_btn);
		waitToast("手机号码没有注册过!");
		type(a, R.id.find_pwd_edt, "a");
		type(a, R.id.find_conpwd_edt, "b");
		tap(a, R.id.find_btn);
		assertEquals("密码不一致!", error(a, R.id.find_conpwd_edt));
	}

	/**
	 * Only fills in the fields and taps; the login request may still be running on return, so
	 * callers wait with next or waitToast.
	 */
	private static LoginActivity login(String phone, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_userName_edt, phone);
		type(a, R.id.login_pwd_edt, pwd);
		tap(a, R.id.login_btn);
		return a;
	}

	/** The code the server texts to the phone (a fresh one, as the stand-in's console shows). */
	private static String sms(String phone) throws Exception {
		return post("code/sendCode.html", "phone", phone).getAsJsonObject("resultContent").get("code").getAsString();
	}

	private static void assertCounting(Button b) {
		// Counting means the text is digits followed by 秒后重新发送 and the button is not clickable;
		// the text doubles as the failure message.
		assertTrue(b.getText().toString(), b.getText().toString().matches("\\d+秒后重新发送"));
		assertFalse(b.isClickable());
	}

	/** The class name of the activity the screen starts, once the server has answered. */
	private static String next(Activity a) throws Exception {
		// getNextStartedActivity consumes the intent, so each call to next sees a later start.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void tap(Activity a, int id) {
		// the login button ignores a second tap within a second (shared static clock time)
		ReflectionHelpers.setStaticField(InhibitRepeatOnClickUtils.class, "lastClickTime", 0L);
		a.findViewById(id).performClick();
	}

	private static void waitToast(String s) throws Exception {
		// Only the most recent toast is compared, so text that was already the latest toast before
		// the action satisfies the wait at once.
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}
}
