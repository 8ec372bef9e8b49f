/*
 * Each arrival rewrites every slot from 0 upward. With four stored, slot 0's message is dropped
 * and the others move down one, so the newest lands in slot 3.
 */
package com.quavatro.nosmoking.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavatro.nosmoking.db.SaveApplicationParam;
import com.quavatro.nosmoking.set.SystemNotifycationActivity;

import java.util.ArrayList;

/**
 * Receives the push service's messages: keeps the four newest, the newest in the highest slot, and
 * marks them new for the settings screen.
 */
public class MessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ArrayList<String> messages = SaveApplicationParam.getJPush(context, 4);
		if (messages.size() == 4) {
			// The oldest is dropped only when the list is full, so it never holds more than four
			// after the add.
			messages.remove(0);
		}
		messages.add(intent.getStringExtra(SystemNotifycationActivity.KEY_MESSAGE));
		for (int i = 0; i < messages.size(); i++) {
			SaveApplicationParam.SaveJPush(context, i, messages.get(i));
		}
		SaveApplicationParam.SaveJPushState(context, true);
	}
}
