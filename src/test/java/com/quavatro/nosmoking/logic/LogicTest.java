package com.quavatro.nosmoking.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavatro.nosmoking.AppTest;
import com.quavatro.nosmoking.db.SaveApplicationParam;

import org.junit.Test;

import java.text.SimpleDateFormat;

public class LogicTest extends AppTest {

	@Test
	public void quitDateMustLieBetweenOctober2012AndNow() {
		assertFalse(Logic.checkRecodDate("2011年12月31日 23时59分"));
		assertFalse(Logic.checkRecodDate("2012年09月30日  23时59分"));
		assertTrue(Logic.checkRecodDate("2012年10月01日  00时00分"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH时mm分");
		assertTrue(Logic.checkRecodDate(format.format(System.currentTimeMillis())));
		assertFalse(Logic.checkRecodDate(format.format(System.currentTimeMillis() + 120000)));
		assertFalse(Logic.checkRecodDate(format.format(System.currentTimeMillis() + 2 * 24 * 3600000L)));
	}

	@Test
	public void alarmSpanMustExceedTheInterval() {
		assertEquals(120, Logic.getSlotMin(context()));
		assertTrue(Logic.checkTime(context(), "", ""));
		assertFalse(Logic.checkTime(context(), "9:00", "11:59"));
		assertTrue(Logic.checkTime(context(), "9:00", "12:00"));
		assertFalse(Logic.checkTime(context(), "12:00", "9:00"));
		assertFalse(Logic.checkTime(context(), "9", "12:00"));

		SaveApplicationParam.SaveClockTimeSlot(context(), "30  分钟");
		assertEquals(30, Logic.getSlotMin(context()));
		assertTrue(Logic.checkTime(context(), "9:10", "9:50"));
		assertFalse(Logic.checkTime(context(), "9:10", "9:40"));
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
		assertFalse(Logic.checkPassword("abc12"));
		assertFalse(Logic.checkPassword("abcdefghij1234567"));
		assertFalse(Logic.checkPassword("abc-123"));
	}

	@Test
	public void paragraphsBecomeIndentedBlocks() {
		assertEquals("       标题\n \n       甲\n \n       乙",
				Logic.dealContent("<h3>标题</h3><p>甲</p><p>乙</p>"));
	}
}
