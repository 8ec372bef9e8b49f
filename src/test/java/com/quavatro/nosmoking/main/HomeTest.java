/*
 * Drives the home tab screens through Robolectric on top of the AppTest helpers. saveRecord seeds
 * a quit record, start builds an activity, idle runs the main looper and popup returns the popup
 * window now showing. Each test seeds the record first because the screens read it while they are
 * being created. The tests cover switching tabs and the sliding tab line, the figures derived from
 * the elapsed quit time, the relapse and exit popups, sharing with its once-a-day rule and token
 * renewal, and the alarm's floating window with its ringtone.
 */
package com.quavatro.nosmoking.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.RingtoneManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.quavatro.nosmoking.AppTest;
import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.image.ImageActivity;
import com.quavatro.nosmoking.logic.Logic;
import com.quavatro.nosmoking.school.SchoolActivity;
import com.quavatro.nosmoking.set.SetActivity;
import com.umeng.api.sns.UMSnsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;

public class HomeTest extends AppTest {

	/**
	 * One day in milliseconds, 86,400,000; the quit-time arguments to saveRecord are elapsed times
	 * built from it.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	/** Idles the main looper until the condition holds, for at most five seconds. */
	private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Sleeping before each idle lets handler messages posted with a delay come due. The final
		// check reports the state after the last poll, whatever the loop count was.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		return condition.getAsBoolean();
	}

	@Test
	public void radioButtonsSwitchTheTabsAndSlideTheLine() throws Exception {
		saveRecord("30 岁", "10 年", DAY);
		HomeTabActivity tabs = start(HomeTabActivity.class);
		View line = tabs.findViewById(R.id.tabline);
		String[] tags = { "HOME", "SCHOOL", "IMAGE", "SET" };
		int[] buttons = { R.id.home1, R.id.school, R.id.image, R.id.more };
		Class<?>[] screens = { HomeActivity.class, SchoolActivity.class, ImageActivity.class, SetActivity.class };
		// Walks from the last tab back to the first, so each check changes the selection and the
		// line has to scroll.
		for (int i = 3; i >= 0; i--) {
			((RadioButton) tabs.findViewById(buttons[i])).setChecked(true);
			idle();
			assertEquals(tags[i], tabs.getTabHost().getCurrentTabTag());
			assertTrue(screens[i].isInstance(tabs.getLocalActivityManager().getActivity(tags[i])));
			// The line scrolls left by a quarter of its width per tab index: for a 400 px line at
			// index 2 the target is -800 / 4 = -200. Multiplying before dividing keeps the
			// rounding to a single step.
			int target = -line.getWidth() * i / 4;
			// The slide runs over time, so the scroll position is polled rather than read once.
			assertTrue(await(() -> line.getScrollX() == target));
		}
	}

	@Test
	public void figuresFollowTheQuitDate() throws Exception {
		// Quit 40 days, 5 hours and 6 minutes ago: (5 * 60 + 6) * 60000 ms is 306 minutes, which
		// the day, hour and minute fields must show as 40, 5 and 6.
		saveRecord("30 岁", "10 年", 40 * DAY + (5 * 60 + 6) * 60000L);
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = screen.get();
		assertEquals("40", text(home, R.id.day));
		assertEquals("5", text(home, R.id.hour));
		assertEquals("6", text(home, R.id.min));
		// The remaining figures are fixed values for this exact elapsed time and the record's
		// other fields, so any change in how they are derived shows up here.
		assertEquals("804", text(home, R.id.smoking_num));
		assertEquals("3.6%", text(home, R.id.point2));
		assertEquals("5.4%", text(home, R.id.point3));
		assertEquals("10.9%", text(home, R.id.point4));
		assertEquals("5", text(home, R.id.dayNum));
		assertEquals("13", text(home, R.id.hourNum));
		assertEquals("400", text(home, R.id.money));
		assertEquals("200", text(home, R.id.month_num));
		assertEquals("我", text(home, R.id.user_nick));
		assertEquals(166, ((ProgressBar) home.findViewById(R.id.progtessBer)).getProgress());
		assertEquals(R.drawable.schoolicon_yzy_finished,
				shadowOf(((ImageView) home.findViewById(R.id.image_left)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.schoolicon_xx,
				shadowOf(((ImageView) home.findViewById(R.id.image_right)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.yzy,
				shadowOf(home.findViewById(R.id.image).getBackground()).getCreatedFromResId());
		// The hint may arrive after creation, so it is polled.
		assertTrue(await(() -> text(home, R.id.noSmokingHint).equals("进入戒烟幼稚园!你值得大家敬佩！")));

		// After destroy, waiting more than a second twice, with an idle in between, gives any
		// delayed repost of message 0 or 5 time to be queued. None may remain.
		screen.pause().stop().destroy();
		Thread.sleep(1500);
		idle();
		Thread.sleep(1500);
		assertFalse(home.handler.hasMessages(0) || home.handler.hasMessages(5));
	}

	@Test
	public void relapsePopupKeepsOrRestartsTheQuitDate() {
		saveRecord("30 岁", "10 年", 3 * DAY);
		String before = SaveApplicationParam.getRecord(context()).getDate();
		HomeActivity home = start(HomeActivity.class);
		// Answering the relapse popup with jianchi must hide the popup and keep the stored quit
		// date.
		home.findViewById(R.id.fail).performClick();
		popup().getContentView().findViewById(R.id.jianchi).performClick();
		assertTrue(Logic.isHide(Logic.mainPopupWindow));
		assertEquals(before, SaveApplicationParam.getRecord(context()).getDate());

		// Answering with touxiang restarts the quit date at the current time, stored to the minute
		// in the app's date format.
		home.findViewById(R.id.fail).performClick();
		popup().getContentView().findViewById(R.id.touxiang).performClick();
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH时mm分").format(System.currentTimeMillis()),
				SaveApplicationParam.getRecord(context()).getDate());
	}

	@Test
	public void backInEachTabAsksBeforeLeaving() {
		// Each of the four tab screens handles back itself: the first answer (jianchi) keeps the
		// screen open and the second (touxiang) finishes it.
		saveRecord("30 岁", "10 年", DAY);
		Class<?>[] screens = { HomeActivity.class, SchoolActivity.class, ImageActivity.class, SetActivity.class };
		for (Class<?> screen : screens) {
			Activity tab = start(screen.asSubclass(Activity.class));
			tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			popup().getContentView().findViewById(R.id.jianchi).performClick();
			assertFalse(tab.isFinishing());
			tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			popup().getContentView().findViewById(R.id.touxiang).performClick();
			assertTrue(tab.isFinishing());
		}
	}

	@Test
	public void shareSendsTheScreenOnceAndRenewsAnOldSinaAuthorization() {
		saveRecord("30 岁", "10 年", DAY);
		// Sina is authorized and its last share dated six days back, which is old enough that
		// sharing renews the token before it posts.
		UMSnsService.oauthSina(context(), null);
		String oldKey = UMSnsService.getAccessToken(context(), UMSnsService.SHARE_TO.SINA).optString("key");
		SaveApplicationParam.SaveWeiBoDate(context(), "SINAWEIBO", System.currentTimeMillis() - 6 * DAY);
		HomeActivity home = start(HomeActivity.class);

		home.findViewById(R.id.headShare).performClick();
		popup().getContentView().findViewById(R.id.sina).performClick();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertNotEquals(oldKey, UMSnsService.getAccessToken(context(), UMSnsService.SHARE_TO.SINA).optString("key"));
		// A successful share rewrites the stored share date to now.
		assertTrue(System.currentTimeMillis() - SaveApplicationParam.getWeiBoDate(context(), "SINAWEIBO") < DAY);

		// A second Sina share on the same day is refused, while the friend target still posts.
		home.findViewById(R.id.headShare).performClick();
		popup().getContentView().findViewById(R.id.sina).performClick();
		assertEquals("抱歉,重复发布", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.headShare).performClick();
		popup().getContentView().findViewById(R.id.friend).performClick();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmRaisesTheFloatingWindowWithTheRingtone() throws Exception {
		// Registers the default ringtone with ShadowMediaPlayer as 60,000 ms long, so the alarm's
		// player can prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(),
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		saveRecord("30 岁", "10 年", DAY);
		// The alarm is on with an end of 24:00, and its start is set below to the current minute,
		// so the current time falls inside the window.
		SaveApplicationParam.SaveClockState(context(), true);
		SaveApplicationParam.SaveClockEndTime(context(), "24:00");
		HomeActivity home = start(HomeActivity.class);
		// The alert matches whole minutes: start in a fresh one so the minute cannot roll over.
		long second = System.currentTimeMillis() / 1000 % 60;
		// From second 50 on, the test waits into the next minute. At second 55 it sleeps 61 - 55 =
		// 6 s and lands on second 1.
		if (second >= 50) Thread.sleep((61 - second) * 1000);
		SaveApplicationParam.SaveClockStartTime(context(), new SimpleDateFormat("H:mm").format(System.currentTimeMillis()));
		// The floating view appears only once the activity's own check reaches the start minute,
		// so it is polled.
		assertTrue(await(() -> home.floatView != null));
		ShadowWindowManagerImpl windows = Shadow.extract(context().getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windows.getViews().contains(home.floatView));
		assertTrue(home.mMediaPlayer.isPlaying());

		// Dismissing removes the view from the window manager and releases the player, leaving the
		// field null.
		home.floatView.findViewById(R.id.touxiang).performClick();
		assertFalse(windows.getViews().contains(home.floatView));
		assertEquals(null, home.mMediaPlayer);
	}
}
