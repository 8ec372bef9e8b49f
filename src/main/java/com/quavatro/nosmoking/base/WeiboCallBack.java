/*
 * Callback with the same two-method shape as TaskCallBack, declared as a separate interface type.
 */
package com.quavatro.nosmoking.base;

public interface WeiboCallBack {
	public void onCreate(String username);

	public void onError(String exception);
}
