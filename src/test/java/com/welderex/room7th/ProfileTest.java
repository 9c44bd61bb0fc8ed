/*
 * Exercises the profile screens: completing a profile, choosing a profession, the self page and
 * its refresh flag, editing one field at a time, changing the password, and their error paths.
 * Each test registers and logs in a fresh user and builds screens with Robolectric. Outside apps
 * (the gallery, the crop app, the profession list) are played by feeding results through
 * receiveResult. Wheel popups are driven with synthetic drags counted in rows. Results are checked
 * both in the stored login (stored) and in the server's record (profile).
 */
package com.welderex.room7th;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welderex.room7th.entity.*;
import com.welderex.room7th.ui.MainActivity;
import com.welderex.room7th.ui.set.*;
import com.welderex.room7th.ui.user.PerfectActivity;
import com.welderex.room7th.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

public class ProfileTest extends AppTestBase {

	@Test
	public void completeProfile() throws Exception {
		LoginUser u = loginAs(register(newPhone(), "abc123", null, 0));
		// Nickname and job are set on the server before the screen opens, so the screen must load
		// them.
		post("user/modifyInfo.html", "userid", u.userid, "token", u.token, "nickname", "阿木", "job", "教师");
		PerfectActivity a = open(PerfectActivity.class, new Intent());
		waitFor(() -> "阿木".equals(text(a, R.id.perfect_userName_edt)));
		assertEquals("教师 170cm", text(a, R.id.perfect_job_txt) + " " + text(a, R.id.perfect_height_txt));
		pickPhoto(a, R.id.perfect_user_img);
		waitFor(() -> !stored().headurl.isEmpty());
		// The photo upload is confirmed by the stored headurl becoming non-empty.
		assertEquals(30, bitmapWidth(a, R.id.perfect_user_img)); // round: 40x30 cut to 30x30
		// Wheels move from their current value by rows: sex one row from 男 to gender 1, birthday 5
		// rows back to 1985, and height 5 rows from 170 to 175, as the final profile string shows.
		wheel(a, R.id.perfect_sex_txt, 1);
		wheel(a, R.id.perfect_brothday_txt, -5);
		wheel(a, R.id.perfect_height_txt, 5);
		a.findViewById(R.id.perfect_job_txt).performClick();
		// The profession list is started for a result, with the current job passed in as its
		// preselection.
		Intent pro = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("教师", pro.getStringExtra("pro_select"));
		shadowOf(a).receiveResult(pro, Activity.RESULT_OK, new Intent().putExtra("pro_select", "金融"));
		a.findViewById(R.id.head_right_txt).performClick();
		// Completing the profile sets infoComplete on the stored login and leads to the main
		// screen.
		waitFor(() -> stored().infoComplete);
		assertEquals(MainActivity.class.getName(), started(a));
		assertEquals("阿木 1 1985-01-01 金融 175 " + stored().headurl, profile(u));
	}

	@Test
	public void completeProfileRefusesMissingFields() throws Exception {
		loginAs(register(newPhone(), "abc123", null, 0));
		PerfectActivity a = open(PerfectActivity.class, new Intent());
		// Waiting until sex shows 男 means the details have loaded, so the checks below start from
		// a loaded screen.
		waitFor(() -> "男".equals(text(a, R.id.perfect_sex_txt)));
		View done = a.findViewById(R.id.head_right_txt);
		done.performClick();
		// The avatar is checked first and reported by toast; the later fields are reported as
		// errors on their own views.
		assertEquals("头像为必填项!", ShadowToast.getTextOfLatestToast());
		pickPhoto(a, R.id.perfect_user_img);
		waitFor(() -> !stored().headurl.isEmpty());
		done.performClick();
		assertEquals("昵称不能为空!", error(a, R.id.perfect_userName_edt));
		type(a, R.id.perfect_userName_edt, "阿木");
		// Emptying sex reproduces the screen before its details arrive, so the sex check can be
		// reached.
		type(a, R.id.perfect_sex_txt, ""); // as before the details arrive
		done.performClick();
		assertEquals("性别为必填项!", error(a, R.id.perfect_sex_txt));
		// A zero-row drag leaves the wheel where it is and confirms its current row, which fills
		// sex so the birthday check comes next.
		wheel(a, R.id.perfect_sex_txt, 0);
		done.performClick();
		assertEquals("生日为必填项!", error(a, R.id.perfect_brothday_txt));
		// No failed attempt may mark the profile complete.
		assertFalse(stored().infoComplete);
	}

	@Test
	public void chooseProfession() {
		ProfessionActivity a = open(ProfessionActivity.class, new Intent().putExtra("pro_select", "教师"));
		ListView list = a.findViewById(R.id.profession_listview);
		String[] jobs = a.getResources().getStringArray(R.array.jobs);
		assertEquals(jobs.length, list.getCount());
		for (int i = 0; i < jobs.length; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			// Name and checkmark are compared together. Only row 3, the preselected job, expects a
			// right-hand drawable, so it must read its job name followed by "true" and every other
			// row its name followed by "false".
			assertEquals(jobs[i] + (i == 3), row.getText().toString() + (row.getCompoundDrawables()[2] != null));
		}
		list.performItemClick(null, 6, 6);
		// The back key, not a button, has to return the picked job with RESULT_OK.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(jobs[6], shadowOf(a).getResultIntent().getStringExtra("pro_select"));
		// With an empty preselection, picking a row and tapping the back arrow still returns that
		// row.
		ProfessionActivity b = open(ProfessionActivity.class, new Intent().putExtra("pro_select", ""));
		((ListView) b.findViewById(R.id.profession_listview)).performItemClick(null, 0, 0);
		b.findViewById(R.id.head_left_img).performClick();
		assertEquals(jobs[0], shadowOf(b).getResultIntent().getStringExtra("pro_select"));
	}

	@Test
	public void myPage() throws Exception {
		LoginUser u = loginAs(register(newPhone(), "abc123", "小林", 1));
		post("user/updatePhoto.html", "userid", u.userid, "token", u.token, "photo", // a 40x30 PNG
				"iVBORw0KGgoAAAANSUhEUgAAACgAAAAeCAIAAADRv8uKAAAAGklEQVR42u3BMQEAAADCoPVP7W8GoAAAAOANDi4AAbR3yWEAAAAASUVORK5CYII=");
		ActivityController<MySelfActivity> c = Robolectric.buildActivity(MySelfActivity.class).setup();
		MySelfActivity a = c.get();
		waitFor(() -> "小林".equals(text(a, R.id.myself_name_txt)));
		// The expected age uses the same DateOperateUtils.getAge on a fixed birth time, so the
		// test doesn't depend on today's date.
		assertEquals(DateOperateUtils.getAge(631152000000L) + "岁", text(a, R.id.myself_age_txt));
		waitFor(() -> bitmapWidth(a, R.id.myself_user_img) > 0);
		// The uploaded picture is 40 wide, but the page shows it 30 wide.
		assertEquals(30, bitmapWidth(a, R.id.myself_user_img));
		a.findViewById(R.id.myself_info_txt).performClick();
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("小林", ((UserDetailBean) info.getSerializableExtra("userDetailBean")).nickname);
		a.findViewById(R.id.myself_help_layout).performClick();
		assertEquals(HelpActivity.class.getName(), started(a));
		a.findViewById(R.id.myself_set_layout).performClick();
		assertEquals(SettingsActivity.class.getName(), started(a));
		post("user/modifyInfo.html", "userid", u.userid, "token", u.token, "nickname", "林林");
		// The nickname is changed on the server while the page is stopped. hasUpdate set before
		// the restart makes the page reload its info and reset the flag.
		c.pause().stop();
		MySelfActivity.hasUpdate = true;
		c.restart().resume();
		waitFor(() -> "林林".equals(text(a, R.id.myself_name_txt)));
		assertFalse(MySelfActivity.hasUpdate);
	}

	@Test
	public void editInfo() throws Exception {
		LoginUser u = loginAs(register(newPhone(), "abc123", "小林", 1));
		// hasUpdate is static and outlives each test, so it is cleared here and the edits below
		// must set it.
		MySelfActivity.hasUpdate = false;
		// The screen gets the server's own detail record, turned into a UserDetailBean with Gson.
		UserInfoActivity a = open(UserInfoActivity.class, new Intent().putExtra("userDetailBean", new Gson().fromJson(detail(u), UserDetailBean.class)));
		assertEquals("小林 女 设计师 170cm", text(a, R.id.myself_userName_txt) + " " + text(a, R.id.myself_sex_txt) + " "
				+ text(a, R.id.myself_job_txt) + " " + text(a, R.id.myself_height_txt));
		a.findViewById(R.id.myself_userName_txt).performClick();
		Intent nick = shadowOf(a).getNextStartedActivityForResult().intent;
		UpdateNickNameActivity n = open(UpdateNickNameActivity.class, nick);
		assertEquals("小林", text(n, R.id.nickname_edt));
		// The spaces around the nickname are expected to be trimmed, as the final profile shows
		// "林林".
		type(n, R.id.nickname_edt, " 林林 ");
		n.findViewById(R.id.head_right_txt).performClick();
		// The nickname screen's result and intent are handed back to the info screen as if it had
		// returned.
		saved(() -> shadowOf(a).receiveResult(nick, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent()));
		a.findViewById(R.id.myself_job_txt).performClick();
		Intent pro = shadowOf(a).getNextStartedActivityForResult().intent;
		saved(() -> shadowOf(a).receiveResult(pro, Activity.RESULT_OK, new Intent().putExtra("pro_select", "医生")));
		// Height goes 8 rows up from 170 to 178, and birthday 10 rows back to 1980.
		saved(() -> wheel(a, R.id.myself_height_txt, 8));
		saved(() -> wheel(a, R.id.myself_brothday_txt, -10));
		pickPhoto(a, R.id.myself_user_img);
		// The photo has its own success toast, so it is not wrapped in saved.
		waitFor(() -> "头像修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("林林 1 1980-01-01 医生 178 " + stored().headurl, profile(u));
		assertTrue(MySelfActivity.hasUpdate);
	}

	@Test
	public void changePassword() throws Exception {
		String phone = newPhone();
		loginAs(register(phone, "abc123", "小林", 0));
		UpdatePwdActivity a = open(UpdatePwdActivity.class, new Intent());
		typePwd(a, "abc123", "xyz789", "xyz789");
		waitFor(() -> "修改密码成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		// resultCode 0 from a server login with the new password shows the change reached the
		// server.
		assertEquals(0, post("user/login.html", "phone", phone, "pwd", "xyz789").get("resultCode").getAsInt());
	}

	@Test
	public void editErrors() throws Exception {
		loginAs(register(newPhone(), "abc123", "小林", 0));
		UpdateNickNameActivity n = open(UpdateNickNameActivity.class, new Intent().putExtra("user_nickName", " "));
		n.findViewById(R.id.head_right_txt).performClick();
		// A nickname of a single space counts as empty, and the screen stays open.
		assertEquals("昵称不能为空!", error(n, R.id.nickname_edt));
		assertFalse(n.isFinishing());
		// old, new, again, field with the error, error
		Object[][] cases = { { "", "", "", R.id.pwd_old_edt, "原密码不能为空!" }, { "abc12", "", "", R.id.pwd_old_edt, "原密码格式不正确!" },
				{ "abc123", "", "", R.id.pwd_new_edt, "新密码不能为空!" }, { "abc123", "1234567890123456789", "", R.id.pwd_new_edt, "新密码格式不正确!" },
				{ "abc123", "abc123", "abc123", R.id.pwd_new_edt, "新密码跟原密码一样!" }, { "abc123", "xyz789", "xyz780", R.id.pwd_new2_edt, "新密码与确认密码不相同!" },
				{ "abc124", "xyz789", "xyz789", R.id.pwd_new_edt, null } };
		UpdatePwdActivity p = null;
		for (Object[] c : cases) {
			p = open(UpdatePwdActivity.class, new Intent());
			typePwd(p, (String) c[0], (String) c[1], (String) c[2]);
			assertEquals(c[4], error(p, (Integer) c[3]));
		}
		waitFor(() -> "账号密码错误".equals(ShadowToast.getTextOfLatestToast())); // the last, wrong old password
		// p is the last row's screen, which stays open after the server refuses.
		assertFalse(p.isFinishing());

		LoginUser stale = stored();
		// A stored login with a token the server doesn't know makes the self page fail to load its
		// info and close.
		stale.token = "stale";
		loginAs(stale);
		MySelfActivity m = open(MySelfActivity.class, new Intent());
		waitFor(() -> "查询个人信息失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(m.isFinishing());
	}

	interface Step { void run() throws Exception; }

	/** Does the step and waits for the screen's 修改成功! toast. */
	private static void saved(Step step) throws Exception {
		ShadowToast.reset();
		step.run();
		waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * setup() runs the screen through create, start and resume, so its views and any first loads
	 * have started.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void typePwd(Activity a, String old, String pwd, String again) {
		type(a, R.id.pwd_old_edt, old); type(a, R.id.pwd_new_edt, pwd); type(a, R.id.pwd_new2_edt, again);
		a.findViewById(R.id.head_right_txt).performClick();
	}

	/**
	 * Read afresh on each call, so it reflects whatever the screens have written since.
	 */
	private static LoginUser stored() {
		return SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).getLoginUser();
	}

	/**
	 * Passing one's own id as friendid fetches one's own detail record.
	 */
	private static JsonObject detail(LoginUser u) throws Exception {
		return post("user/userDetail.html", "userid", u.userid, "token", u.token, "friendid", u.userid).getAsJsonObject("resultContent");
	}

	/** The server's record: nickname gender birthday job height headurl. */
	private static String profile(LoginUser u) throws Exception {
		JsonObject d = detail(u);
		return String.join(" ", d.get("nickname").getAsString(), d.get("gender").getAsString(),
				new SimpleDateFormat("yyyy-MM-dd").format(new Date(d.get("birth").getAsLong())), d.get("job").getAsString(),
				d.get("height").getAsString(), d.get("headurl").getAsString());
	}

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Width of the picture an ImageView shows, 0 when none. */
	private static int bitmapWidth(Activity a, int id) {
		Object d = ((ImageView) a.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	private static View popup() {
		// This is the latest popup app-wide, so it must be read right after the tap that opens it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the field, drags the popup's first wheel by some rows, then taps 确定. */
	private static void wheel(Activity a, int field, int rows) {
		a.findViewById(field).performClick();
		View w = popup().findViewById(R.id.wheel_one);
		// A row is taken as 36 scaled pixels. At a scaledDensity of 1, rows 5 gives y 820, a
		// 180-pixel upward drag, and negative rows drag downward.
		float y = 1000 - rows * 36 * w.getResources().getDisplayMetrics().scaledDensity;
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
		// The same popup is fetched again to confirm, since the drag leaves it open.
		popup().findViewById(R.id.pop_ok_txt).performClick();
	}

	/** Taps the avatar, 从相册选择, and plays the gallery and the crop app (a 40x30 picture). */
	private static void pickPhoto(Activity a, int avatar) throws Exception {
		a.findViewById(avatar).performClick();
		popup().findViewById(R.id.w_pic_album).performClick();
		ShadowActivity s = shadowOf(a);
		Intent pick = s.getNextStartedActivityForResult().intent;
		// The gallery's reply is just a content Uri, which the screen passes on to the crop step.
		s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = s.getNextStartedActivityForResult().intent;
		// The crop app's work is played by writing a 40x30 PNG to the file the crop intent names
		// as its output.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png",
				new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The crop result carries no data, so the screen must read the picture from that output
		// file.
		s.receiveResult(crop, Activity.RESULT_OK, null);
	}
}
