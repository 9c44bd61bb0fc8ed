/*
 * Boots the app from its manifest under Robolectric and starts whichever activity the package's
 * launch intent names. It then prints the server base URL, the application and activity classes,
 * and the text of every visible text view. Last, it lays out and draws the window into a 480 by
 * 800 PNG under target. NosevenServer is started by the AppTestBase static block, not here.
 */
package com.welderex.room7th;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not a job test; surefire runs it only by name): with the server stand-in running,
 * boots the app from its manifest, opens the launcher activity, prints what it shows and writes
 * target/start.png.  mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher class is read from the manifest's launch intent rather than named in code.
		// getLaunchIntentForPackage returns null if no launcher is declared, and the next line
		// would then throw.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs the main-looper tasks posted during create and resume, so the texts and the picture
		// show the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Server: " + System.getProperty("room7th.baseurl"));
		System.out.println("Application: " + app.getClass().getName());
		System.out.println("Activity: " + activity.getClass().getName());
		printTexts(root);
		// Measures and lays out the decor view at exactly 480 by 800 before drawing, so that draw
		// renders the views at a known size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
	}

	/**
	 * Depth-first walk that prints each visible TextView, subclasses such as EditText and Button
	 * included, by simple class name. An empty text falls back to the hint in parentheses, so a
	 * missing hint prints "(null)". A view that is not VISIBLE stops the walk for its whole
	 * subtree.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
