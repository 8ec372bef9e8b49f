/*
 * Runs the real start path once and reports what a user would see first. The screen LogoActivity
 * chose is rebuilt from that same Intent, its visible texts are collected by walking the decor
 * view, and the view is drawn into a bitmap.
 */
package com.quavatro.nosmoking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatro.nosmoking.main.LogoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (not a test): starts the replacement server, points the app at it, launches
 * the launcher as Android does, prints the screen now shown with its texts and saves its picture
 * as target/start.png. Run with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		startServer();
		System.out.println("server: " + System.getProperty("nosmoking.server"));
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent next = shadowOf(logo).getNextStartedActivity();
		// LogoActivity starts a screen in each branch; the logo itself counts as shown only if
		// nothing was started.
		Activity shown = next == null ? logo : Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("shown: " + shown.getClass().getName());
		View screen = shown.getWindow().getDecorView();
		printTexts(screen);
		// NATIVE graphics mode makes draw produce real pixels, and the bitmap takes the decor
		// view's laid-out size.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist, as it does in a Maven build. try-with-resources
		// closes the file even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start.png");
	}

	private static void printTexts(View view) {
		// Prints only non-empty TextViews that have some part on screen; getGlobalVisibleRect is
		// false for views that are hidden or scrolled away.
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
