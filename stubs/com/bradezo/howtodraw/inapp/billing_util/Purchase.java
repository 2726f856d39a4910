/*
 * STAND-IN, part of the billing stand-in (see IabHelper): one bought SKU.
 */
package com.bradezo.howtodraw.inapp.billing_util;

public class Purchase {
	final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	@Override
	public String toString() {
		return "Purchase of " + sku;
	}
}
