/*
 * Stand-in for the store's in-app billing helper (see IabHelper): one paid purchase.
 */
package com.mivanix.buy.util;

public class Purchase {
	String mSku;
	String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}
}
