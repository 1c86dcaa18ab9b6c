/* Stand-in for the in-app billing helper's Purchase (billing: plain stand-in). */
package com.elnoro.trickyrooms.util;

public class Purchase {
	private final String mSku;
	private final int mPurchaseState;
	private final String mDeveloperPayload;

	/**
	 * Takes the fields directly, whereas the helper's Purchase parses them from the store's JSON
	 * order data and keeps its signature.
	 */
	public Purchase(final String pSku, final int pPurchaseState, final String pDeveloperPayload) {
		mSku = pSku;
		mPurchaseState = pPurchaseState;
		mDeveloperPayload = pDeveloperPayload;
	}

	public String getSku() {
		return mSku;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
