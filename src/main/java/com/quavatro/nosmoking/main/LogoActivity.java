/*
 * Chooses the first screen and then closes itself. The guide shows until a lead state is saved,
 * binding shows while the saved record has no daily count, and otherwise the home tabs open.
 */
package com.quavatro.nosmoking.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.lead.GuidanceActivity;
import com.quavatro.nosmoking.register.BindingActivity;

/**
 * Launcher: the guide on the first run, then home when a record is saved, else binding.
 */
public class LogoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		if (!SaveApplicationParam.getLeadState(this)) {
			startActivity(new Intent(this, GuidanceActivity.class));
		} else if (SaveApplicationParam.getRecord(this).getSmokingNum().length() == 0) {
			startActivity(new Intent(this, BindingActivity.class));
		} else {
			startActivity(new Intent(this, HomeTabActivity.class));
		}
		// Finishing here means Back from the next screen leaves the app instead of returning to
		// this one.
		finish();
	}
}
