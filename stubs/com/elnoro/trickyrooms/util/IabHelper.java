/*
 * Stand-in for the in-app billing helper (billing: no store here). It answers unpaid: setup
 * succeeds, the inventory holds nothing, and a purchase flow ends as not bought (user cancelled).
 * Only a test's own call (ownPurchase, payNextPurchase) makes it answer paid. Every answer comes
 * later on the main looper, as the real helper's do.
 */
package com.elnoro.trickyrooms.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_BAD_RESPONSE = -1002;

	private static final Map<String, Purchase> sOwned = new HashMap<>();
	private static boolean sPayNextPurchase;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSetupDone;
	private boolean mDisposed;

	public IabHelper(final Context pContext, final String pBase64PublicKey) {
	}

	/** For tests only: the store holds this purchase as owned (null sku clears all). */
	public static void ownPurchase(final String pSku, final Purchase pPurchase) {
		if (pSku == null)
			sOwned.clear();
		else
			sOwned.put(pSku, pPurchase);
	}

	/** For tests only: the next purchase flow ends as bought, with the payload the app sent. */
	public static void payNextPurchase(final boolean pPay) {
		sPayNextPurchase = pPay;
	}

	public void startSetup(final OnIabSetupFinishedListener pListener) {
		checkNotDisposed();
		mHandler.post(() -> {
			mSetupDone = true;
			pListener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener pListener) {
		checkSetupDone();
		final Inventory inventory = new Inventory(sOwned);
		mHandler.post(() -> pListener.onQueryInventoryFinished(
				new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
	}

	public void launchPurchaseFlow(final Activity pActivity, final String pSku, final int pRequestCode,
			final OnIabPurchaseFinishedListener pListener, final String pExtraData) {
		checkSetupDone();
		final boolean paid = sPayNextPurchase;
		sPayNextPurchase = false;
		mHandler.post(() -> {
			if (paid) {
				Purchase purchase = new Purchase(pSku, 0, pExtraData);
				sOwned.put(pSku, purchase);
				pListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
			} else {
				pListener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			}
		});
	}

	public void consumeAsync(final Purchase pPurchase, final OnConsumeFinishedListener pListener) {
		checkSetupDone();
		mHandler.post(() -> {
			if (sOwned.remove(pPurchase.getSku()) != null)
				pListener.onConsumeFinished(pPurchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + pPurchase.getSku()));
			else
				pListener.onConsumeFinished(pPurchase, new IabResult(IABHELPER_BAD_RESPONSE, "Item not owned: " + pPurchase.getSku()));
		});
	}

	public boolean handleActivityResult(final int pRequestCode, final int pResultCode, final Intent pData) {
		return false;
	}

	public void dispose() {
		mSetupDone = false;
		mDisposed = true;
	}

	private void checkNotDisposed() {
		if (mDisposed)
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
	}

	private void checkSetupDone() {
		checkNotDisposed();
		if (!mSetupDone)
			throw new IllegalStateException("IAB helper is not set up.");
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult pResult);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult pResult, Inventory pInventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult pResult, Purchase pPurchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase pPurchase, IabResult pResult);
	}
}
