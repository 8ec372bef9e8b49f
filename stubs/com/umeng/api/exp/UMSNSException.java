/*
 * Stand-in for the Umeng SNS SDK's exception (com.umeng.api.exp.UMSNSException): the SDK is served
 * by no registry. Only what the app calls.
 */
package com.umeng.api.exp;

public class UMSNSException extends Exception {

	public UMSNSException(String message) {
		super(message);
	}
}
