/*
 * Checks that the package manager's launch intent for the app targets the login screen, and that
 * this screen, built from that same intent, shows its user-name and password edit boxes and a
 * visible login button.
 */
package com.welderex.room7th;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.welderex.room7th.ui.Room7thApp;
import com.welderex.room7th.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTestBase {

	@Test
	public void launcherIsLoginWithItsFields() {
		// The application Robolectric creates must be the app's own Application class, so the
		// launch intent is resolved against the app's real manifest and startup.
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof Room7thApp);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertTrue(login.findViewById(R.id.login_userName_edt) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_pwd_edt) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_btn).isShown());
	}
}
