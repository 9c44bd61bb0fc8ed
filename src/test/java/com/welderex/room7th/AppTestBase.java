/*
 * Shared base for the Robolectric tests. A static block starts NosevenServer on the port in the
 * room7th.port property. The helpers either act as another phone calling that server over HTTP
 * (post, register) or act inside the app itself (loginAs, push, text, type, error). Volley replies
 * come back on background threads, so tests poll with waitFor, which also advances the main
 * looper. After every test the shared Volley queue is stopped and Glide's singleton is torn down,
 * so the next test starts them fresh.
 */
package com.welderex.room7th;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welderex.room7th.entity.LoginUser;
import com.welderex.room7th.util.SharedPreferencesHelper;
import com.welderex.room7th.util.VolleyHelper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import server.NosevenServer;

/** Shared setup: the server stand-in on room7th.port, looper waits, other users made over HTTP. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static {
		// Each Robolectric sandbox loads this class again, so the block can run several times in
		// one JVM. A BindException means the port is already served and is ignored; any other
		// failure aborts class loading.
		try {
			NosevenServer.start(Integer.getInteger("room7th.port"));
		} catch (BindException alreadyRunning) {
			// another sandbox of this JVM started it
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The counter is seeded from the clock so that phone numbers differ from run to run. For
	 * example, a nanoTime ending in 12345 seeds 12345, and the first newPhone returns 13900012346.
	 */
	private static int phones = (int) (System.nanoTime() % 100000);

	@After
	public void stopQueues() {
		VolleyHelper.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().stop();
		ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
	}

	/** Runs the main looper in small steps until the condition holds (Volley answers from its threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Runs up to 500 rounds. Each round advances looper time by 20 ms and sleeps 5 ms of real
		// time so background threads can post their results. That bounds the wait at 10 s of
		// looper time and about 2.5 s of sleep before the AssertionError.
		for (int i = 0; i < 500; i++) {
			if (condition.call()) return;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(5);
		}
		throw new AssertionError("condition not reached");
	}

	protected static String newPhone() {
		// %08d pads the counter to eight digits, giving eleven-digit numbers that start with 139.
		return "139" + String.format("%08d", ++phones);
	}

	/** A call of another phone's app: form POST, the answer as JSON. */
	protected static JsonObject post(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// keyValues alternate key and value, and only the values are URL-encoded. A trailing & is
		// left: ("phone", "1 2") gives phone=1+2&. An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2)
			body.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8")).append('&');
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("room7th.baseurl") + path).openConnection();
		// setDoOutput makes HttpURLConnection send a POST. getInputStream throws IOException on an
		// HTTP error status, so a failed call fails the test instead of returning JSON.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
	}

	/** Registers a user through the server API; a nickname (with gender 0/1, birth) completes the profile. */
	protected static LoginUser register(String phone, String pwd, String nickname, int gender) throws Exception {
		// The verification code is read back from the sendCode answer. Registration then uses an
		// empty invite code and the phone as JPush alias, and the login answer supplies userid,
		// token and the chat account.
		String code = post("code/sendCode.html", "phone", phone).getAsJsonObject("resultContent").get("code").getAsString();
		post("user/register.html", "phone", phone, "pwd", pwd, "code", code, "inviteCode", "", "jpush_alias", phone);
		LoginUser user = new Gson().fromJson(post("user/login.html", "phone", phone, "pwd", pwd).get("resultContent"), LoginUser.class);
		// Without a nickname, infoComplete stays as login returned it. With one, the fixed birth
		// millisecond value is what ChatDateTest's expected birthday is formatted from.
		if (nickname != null) {
			post("user/modifyInfo.html", "userid", user.userid, "token", user.token, "nickname", nickname,
					"gender", String.valueOf(gender), "birth", "631152000000", "job", "设计师", "height", "170");
			user.infoComplete = true;
		}
		return user;
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String error(Activity a, int id) {
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	/** A push as the JPush SDK hands it to the app; its JSON from key, value pairs. */
	protected static void push(String type, Object... kv) {
		// LinkedHashMap keeps the pairs in call order in the JSON. The broadcast is limited to the
		// app's package, and the idle delivers it so receivers have reacted before push returns.
		Map<String, Object> json = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			json.put((String) kv[i], kv[i + 1]);
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, type).putExtra(JPushInterface.EXTRA_EXTRA, new Gson().toJson(json)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores the user as LoginActivity would after a login. */
	protected static LoginUser loginAs(LoginUser user) {
		SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).putLoginUser(user);
		return user;
	}
}
