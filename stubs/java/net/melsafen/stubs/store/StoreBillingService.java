/*
 * Stand-in for the store's in-app billing service (the binder behind BillingConstants.BILLING_SERVICE_ACTION).
 * It answers unpaid to every call: billing unavailable, no purchase intent, nothing owned.
 */
package net.melsafen.stubs.store;

import android.os.Bundle;
import android.os.IBinder;

import net.melsafen.jhub.billing.InAppBillingStub;
import net.melsafen.jhub.drm.BillingConstants;

public class StoreBillingService extends InAppBillingStub {

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public int isBillingSupported(String packageName, String type) {
		return BillingConstants.RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getBuyIntent(String productId) {
		return unpaid(BillingConstants.RESULT_BILLING_UNAVAILABLE);
	}

	@Override
	public Bundle getPurchases(String packageName) {
		return unpaid(BillingConstants.RESULT_ITEM_NOT_OWNED);
	}

	private static Bundle unpaid(int responseCode) {
		Bundle bundle = new Bundle();
		bundle.putInt(BillingConstants.PARAM_RESPONSE_CODE, responseCode);
		return bundle;
	}
}
