/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent), a feedback service served by no
 * registry: it starts an Intent for the feedback screen that the real SDK shows. Only what the app
 * calls.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

	public static final String ACTION_FEEDBACK = "com.umeng.fb.FEEDBACK";

	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(ACTION_FEEDBACK).setPackage(context.getPackageName()));
	}
}
