/*
 * Checks the startup path. The logo screen picks guidance, binding or home from the lead flag and
 * the saved record. The guide pages show their entrance button only on the last page, and the
 * binding screen's skip button routes by whether a record exists. follow asserts which activity
 * was started next and returns it.
 */
package com.quavatro.nosmoking.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.quavatro.nosmoking.AppTest;
import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.lead.GuidanceActivity;
import com.quavatro.nosmoking.lead.MyScrollLayout;
import com.quavatro.nosmoking.record.UserRecordActivity;
import com.quavatro.nosmoking.register.BindingActivity;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void launcherRoutesByLeadStateAndRecord() {
		// With no lead flag yet, the logo screen sends the user to the guide and finishes itself.
		LogoActivity logo = start(LogoActivity.class);
		follow(logo, GuidanceActivity.class);
		assertTrue(logo.isFinishing());

		SaveApplicationParam.SaveLeadState(context(), true);
		follow(start(LogoActivity.class), BindingActivity.class);

		// A record whose quit time was one minute ago is enough to go straight to the tabs.
		saveRecord("30 岁", "10 年", 60000);
		follow(start(LogoActivity.class), HomeTabActivity.class);
	}

	@Test
	public void guidePagesShowTheEntranceOnTheLastPageOnly() {
		GuidanceActivity guide = start(GuidanceActivity.class);
		MyScrollLayout pages = guide.findViewById(R.id.ScrollLayout);
		View entrance = guide.findViewById(R.id.entranceBtn);
		assertEquals(3, pages.getChildCount());

		// The entrance button shows only on the third of the three pages, and hides again after
		// snapToScreen jumps back.
		swipeLeft(pages);
		assertEquals(View.GONE, entrance.getVisibility());
		swipeLeft(pages);
		assertEquals(View.VISIBLE, entrance.getVisibility());
		pages.snapToScreen(0);
		assertEquals(View.GONE, entrance.getVisibility());
		pages.snapToScreen(2);

		// Back is consumed on the guide and does not finish it. Only the entrance leaves the
		// guide, and it saves the lead flag first.
		assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(guide.isFinishing());
		entrance.performClick();
		assertTrue(SaveApplicationParam.getLeadState(context()));
		follow(guide, BindingActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void skipOpensRecordEntryWithoutARecordAndHomeWithOne() {
		BindingActivity binding = start(BindingActivity.class);
		// Without a record skip goes to record entry; with one it goes to home.
		binding.findViewById(R.id.skip).performClick();
		follow(binding, UserRecordActivity.class);

		saveRecord("30 岁", "10 年", 60000);
		binding = start(BindingActivity.class);
		binding.findViewById(R.id.skip).performClick();
		follow(binding, HomeTabActivity.class);
	}
}
