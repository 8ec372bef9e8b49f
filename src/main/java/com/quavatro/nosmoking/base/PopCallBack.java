/*
 * Callback interface with one method that takes a single string argument.
 */
package com.quavatro.nosmoking.base;

public interface PopCallBack {
	public void callback(String cancel);
}
