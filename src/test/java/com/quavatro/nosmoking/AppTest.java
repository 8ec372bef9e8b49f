/*
 * Base for the Robolectric screen tests. The @Config shadows keep real sleeps, let the tab classes
 * run their framework code, and treat every Intent as outside the SDK sandbox. Each test runs
 * AsyncTasks in place, and stopServer ends any server a test started and clears the address
 * property. The helpers drive screens as a user would: typing, clicking and then idling the main
 * looper, picking from the record popups, swiping, and following the Intent a screen started.
 */
package com.quavatro.nosmoking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.server.NoSmokingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.IOException;

/**
 * Base of the screen tests: Robolectric hosts the app; the shadows below let its sleeping threads
 * sleep and its Intent tabs start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppTest.SleepingClock.class, AppTest.RealTabActivity.class,
		AppTest.RealTabHost.class, AppTest.RealTabSpec.class, AppTest.NoSandbox.class })
public abstract class AppTest {

	/** SystemClock.sleep blocks for real, so the app's looping threads don't spin. */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class SleepingClock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the interrupted thread can still see it.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Lets TabActivity, TabHost and TabSpec run their real code, which starts the tab activities. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// Named by string because the class is outside the public SDK. Answering false makes every
	// started Intent an ordinary activity launch.
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** AsyncTasks run their background work at once, on the calling thread; idle() posts the result. */
	@Before
	public void runTasksInPlace() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected NoSmokingServer server;

	/** Starts the replacement server on 127.0.0.1 and points the app's setting at it. */
	protected void startServer() throws IOException {
		server = new NoSmokingServer(0);
		// Whatever start returns is stored as the nosmoking.server system property, which
		// stopServer clears again.
		System.setProperty("nosmoking.server", server.start());
	}

	@After
	public void stopServer() {
		// server stays null in tests that never call startServer. The property is cleared either
		// way, so no test inherits another's address.
		if (server != null) {
			server.stop();
		}
		System.clearProperty("nosmoking.server");
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the view and lets the requests it starts answer. */
	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs what the click posted to the main looper, including AsyncTask results,
		// before the test looks at the screen.
		idle();
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Saves a record whose quit date lies the given time back. */
	protected void saveRecord(String age, String smokingAge, long millisBack) {
		RecordValue record = new RecordValue();
		record.setAge(age);
		record.setSmokingAge(smokingAge);
		record.setSax("男");
		record.setSmokingNum("20 根");
		record.setSmokingPrice("10 元/包");
		// Formats the date in the pattern the app's records use, so millisBack 3600000 gives a
		// quit time one hour ago, to the minute. Sex, count and price match what fillRecord picks.
		record.setDate(new java.text.SimpleDateFormat("yyyy年MM月dd日 HH时mm分")
				.format(System.currentTimeMillis() - millisBack));
		SaveApplicationParam.SaveRecord(context(), record);
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		// setup carries the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** The Intent the screen started last must open cls; starts that screen as Android would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// If the screen started nothing, getNextStartedActivity gives null and this line throws a
		// NullPointerException rather than an assertion failure.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of the list, then a choice in the picker popup it opens. */
	protected static void pick(ListView rows, int row, int choice) {
		// Clicking a row opens its picker popup, which popup() then finds as the latest
		// PopupWindow.
		rows.performItemClick(rows.getChildAt(row), row, row);
		ListView choices = popup().getContentView().findViewById(R.id.record_pop_listView);
		choices.performItemClick(null, choice, choice);
	}

	/** Fills the five rows of a record screen: 30 岁, 10 年, 男, 20 根, 10 元/包. */
	protected static void fillRecord(Activity screen) {
		ListView rows = screen.findViewById(R.id.record_listView);
		// Indices are zero-based: choice 29 is the thirtieth entry, 30 岁, and row 2's choice 0 is
		// 男.
		pick(rows, 0, 29);
		pick(rows, 1, 9);
		pick(rows, 2, 0);
		pick(rows, 3, 19);
		pick(rows, 4, 9);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A slow drag over most of the page's width, as a finger would. */
	protected static void swipeLeft(View view) {
		int width = view.getWidth();
		long t = 0;
		// Starts at 90 % of the width and moves 10 % every 100 ms, ending at 10 %; on width 480
		// that is 432, 384, … 48. The speed is one width per second, so on MyScrollLayout a narrow
		// page falls to the nearest-page rule and a wide one passes the 600 fling threshold. Both
		// send it to the next page.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, 100, 0));
		for (int i = 1; i <= 8; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE,
					width * (0.9f - 0.1f * i), 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, width * 0.1f, 100, 0));
	}
}
