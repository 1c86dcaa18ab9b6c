/* Stand-in for the in-app billing helper's IabResult (billing: plain stand-in). */
package com.elnoro.trickyrooms.util;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	/**
	 * Keeps the message exactly as passed, whereas the helper's IabResult appends a description of
	 * the response to it.
	 */
	public IabResult(final int pResponse, final String pMessage) {
		mResponse = pResponse;
		mMessage = pMessage;
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
