/*
 * Stand-in for the store app that the activation screen (ParshubActivity) reaches: its billing
 * service, bound through BillingConstants.BILLING_SERVICE_ACTION, and its parshub:// VIEW handler.
 * The store cannot be had; under Robolectric this registers a billing service that answers unpaid
 * (StoreBillingService) and, where a run needs the store shown as installed, a VIEW handler.
 */
package net.melsafen.stubs.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.shadows.ShadowPackageManager;

import net.melsafen.jhub.drm.BillingConstants;

public class StoreStandIn {

	static final String PACKAGE = "net.melsafen.stubs.store";

	/**
	 * Binds the billing action to a service that answers unpaid.
	 */
	public static void install(Application app) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BillingConstants.BILLING_SERVICE_ACTION),
				new ComponentName(PACKAGE, PACKAGE + ".StoreBillingService"), new StoreBillingService());
	}

	/**
	 * Shows the store as installed: an activity that handles parshub:// VIEW intents.
	 */
	public static void installStoreApp(Application app) {
		ComponentName handler = new ComponentName(PACKAGE, PACKAGE + ".StoreActivity");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(handler);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("parshub");
		pm.addIntentFilterForActivity(handler, filter);
	}
}
