/*
 * Runs on Ganjdar's executor to check the installed package against the server. It looks up the
 * APK source path and the version. It then has the owning Ganjdar build a request from them and
 * fetch the reply, and passes the reply's first long, the listener and the mode to
 * NativeInterface.parsILResult. A failed lookup reports GANJDAR_IL_CANNOT_CHECK, and a failed
 * fetch reports GANJDAR_IL_NETWORK_ERROR.
 */
package net.melsafen.jhub.drm;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Does Integrity Lock check in background thread and notifies listener.
 */
class IntegrityLockTask implements Runnable {

	private GanjdarListener listener;
	/**
	 * Passed unchanged to parsILResult. Ganjdar documents it as the action taken if integrity is
	 * broken.
	 */
	private int mode;
	final Ganjdar owner;

	private IntegrityLockTask(Ganjdar owner, GanjdarListener listener, int mode) {
		this.owner = owner;
		this.listener = listener;
		this.mode = mode;
	}

	IntegrityLockTask(Ganjdar owner, GanjdarListener listener, int mode, ConstructorMarker marker) {
		this(owner, listener, mode);
	}

	@Override
	public void run() {
		PackageManager manager = owner.getApplication(owner).getPackageManager();
		ApplicationInfo aInfo;
		PackageInfo info;
		long httpResult = 1L;
		try {
			// sourceDir, the installed APK path, becomes part of the request string.
			aInfo = manager.getApplicationInfo(owner.getApplication(owner).getPackageName(), 0);

			info = manager.getPackageInfo(owner.getApplication(owner).getPackageName(), PackageManager.GET_META_DATA);

		} catch (PackageManager.NameNotFoundException e) {
			listener.onIntegrityLockResult(Ganjdar.GANJDAR_IL_CANNOT_CHECK);
			return;
		}

		String requestString = owner.buildILRequestFor(owner, aInfo.sourceDir, owner.getApplication(owner).getPackageName(), info.versionCode,
				info.versionName);

		byte[] bfb = null;
		try {
			bfb = owner.fetchBytesFor(owner, requestString);
		} catch (Exception e) {
			listener.onIntegrityLockResult(Ganjdar.GANJDAR_IL_NETWORK_ERROR);
			return;
		}
		try {
			// Only the first eight bytes are read, as a big-endian long. A reply under eight bytes
			// throws.
			httpResult = new DataInputStream(new ByteArrayInputStream(bfb)).readLong();
		} catch (IOException e) {
			listener.onIntegrityLockResult(Ganjdar.GANJDAR_IL_NETWORK_ERROR);
		}
		NativeInterface.parsILResult(httpResult, listener, mode);
	}
}
