/*
 * Runs a paged guide screen and moves on to binding once the guide has been seen. MyScrollLayout
 * reports page changes to OnViewChange, which shows the entrance button only on page 2. Tapping
 * the button stores the guide-seen flag, opens BindingActivity and finishes this activity. The
 * back key is swallowed, so the entrance button is the only way to leave.
 */
package com.quavatro.nosmoking.lead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.quavatro.nosmoking.R;
import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.register.BindingActivity;

public class GuidanceActivity extends Activity implements
		OnViewChangeListener {
	private MyScrollLayout mScrollLayout;
	private Button imageButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidance);
		init();
		//运行跳转动画
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

	}

	private void init() {
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		mScrollLayout.SetOnViewChangeListener(this);
		imageButton = (Button) findViewById(R.id.entranceBtn);
		Log.v("@@@@@@", "this is in  GuidanceActivity init()");
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // The flag is stored before the next activity starts, so it is already set by the
				 // time this screen finishes.
				 SaveApplicationParam.SaveLeadState(GuidanceActivity.this, true);
				Intent intent = new Intent(GuidanceActivity.this, BindingActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	public void OnViewChange(int view) {
		// Page 10 leaves the button's visibility as it was. Page 2 shows the button and every
		// other page hides it.
		switch (view) {
		case 10:
			break;
		case 2:
			imageButton.setVisibility(View.VISIBLE);
			break;
		default:
			imageButton.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back press, so super never gets it and the activity
			// stays open.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
