/*
 * STAND-IN, part of the billing stand-in (see IabHelper): what an inventory query found.
 */
package com.bradezo.howtodraw.inapp.billing_util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, SkuDetails> mSkuDetails = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	void addSkuDetails(SkuDetails details) {
		mSkuDetails.put(details.sku, details);
	}

	void addPurchase(Purchase purchase) {
		mPurchases.put(purchase.sku, purchase);
	}

	/**
	 * Null for a SKU that was not asked for.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return mSkuDetails.get(sku);
	}

	/**
	 * Null for a SKU that was not bought.
	 */
	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
