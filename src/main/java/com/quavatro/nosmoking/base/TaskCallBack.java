/*
 * Two-method callback: onCreate takes a username string and onError takes an error description
 * string.
 */
package com.quavatro.nosmoking.base;

public interface TaskCallBack {
	public void onCreate(String username);

	public void onError(String exception);
}
