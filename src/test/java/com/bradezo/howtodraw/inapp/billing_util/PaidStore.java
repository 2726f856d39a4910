package com.bradezo.howtodraw.inapp.billing_util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A store that took the payment, for tests alone: a purchase answers success, later on the main
 * thread as the stand-in answers, and every inventory it answers after that lists the SKU as bought.
 */
public class PaidStore extends IabHelper {
	private final Set<String> bought = new HashSet<String>();

	public PaidStore(Context context) {
		super(context, "");
	}

	@Override
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		super.queryInventoryAsync(querySkuDetails, moreSkus, (result, inventory) -> {
			for (String sku : bought) {
				inventory.addPurchase(new Purchase(sku));
			}
			listener.onQueryInventoryFinished(result, inventory);
		});
	}

	@Override
	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		new Handler(Looper.getMainLooper()).post(() -> {
			bought.add(sku);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
		});
	}
}
