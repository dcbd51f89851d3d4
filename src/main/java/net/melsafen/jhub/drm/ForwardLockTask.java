/*
 * Runs on Ganjdar's single-thread executor to check whether the app is licensed. It resolves a
 * file inside an app-private directory and asks NativeInterface.checkLocal about it. A nonzero
 * answer starts a server check: the owning Ganjdar builds the request URL and fetches the reply,
 * and the first long of that reply goes to NativeInterface.parsFLResult with the listener and the
 * file path.
 */
package net.melsafen.jhub.drm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Does (Forward Lock) license check in background thread and notifies listener.
 */
class ForwardLockTask implements Runnable {

	/**
	 * names[0] is the private directory name and names[1] is the file name inside it; run uses
	 * both.
	 */
	private static final String[] names = {
	decode(encodeStrIn("")),
	decode(encodeStrIn("")) 
	};
	private GanjdarListener listener;
	final Ganjdar owner;
	/**
	 * When true, run first makes a local check that reports directly to the listener.
	 */
	private boolean onlyLocal;

	private ForwardLockTask(Ganjdar out, GanjdarListener listener, boolean b) {
		this.owner = out;
		this.listener = listener;
		this.onlyLocal = b;
	}

	/**
	 * The marker argument is ignored, and Ganjdar passes null.
	 */
	ForwardLockTask(Ganjdar out, GanjdarListener listener, boolean b, ConstructorMarker marker) {
		this(out, listener, b);
	}

	@Override
	public void run() {
		// The static checkDepth is read once. When it is 0, run returns right after the native
		// calls that notify the listener, so the final GANJDAR_OK callback is not reached.
		int tempDepth = Ganjdar.checkDepth;
		File fileDir = owner.getApplication(owner).getDir(names[0], 0);
		File out = new File(fileDir, names[1]);
		long httpResult = 1L;
		if (onlyLocal) {
			NativeInterface.checkLocal(listener, owner.getApplication(owner), out.getAbsolutePath());
			if (tempDepth == 0)
				return;
		}
		// The null listener makes this call only return a status. Nonzero leads to the server
		// check; zero falls through to GANJDAR_OK.
		if (NativeInterface.checkLocal(null, owner.getApplication(owner), out.getAbsolutePath()) != 0) {

			PackageManager manager = owner.getApplication(owner).getPackageManager();
			PackageInfo info;
			try {
				manager.getApplicationInfo(owner.getApplication(owner).getPackageName(), 0 );
				info = manager.getPackageInfo(owner.getApplication(owner).getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				listener.onIntegrityLockResult(Ganjdar.GANJDAR_IL_CANNOT_CHECK);
				return;
			}

			String requestString = owner.buildFLRequestFor(owner, owner.getApplication(owner), info.versionCode, info.versionName);

			byte[] bfb = null;
			try {
				// Any exception, including a non-200 response from fetchBytes, is reported as a
				// network error.
				bfb = owner.fetchBytesFor(owner, requestString);
			} catch (Exception e) {
				listener.onForwardLockResult(Ganjdar.GANJDAR_FL_NETWORK_ERROR);
				return;
			}
			try {
				// Only the first eight bytes are read, as a big-endian long. A shorter reply
				// throws IOException.
				httpResult = new DataInputStream(new ByteArrayInputStream(bfb)).readLong();
			} catch (IOException e) {
				listener.onForwardLockResult(Ganjdar.GANJDAR_FL_NETWORK_ERROR);
			}
			NativeInterface.parsFLResult(httpResult, listener, owner.getApplication(owner), out.getAbsolutePath());
			if (tempDepth == 0)
				return;
		}
		listener.onForwardLockResult(Ganjdar.GANJDAR_OK);
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(char decode_bytes[]) {
		int i;
		for (i = 0; decode_bytes.length > i; i++)
			decode_bytes[i] ^= (i % 5) == 0 ? 46 : (i % 5) == 1 ? 61 : (i % 5) == 2 ? 5 : (i % 5) == 3 ? 51 : 91;
		return new String(decode_bytes).intern();
	}

	private static char[] encodeStrIn(String str) {
		char[] ret = str.toCharArray();
		if (ret.length < 2)
			ret[0] ^= 0x5B;
		return ret;
	}

}
