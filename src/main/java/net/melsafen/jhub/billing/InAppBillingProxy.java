/*
 * Client-side proxy that turns each InAppBillingService call into a Binder transaction on the
 * remote IBinder. Every method writes the interface token and its string arguments into a pooled
 * request Parcel, calls transact with the matching code from InAppBillingStub, rethrows any
 * exception the remote side reported, and then reads the result. Both Parcels are recycled in
 * finally, even when transact or readException throws. Arguments must be written in the order
 * InAppBillingStub.onTransact reads them.
 */
package net.melsafen.jhub.billing;

class InAppBillingProxy implements InAppBillingService {
	private android.os.IBinder mRemote;

	InAppBillingProxy(android.os.IBinder remote) {
		mRemote = remote;
	}

	public android.os.IBinder asBinder() {
		return mRemote;
	}

	public int isBillingSupported(java.lang.String packageName, java.lang.String type) throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken(InAppBillingStub.DESCRIPTOR);
			_data.writeString(packageName);
			_data.writeString(type);
			mRemote.transact(InAppBillingStub.TRANSACTION_isBillingSupported, _data, _reply, 0);
			// This must come before the result is read: it consumes the header the stub writes
			// with writeNoException, and it throws if the remote side reported an error instead.
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public android.os.Bundle getBuyIntent(java.lang.String productId) throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		android.os.Bundle _result;
		try {
			_data.writeInterfaceToken(InAppBillingStub.DESCRIPTOR);
			_data.writeString(productId);
			mRemote.transact(InAppBillingStub.TRANSACTION_getBuyIntent, _data, _reply, 0);
			_reply.readException();
			// A leading int says whether a Bundle follows: 0 means the service returned null,
			// which matches the stub's writeInt(1) and writeInt(0).
			if ((0 != _reply.readInt())) {
				_result = android.os.Bundle.CREATOR.createFromParcel(_reply);
			} else {
				_result = null;
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public android.os.Bundle getPurchases(java.lang.String packageName) throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		android.os.Bundle _result;
		try {
			_data.writeInterfaceToken(InAppBillingStub.DESCRIPTOR);
			_data.writeString(packageName);
			mRemote.transact(InAppBillingStub.TRANSACTION_getPurchases, _data, _reply, 0);
			_reply.readException();
			if ((0 != _reply.readInt())) {
				_result = android.os.Bundle.CREATOR.createFromParcel(_reply);
			} else {
				_result = null;
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}
}
