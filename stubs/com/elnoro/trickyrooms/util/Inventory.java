/* Stand-in for the in-app billing helper's Inventory (billing: plain stand-in): owned purchases. */
package com.elnoro.trickyrooms.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<>();

	Inventory(final Map<String, Purchase> pPurchases) {
		mPurchases.putAll(pPurchases);
	}

	public Purchase getPurchase(final String pSku) {
		return mPurchases.get(pSku);
	}
}
