/*
 * getMywmParams returns the same LayoutParams instance on every call, so a change made through it
 * is seen by every later caller.
 */
package com.quavatro.nosmoking.util;

import android.app.Application;
import android.view.WindowManager;

public class MyApplication extends Application {

	/**
	 * One set of window parameters for the whole app, used by HomeActivity's floating alarm window.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}
}
