/*
 * Broadcast receiver whose onReceive takes no action on any context or intent it receives.
 */
package com.quavatro.nosmoking.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallAlarm extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}
	

}
