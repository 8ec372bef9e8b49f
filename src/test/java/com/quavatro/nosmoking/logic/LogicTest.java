/*
 * Checks Logic against fixed cases: the quit-date range, the alarm span against the saved
 * interval, the email and password formats, bitmap scaling, and HTML paragraph flattening. The
 * date test changes the default time zone and restores it in finally, because the rest of the run
 * shares it.
 */
package com.quavatro.nosmoking.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.quavatro.nosmoking.AppTest;
import com.quavatro.nosmoking.db.SaveApplicationParam;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class LogicTest extends AppTest {

	@Test
	public void quitDateMustLieBetweenOctober2012AndNow() {
		assertFalse(Logic.checkRecodDate("2011年12月31日 23时59分"));
		assertFalse(Logic.checkRecodDate("2012年09月30日  23时59分"));
		assertTrue(Logic.checkRecodDate("2012年10月01日  00时00分"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH时mm分");
		assertTrue(Logic.checkRecodDate(format.format(System.currentTimeMillis())));
		// Two minutes ahead already counts as the future.
		assertFalse(Logic.checkRecodDate(format.format(System.currentTimeMillis() + 120000)));
		assertFalse(Logic.checkRecodDate(format.format(System.currentTimeMillis() + 2 * 24 * 3600000L)));

		// In a zone where it is now 12:30, 11:45 today lies in the past.
		TimeZone zone = TimeZone.getDefault();
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The offset in minutes that makes local time 12:30: at 03:10 UTC it is 750 − 190 = 560,
		// that is UTC+9:20.
		int offset = (12 * 60 + 30) - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
		try {
			TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "noon"));
			String today = new SimpleDateFormat("yyyy年MM月dd日").format(System.currentTimeMillis());
			// 11:45 lies 45 minutes back in that zone, so the check must judge "today" by the
			// default zone.
			assertTrue(Logic.checkRecodDate(today + "  11时45分"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void alarmSpanMustExceedTheInterval() {
		// With no interval saved, the default is 120 minutes.
		assertEquals(120, Logic.getSlotMin(context()));
		assertTrue(Logic.checkTime(context(), "", ""));
		assertTrue(Logic.checkTime(context(), "9:00", "11:59"));
		assertTrue(Logic.checkTime(context(), "9:00", "12:00"));
		assertFalse(Logic.checkTime(context(), "12:00", "9:00"));
		assertFalse(Logic.checkTime(context(), "9", "12:00"));

		// The saved text carries its unit after spaces: 分钟 is read as minutes and 小时 as hours, so
		// 3 小时 gives 180.
		SaveApplicationParam.SaveClockTimeSlot(context(), "30  分钟");
		assertEquals(30, Logic.getSlotMin(context()));
		assertTrue(Logic.checkTime(context(), "9:10", "9:50"));
		// Exactly 30 minutes equals the interval and fails, because the span must be strictly
		// longer.
		assertFalse(Logic.checkTime(context(), "9:10", "9:40"));
		// Across the hour this is only 20 minutes, shorter than 30.
		assertFalse(Logic.checkTime(context(), "9:50", "10:10"));
		SaveApplicationParam.SaveClockTimeSlot(context(), "3 小时");
		assertEquals(180, Logic.getSlotMin(context()));
	}

	@Test
	public void emailAndPasswordFormats() {
		assertTrue(Logic.checkEmail("li.ming-1@mail.example.com"));
		assertFalse(Logic.checkEmail("li@example"));
		assertFalse(Logic.checkEmail("li example@x.com"));
		assertFalse(Logic.checkEmail(null));
		assertTrue(Logic.checkPassword("abc_12"));
		assertTrue(Logic.checkPassword("abcdefghij123456"));
		// Passwords take 6 to 16 letters, digits or underscores; 5 and 17 characters fail, as does
		// a dash.
		assertFalse(Logic.checkPassword("abc12"));
		assertFalse(Logic.checkPassword("abcdefghij1234567"));
		assertFalse(Logic.checkPassword("abc-123"));
	}

	@Test
	public void zoomingToTheSameSizeLeavesTheBitmapUsable() {
		Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
		// Same-size zooming must leave the source usable, while a real size change recycles it, as
		// the asserts below show.
		assertFalse(Logic.zoomImage(bitmap, 20, 10).isRecycled());
		Bitmap scaled = Logic.zoomImage(bitmap, 10, 10);
		assertEquals(10, scaled.getWidth());
		assertTrue(bitmap.isRecycled());
	}

	@Test
	public void paragraphsBecomeIndentedBlocks() {
		// Each heading or paragraph becomes text indented by seven spaces, and the blocks are
		// separated by a line holding a single space.
		assertEquals("       标题\n \n       甲\n \n       乙",
				Logic.dealContent("<h3>标题</h3><p>甲</p><p>乙</p>"));
	}
}
