/*
 * Covers the settings area reached from the self page: the masked phone number, cache size and
 * clearing, rows that open other screens and local HTML pages, the version check, logout, and the
 * feedback screen. logIn leaves the state that login would, and open taps a view, checks the
 * screen it starts and builds that screen so the next step can use it.
 */
package com.welderex.room7th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendafen.lib.utils.FileUtils;
import com.welderex.room7th.ui.MainActivity;
import com.welderex.room7th.ui.set.FeedbackActivity;
import com.welderex.room7th.ui.set.FunctionActivity;
import com.welderex.room7th.ui.set.HelpActivity;
import com.welderex.room7th.ui.set.MySelfActivity;
import com.welderex.room7th.ui.set.SettingsActivity;
import com.welderex.room7th.ui.set.UpdatePwdActivity;
import com.welderex.room7th.ui.user.LoginActivity;
import com.welderex.room7th.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cn.jpush.android.api.JPushInterface;

public class SettingsTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	private MySelfActivity myself;
	private String phone;

	/** Logged in as LoginActivity leaves it (phone and user stored), on the 我 screen. */
	private void logIn() throws Exception {
		phone = newPhone();
		loginAs(register(phone, "123456", "小七", 0));
		// The phone is stored as the user name too, which is what the settings screen masks.
		SharedPreferencesHelper.getInstance(app).putUserName(phone);
		myself = Robolectric.buildActivity(MySelfActivity.class).setup().get();
	}

	/** Taps a view on the screen and opens the screen it starts. */
	private <T extends Activity> T open(Activity from, int id, Class<T> expected) {
		// The started intent is built into the real screen, so its extras reach it as they would
		// on a device.
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	@Test
	public void settingsMasksPhoneAndClearsCache() throws Exception {
		logIn();
		File cached = new File(FileUtils.getExternalCacheDir(app), "img/a.jpg");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// A 3 KB file under the external cache is something the size label can count and the
			// clear action must remove.
			out.write(new byte[3 * 1024]);
		}
		SettingsActivity set = open(myself, R.id.myself_set_layout, SettingsActivity.class);
		// The first three and last four characters stay; for an 11-character phone "abcdefghijk"
		// this gives "abc****hijk".
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
				((TextView) set.findViewById(R.id.settings_userPhone_txt)).getText().toString());
		TextView size = set.findViewById(R.id.settings_clearCache_txt);
		assertEquals(View.VISIBLE, size.getVisibility());
		assertEquals("3.0KB", size.getText().toString());

		set.findViewById(R.id.settings_clearCache_layout).performClick();
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		// A newly built settings screen works out the size again, and with the cache empty it
		// hides the size label.
		set = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertTrue(((TextView) set.findViewById(R.id.settings_clearCache_txt)).getVisibility() != View.VISIBLE);
	}

	@Test
	public void settingsRowsOpenTheirScreensAndCheckVersion() throws Exception {
		logIn();
		SettingsActivity set = open(myself, R.id.myself_set_layout, SettingsActivity.class);
		// Only the target of the password row is checked here; its screen is covered elsewhere.
		open(set, R.id.settings_updatepwd_txt, UpdatePwdActivity.class);
		FunctionActivity function = open(set, R.id.settings_function_txt, FunctionActivity.class);
		assertPage(function.findViewById(R.id.setting_function_webview), "function.html");
		set.findViewById(R.id.settings_version_txt).performClick();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// Help is opened from the self page, not from settings.
		HelpActivity help = open(myself, R.id.myself_help_layout, HelpActivity.class);
		assertPage(help.findViewById(R.id.setting_help_webview), "new_help.html");
	}

	private void assertPage(WebView web, String page) throws Exception {
		// The WebView must load the page from the app's html assets.
		assertEquals("file:///android_asset/html/" + page, shadowOf(web).getLastLoadedUrl());
		// The asset must exist and hold an HTML body, so a missing or empty page fails here.
		try (InputStream in = app.getAssets().open("html/" + page)) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<body"));
		}
	}

	@Test
	public void logoutStopsPushForgetsUserAndLeavesOnlyLogin() throws Exception {
		// Push is resumed first, so isPushStopped afterwards shows that logout stopped it.
		JPushInterface.resumePush(app);
		logIn();
		// The main screen is built so the test can check that logout finishes it too.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingsActivity set = open(myself, R.id.myself_set_layout, SettingsActivity.class);
		set.findViewById(R.id.settings_logout_btn).performClick();
		assertTrue(JPushInterface.isPushStopped(app));
		assertNull(SharedPreferencesHelper.getInstance(app).getLoginUser());
		assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		// Logout must finish every screen above the login screen, not just settings.
		assertTrue(main.isFinishing() && myself.isFinishing() && set.isFinishing());
	}

	@Test
	public void feedbackOpensWithTextBoxAndButton() {
		// Built without an intent or a login, the feedback screen must still show its text box and
		// button.
		FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertTrue(fb.findViewById(R.id.fb_content_edt).isShown());
		assertTrue(fb.findViewById(R.id.fb_submit_btn).isShown());
	}
}
