/*
 * Binder interface for the billing service: a support check that takes two strings and returns an
 * int, and two calls that each take one string and return a Bundle.
 */
package net.melsafen.jhub.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * InAppBilling Service defines android in app billing service
 * 
 */
public interface InAppBillingService extends IInterface {
	public int isBillingSupported(java.lang.String s, java.lang.String s1) throws RemoteException;

	public Bundle getBuyIntent(java.lang.String s) throws RemoteException;

	public Bundle getPurchases(java.lang.String s) throws RemoteException;
}
