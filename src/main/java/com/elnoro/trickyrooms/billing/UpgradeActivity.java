package com.elnoro.trickyrooms.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoro.trickyrooms.R;
import com.elnoro.trickyrooms.util.IabHelper;
import com.elnoro.trickyrooms.util.IabResult;
import com.elnoro.trickyrooms.util.Inventory;
import com.elnoro.trickyrooms.util.Purchase;
import com.elnoro.trickyrooms.utils.GeneralUtil;

public class UpgradeActivity extends Activity {

	 public static final int SKIP_LEVEL_TYPE = 0;
	 public static final int LIVES_TYPE = 1;

	 public static final String SKU_SKIP_LEVEL = "tricky_rooms_skip";
	 public static final String SKU_LIVES = "tricky_rooms_lives";
	 private boolean mBool_IsHelperOK = false;
	// request code for the purchase flow
	static final int RC_REQUEST = 10001;

	boolean mBool_UpgradeREquest = false;

	Inventory mInventory = null;
	static final String PAYLOAD = "tricky_rooms_payload";

	// Used to create billing request
	IabHelper mHelper;
	private int m_sSKU_Type = -1;
	private String m_sSKU_PRO = "";

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				alert("Failed to query inventory: " + result);
				setProgressBarIndeterminateVisibility(false);
				return;
			} else {
				mInventory = inventory;
				Purchase premiumPurchase = inventory.getPurchase(m_sSKU_PRO);
				if (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase)) {
					mHelper.consumeAsync(inventory.getPurchase(m_sSKU_PRO), mConsumeFinishedListener);
				} else {
					String payload = PAYLOAD;

					try {
						mBool_UpgradeREquest = true;
						mHelper.launchPurchaseFlow(UpgradeActivity.this, m_sSKU_PRO, RC_REQUEST, mPurchaseFinishedListener, payload);
					} catch (Exception e) {
						alert("Request failed , try again");
					}

				}
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (result.isSuccess()) {
				setResult(RESULT_OK);
				finish();
			} else {
				// handle error
				alert("Error purchasing: " + result);

			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (result.isFailure()) {

				if (result.getResponse() == 7) {
					alert(GetConstantString(R.string.UPGRADE_AGAIN));
				} else if (result.getResponse() == -1005) {
					alert(GetConstantString(R.string.UPGRADE_CANCEL));
				} else {
					alert("Error purchasing: " + result);
				}

				return;
			} else if (!verifyDeveloperPayload(purchase)) {
				alert("Error purchasing. Authenticity verification failed.");
				return;
			}

			if (purchase.getSku().equals(m_sSKU_PRO)) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read the extras from the intent
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			
			m_sSKU_Type = Integer.parseInt(extras.getString("TYPE"));
			// Pick the SKU for the requested type
			if (m_sSKU_Type == SKIP_LEVEL_TYPE)
				m_sSKU_PRO = SKU_SKIP_LEVEL;
			else
				m_sSKU_PRO = SKU_LIVES;

		}

		setContentView(R.layout.activity_upgrade);


		String base64EncodedPublicKey = BuildPublicKey();
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(UpgradeActivity.this, base64EncodedPublicKey);

		setProgressBarIndeterminateVisibility(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					alert("Problem setting up in-app billing: " + result);
					return;
				}
				mBool_IsHelperOK = true;

				// IAB is fully set up. Now, let's get an inventory of
				// stuff we own.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	
		// Only dispose the helper if setup succeeded
		if (mHelper != null && mBool_IsHelperOK)
			mHelper.dispose();
		mHelper = null;
	}

	/**
	 * Verifies the developer payload of a purchase.
	 * 
	 * @param p
	 *            the purchase
	 * @return true if the purchase is accepted
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		boolean bReturn = true;

		String payload = p.getDeveloperPayload();
		int iPurchaseState = p.getPurchaseState();

		// Purchased (0): payload must match; refunded (2): rejected with a notice
		if (iPurchaseState == 0) {
			if (!payload.equals(PAYLOAD)) {
				bReturn = false;
			}
		} else if (iPurchaseState == 2) {
			Toast.makeText(this, "Your purchase refunded", Toast.LENGTH_SHORT).show();
			bReturn = false;
		} else {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Builds and returns the public key.
	 * 
	 * @return the string
	 */
	private String BuildPublicKey() {
		String sKey1 = "YOUR_PUBLIC_KEY_PART_1";
		String sKey2 = "YOUR_PUBLIC_KEY_PART_2";
		String sKey3 = "YOUR_PUBLIC_KEY_PART_3";
		String sKey4 = "YOUR_PUBLIC_KEY_PART_4";
		String sKey5 = "YOUR_PUBLIC_KEY_PART_5";
		String sKey6 = "YOUR_PUBLIC_KEY_PART_6";
		String sKey = sKey1 + sKey2 + sKey3 + sKey4 + sKey5 + sKey6;

		return sKey;
	}

	/**
	 * Shows a warning toast and closes the activity as canceled.
	 * 
	 * @param message
	 *            the message
	 */
	void alert(String message) {
		GeneralUtil.makeImageToast(this,R.drawable.ic_warning, message, Toast.LENGTH_LONG).show();

		setResult(RESULT_CANCELED);
		finish();

	}

	

	
	
	/**
	 * Gets the constant string.
	 * 
	 * @param id
	 *            the id
	 * @return the constant string
	 */
	private String GetConstantString(int id) {
		String sReturn;
		sReturn = getResources().getString(id);
		return sReturn;
	}

}
