/*
 * Exercises the record-entry form. pick chooses an entry index in a list row, row reads back the
 * value the row shows, and the next-step button names the first missing field in record_toast. A
 * complete form is saved through SaveApplicationParam and opens the tabs. The quit date comes from
 * a date picker that is followed by a time picker.
 */
package com.quavatro.nosmoking.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.quavatro.nosmoking.AppTest;
import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.bean.RecordUtil;
import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.main.HomeTabActivity;
import com.quavatro.nosmoking.register.BindingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class RecordTest extends AppTest {

	/**
	 * Reads the value text of the RecordUtil item at that row position.
	 */
	private static String row(ListView rows, int position) {
		return ((RecordUtil) rows.getAdapter().getItem(position)).getValue();
	}

	@Test
	public void pickersFillTheRowsAndACompleteRecordOpensHome() {
		BindingActivity binding = start(BindingActivity.class);
		binding.findViewById(R.id.skip).performClick();
		UserRecordActivity record = follow(binding, UserRecordActivity.class);
		ListView rows = record.findViewById(R.id.record_listView);

		record.findViewById(R.id.recordNextStep).performClick();
		assertEquals("对不起，请填写您的  年龄", text(record, R.id.record_toast));
		// A smoking age picked before any age is rejected: the row stays empty and a toast asks
		// for a valid smoking age.
		pick(rows, 1, 9);
		assertEquals("", row(rows, 1));
		assertEquals("请设置正确的烟龄", ShadowToast.getTextOfLatestToast());
		// Index i shows i + 1. With an age of 30, a smoking age of 30 is refused and 29 is kept,
		// so the smoking age must stay below the age.
		pick(rows, 0, 29);
		pick(rows, 1, 29);
		assertEquals("", row(rows, 1));
		pick(rows, 1, 28);
		assertEquals("29 年", row(rows, 1));
		pick(rows, 2, 1);
		pick(rows, 3, 19);
		record.findViewById(R.id.recordNextStep).performClick();
		assertEquals("对不起，请填写您的  平均吸烟价格", text(record, R.id.record_toast));

		// The price is the last missing field. Once it is set, next step saves every row together
		// with the date shown in record_date.
		pick(rows, 4, 9);
		record.findViewById(R.id.recordNextStep).performClick();
		RecordValue saved = SaveApplicationParam.getRecord(context());
		assertEquals("30 岁", saved.getAge());
		assertEquals("女", saved.getSax());
		assertEquals("20 根", saved.getSmokingNum());
		assertEquals("10 元/包", saved.getSmokingPrice());
		assertEquals(text(record, R.id.record_date), saved.getDate());
		follow(record, HomeTabActivity.class);
		assertTrue(record.isFinishing());
	}

	@Test
	public void theQuitDateIsCheckedAfterTheTimePicker() {
		UserRecordActivity record = start(UserRecordActivity.class);
		// Months are zero-based, so 0 is January; a past date is shown combining both picker
		// results.
		setDate(record, 2013, 0, 5, 8, 30);
		assertEquals("2013年01月05日  08时30分", text(record, R.id.record_date));

		// A date in the next year fails the check made after the time picker: a toast shows and
		// the field falls back to today.
		setDate(record, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 5, 8, 30);
		assertEquals("请输入真实的戒烟日期", ShadowToast.getTextOfLatestToast());
		assertTrue(text(record, R.id.record_date).startsWith(
				new java.text.SimpleDateFormat("yyyy年MM月dd日").format(System.currentTimeMillis())));
	}

	@Test
	public void aReturningUserPicksAgainstTheSavedRowsAndNeedsAFullDate() {
		saveRecord("30 岁", "10 年", 3600000);
		UserRecordActivity record = start(UserRecordActivity.class);
		ListView rows = record.findViewById(R.id.record_listView);
		// Against a saved age of 30, a smoking age of 20 is accepted.
		pick(rows, 1, 19);
		assertEquals("20 年", row(rows, 1));

		// Confirming the date but cancelling the time picker leaves no full quit date. Next step
		// therefore stops, and the saved record keeps its old smoking age.
		record.findViewById(R.id.record_date).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowDialog.getLatestDialog().cancel();
		idle();
		record.findViewById(R.id.recordNextStep).performClick();
		assertEquals("对不起，请填写您的真实戒烟日期", text(record, R.id.record_toast));
		assertEquals("10 年", SaveApplicationParam.getRecord(context()).getSmokingAge());
	}

	/**
	 * Opens the date picker, confirms the given date, then confirms the time picker that the first
	 * dialog opens. idle runs each dialog's callback before the next dialog is looked up.
	 */
	private static void setDate(UserRecordActivity record, int year, int month, int day, int hour, int minute) {
		record.findViewById(R.id.record_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}
