package net.melsafen.jhub.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * In order to receive data from the billing service, responses should be
 * handled inside a BillingService connection.
 * 
 */

public class BillingServiceConnection implements ServiceConnection {

	public InAppBillingService billingService;

	public BillingServiceConnection() {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		billingService = InAppBillingStub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		billingService = null;
	}
}
