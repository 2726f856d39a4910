/*
 * STAND-IN, part of the billing stand-in (see IabHelper): the store's details of one SKU.
 */
package com.bradezo.howtodraw.inapp.billing_util;

public class SkuDetails {
	final String sku;

	SkuDetails(String sku) {
		this.sku = sku;
	}
}
