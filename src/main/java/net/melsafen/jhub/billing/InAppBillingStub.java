/*
 * Server-side base for the billing Binder interface, plus the asInterface factory that
 * BillingServiceConnection uses. asInterface returns a same-process implementation directly when
 * queryLocalInterface finds one for DESCRIPTOR; otherwise it wraps the binder in
 * InAppBillingProxy. onTransact unpacks each request in the order the proxy packs it, calls the
 * abstract method, then writes a no-exception header followed by the result.
 */
package net.melsafen.jhub.billing;

import android.os.Binder;
import android.os.IBinder;

public abstract class InAppBillingStub extends Binder implements InAppBillingService {
	public static InAppBillingService asInterface(android.os.IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof InAppBillingService))) {
			return ((InAppBillingService) iin);
		}
		return new InAppBillingProxy(obj);
	}

	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_isBillingSupported: {
			// This rejects parcels whose interface token differs from DESCRIPTOR, so the proxy and
			// the stub must share the same descriptor string.
			data.enforceInterface(DESCRIPTOR);
			java.lang.String _arg0;
			_arg0 = data.readString();
			java.lang.String _arg1;
			_arg1 = data.readString();
			int _result = this.isBillingSupported(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_getBuyIntent: {
			data.enforceInterface(DESCRIPTOR);
			java.lang.String _arg0;
			_arg0 = data.readString();
			android.os.Bundle _result = this.getBuyIntent(_arg0);
			reply.writeNoException();
			// This presence flag is what the proxy reads: 1 followed by the Bundle, or 0 for null.
			if ((_result != null)) {
				reply.writeInt(1);
				_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_getPurchases: {
			data.enforceInterface(DESCRIPTOR);
			java.lang.String _arg0;
			_arg0 = data.readString();
			android.os.Bundle _result = this.getPurchases(_arg0);
			reply.writeNoException();
			if ((_result != null)) {
				reply.writeInt(1);
				_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		}
		// Codes not listed here fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	static final java.lang.String DESCRIPTOR = "net.melsafen.jhub.billing.IInAppBillingService";

	/**
	 * Codes are offsets from FIRST_CALL_TRANSACTION and must stay the same for the proxy and the
	 * stub; renumbering one side would route calls to the wrong method.
	 */
	static final int TRANSACTION_getBuyIntent = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_getPurchases = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_isBillingSupported = (IBinder.FIRST_CALL_TRANSACTION + 2);
}
