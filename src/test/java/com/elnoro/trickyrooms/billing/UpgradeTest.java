/*
 * Runs UpgradeActivity once per purchase type and reads the result code it finishes with. Owned
 * purchases, and whether the next purchase flow gets paid, are static billing state set by each
 * test. In these tests, type 0 succeeds only through a paid purchase flow, and type 1 only with an
 * owned lives purchase in state 0 that carries the app's payload.
 */
package com.elnoro.trickyrooms.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elnoro.trickyrooms.R;
import com.elnoro.trickyrooms.util.IabHelper;
import com.elnoro.trickyrooms.util.Purchase;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J18: purchases, and the payload check they rest on. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	@After
	public void tearDown() {
		// The billing state is static and would otherwise leak into the next test.
		IabHelper.ownPurchase(null, null);
		IabHelper.payNextPurchase(false);
	}

	private static int buy(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtra("TYPE", type);
		Activity upgrade = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
		// Billing answers are posted to the main looper, so it runs briefly to deliver the setup,
		// query and purchase callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(upgrade.isFinishing());
		return shadowOf(upgrade).getResultCode();
	}

	private static void owned(String sku, int state, String payload) {
		IabHelper.ownPurchase(sku, new Purchase(sku, state, payload));
	}

	@Test
	public void unpaidPurchaseIsCancelledWithAWarning() {
		assertEquals(Activity.RESULT_CANCELED, buy("1"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.UPGRADE_CANCEL), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidPurchaseIsConsumed() {
		IabHelper.payNextPurchase(true);
		assertEquals(Activity.RESULT_OK, buy("0"));
		// The pay flag serves one purchase flow only, so the second buy ends unpaid.
		assertEquals("consumed once", Activity.RESULT_CANCELED, buy("0"));
	}

	@Test
	public void ownedPurchaseCountsOnlyWithTheAppsPayloadAndItsSku() {
		owned(UpgradeActivity.SKU_LIVES, 0, UpgradeActivity.PAYLOAD);
		assertEquals(Activity.RESULT_CANCELED, buy("0"));
		assertEquals(Activity.RESULT_OK, buy("1"));

		owned(UpgradeActivity.SKU_LIVES, 0, "someone else's");
		assertEquals(Activity.RESULT_CANCELED, buy("1"));

		// An owned purchase in state 2 is refused and shows a refund toast.
		owned(UpgradeActivity.SKU_LIVES, 2, UpgradeActivity.PAYLOAD);
		assertEquals(Activity.RESULT_CANCELED, buy("1"));
		assertTrue(ShadowToast.showedToast("Your purchase refunded"));
	}
}
