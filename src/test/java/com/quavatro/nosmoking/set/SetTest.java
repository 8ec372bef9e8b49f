package com.quavatro.nosmoking.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.quavatro.nosmoking.AppTest;
import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.bean.Options;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.record.UserRecordActivity;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SetTest extends AppTest {

	private static void tap(SetActivity set, int list, int row) {
		((ListView) set.findViewById(list)).performItemClick(null, row, row);
	}

	@Test
	public void rowsOpenTheirScreens() {
		SetActivity set = start(SetActivity.class);
		tap(set, R.id.head_listView, 0);
		follow(set, NoSmoking_clock_Activity.class);
		tap(set, R.id.head_listView, 1);
		follow(set, UserRecordActivity.class);
		saveRecord("30 岁", "10 年", 60000);
		tap(set, R.id.head_listView, 1);
		follow(set, UserDetailRecordActivity.class);
		tap(set, R.id.foot_listView, 0);
		follow(set, SystemNotifycationActivity.class);
		tap(set, R.id.foot_listView, 1);
		assertEquals(FeedbackAgent.ACTION_FEEDBACK, shadowOf(set).getNextStartedActivity().getAction());
		tap(set, R.id.foot_listView, 2);
		AboutActivity about = follow(set, AboutActivity.class);
		assertEquals("关于戒烟帮", text(about, R.id.headText));
		about.findViewById(R.id.headBack).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void alarmSettingsSaveTheSwitchIntervalAndTimes() {
		NoSmoking_clock_Activity clock = start(NoSmoking_clock_Activity.class);
		((CheckBox) clock.findViewById(R.id.clock)).performClick();
		assertTrue(SaveApplicationParam.getClockState(context()));
		ListView rows = clock.findViewById(R.id.clock_listView);
		pick(rows, 0, 2);
		assertEquals("1 小时", SaveApplicationParam.getClockTimeSlotTime(context()));

		setTime(rows, 1, 8, 0);
		assertEquals("08:00", SaveApplicationParam.getClockStartTime(context()));
		setTime(rows, 2, 8, 30);
		assertEquals("时差应大于重复时间", ShadowToast.getTextOfLatestToast());
		assertEquals("", SaveApplicationParam.getClockEndTime(context()));
		assertEquals("22:00", ((Options) rows.getAdapter().getItem(2)).getVersion());
		setTime(rows, 2, 10, 30);
		assertEquals("10:30", SaveApplicationParam.getClockEndTime(context()));
	}

	private static void setTime(ListView rows, int row, int hour, int minute) {
		rows.performItemClick(null, row, row);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void push(String message) {
		context().sendBroadcast(new Intent(SystemNotifycationActivity.MESSAGE_RECEIVED_ACTION)
				.putExtra(SystemNotifycationActivity.KEY_MESSAGE, message));
		idle();
	}

	@Test
	public void pushMessagesAreMarkedNewAndListedNewestFirst() {
		push("一");
		push("二");
		SetActivity set = start(SetActivity.class);
		ListView foot = set.findViewById(R.id.foot_listView);
		assertTrue(((Options) foot.getAdapter().getItem(0)).isNew_icon());
		View row = foot.getAdapter().getView(0, null, foot);
		assertEquals(View.VISIBLE, row.findViewById(R.id.new_icon).getVisibility());

		tap(set, R.id.foot_listView, 0);
		SystemNotifycationActivity messages = follow(set, SystemNotifycationActivity.class);
		ListView list = messages.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("二", text(follow(messages, InfoDetailActivity.class), R.id.info));
		set.onResume();
		assertEquals(false, ((Options) foot.getAdapter().getItem(0)).isNew_icon());

		push("三");
		push("四");
		push("五");
		assertEquals("[二, 三, 四, 五]", SaveApplicationParam.getJPush(context(), 4).toString());
	}
}
