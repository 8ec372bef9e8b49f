/*
 * Declares the app's custom permission name as a compile-time string constant.
 */
package com.quavatro.nosmoking;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.quavatro.nosmoking.permission.JPUSH_MESSAGE";
	}
}
