/*
 * STAND-IN for the store's in-app billing service, which can't be had here. It is no billing
 * client: it answers the app's calls as the service would, on the main thread after each call
 * returns, and it answers unpaid, as a store where nothing was ever bought: no purchase goes
 * through and nothing unlocks. No key is checked.
 */
package com.bradezo.howtodraw.inapp.billing_util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSetupDone = false;
	private boolean mAsyncInProgress = false;
	private boolean mDisposed = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	// Answers later on the main thread, unless the helper was disposed by then.
	private void answer(final Runnable answer) {
		mHandler.post(new Runnable() {
			public void run() {
				if (!mDisposed) {
					answer.run();
				}
			}
		});
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		answer(new Runnable() {
			public void run() {
				mSetupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public boolean isSetupDone() {
		return mSetupDone;
	}

	public boolean isAsyncInProgress() {
		return mAsyncInProgress;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	/**
	 * The inventory holds details of the SKUs asked for, when querySkuDetails is set, and no
	 * purchase.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		mAsyncInProgress = true;
		answer(new Runnable() {
			public void run() {
				mAsyncInProgress = false;
				Inventory inventory = new Inventory();
				if (querySkuDetails && moreSkus != null) {
					for (String sku : moreSkus) {
						inventory.addSkuDetails(new SkuDetails(sku));
					}
				}
				listener.onQueryInventoryFinished(
						new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		mAsyncInProgress = true;
		answer(new Runnable() {
			public void run() {
				mAsyncInProgress = false;
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
						"No store here took a payment for " + sku), null);
			}
		});
	}

	/**
	 * No store screen is ever started, so no activity result belongs to this helper.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		mDisposed = true;
		mSetupDone = false;
	}
}
