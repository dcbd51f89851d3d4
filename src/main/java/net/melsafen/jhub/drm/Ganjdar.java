package net.melsafen.jhub.drm;

import android.accounts.NetworkErrorException;
import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main class for checking application's license.
 * 
 * To use this the following steps should be taken:
 * <ul>
 * <li>Create a subclass of android.app.Application.</li>
 * <li>Create an instance of the Ganjdar class and give the application class as
 * first parameter of the constructor.</li>
 * <li>Call checkForwardLock or checkIntegrityLock based on desired checkings.</li>
 * <li>Implement GanjdarListener interface to handle and get result of checks.</li>
 * </ul>
 */
public class Ganjdar {

	public static final int GANJDAR_OK = 0;

	public static final int GANJDAR_IL_MODIFIED_APP = -1;
	public static final int GANJDAR_IL_NETWORK_ERROR = -2;
	public static final int GANJDAR_IL_CANNOT_CHECK = -3;
	public static final int GANJDAR_IL_APP_NOTFOUND = -4;

	public static final int GANJDAR_FL_NOT_PURCHASED = -1;
	public static final int GANJDAR_FL_CANNOT_CHECK = -2;
	public static final int GANJDAR_FL_NETWORK_ERROR = -3;
	public static final int GANJDAR_FL_KEY_CREATION_FAILED = -4;
	public static final int GANJDAR_FL_LICENSE_MISMATCH = -5;
	public static final int GANJDAR_FL_APP_NOTFOUND = -6;

	public static final int PANIC_NO_ACTION = 0;
	public static final int PANIC_EXIT = 1;
	public static final int PANIC_CRASH = 2;
	public static final int PANIC_DELETE_APK = 3;

	private static ExecutorService executor;
	static {
		System.loadLibrary(decode(encodeStrIn("")));
		executor = Executors.newSingleThreadExecutor();
	}

	public static int checkDepth = 0;

	private Application application;

	// Obfuscated strings: URL parameter parts, HTTP method and error messages
	private static final String[] urlParts = {
	decode(encodeStrIn("")),
	decode(encodeStrIn("")),
	decode(encodeStrIn("")),
	decode(encodeStrIn("")),
	decode(encodeStrIn("")),
	decode(encodeStrIn("")) };

	/**
	 * Create an instance of Ganjdar for a given application.
	 * 
	 * @param application
	 *            The application instance under test
	 */
	public Ganjdar(Application application) {
		if (application == null)
			throw new IllegalArgumentException(urlParts[5]);
		this.application = application;
	}

	static Application getApplication(Ganjdar ganjdar) {
		return ganjdar.application;
	}

	static String buildFLRequestFor(Ganjdar ganjdar, Application context, int versionCode, String versionName) {
		return ganjdar.buildFLRequest(context, versionCode, versionName);
	}

	static String buildILRequestFor(Ganjdar ganjdar, String dir, String pkgName, int versionCode, String versionName) {
		return ganjdar.buildILRequest(dir, pkgName, versionCode, versionName);
	}

	static byte[] fetchBytesFor(Ganjdar ganjdar, String url) throws NetworkErrorException, IOException {
		return ganjdar.fetchBytes(url);
	}

	/**
	 * Do a forward lock check.
	 * 
	 * @param listener
	 *            The listener
	 * @param onlyLocal
	 *            Only do the check in device. Do not contact the server.
	 */
	public void checkForwardLock(GanjdarListener listener, boolean onlyLocal) {
		int tempDepth = checkDepth;
		if (listener == null) {
			throw new IllegalArgumentException(urlParts[3]);
		}
		executor.submit(new ForwardLockTask(this, listener, onlyLocal, null));
		if (NativeInterface.nativeCounter != 0) {
			checkDepth = tempDepth + 1;
		}
	}

	/**
	 * Do an integrity lock check
	 * 
	 * @param l
	 *            The listener to be notified in result
	 * @param mode
	 *            The action to be performed if integrity is broken.
	 */
	public void checkIntegrityLock(GanjdarListener l, int mode) {
		int tempDepth = checkDepth;
		if (l == null) {
			throw new IllegalArgumentException(urlParts[3]);
		}
		executor.submit(new IntegrityLockTask(this, l, mode, null));
		if (tempDepth != 0) {
			NativeInterface.nativeCounter++;
		}
	}

	private String buildFLRequest(Application context, int versionCode, String versionName) {
		StringBuilder sb = new StringBuilder();
		sb.append(NativeInterface.makeFLRequestStr(context)).append(urlParts[0]);
		sb.append(URLEncoder.encode(application.getPackageName()));
		sb.append(urlParts[1]);
		sb.append(String.valueOf(versionCode));
		sb.append(urlParts[2]);
		sb.append(URLEncoder.encode(versionName));
		return sb.toString();
	}

	private String buildILRequest(String dir, String pkgName, int versionCode, String versionName) {
		StringBuilder sb = new StringBuilder();
		sb.append(NativeInterface.makeILRequestStr(dir)).append(urlParts[0]);
		sb.append(URLEncoder.encode(pkgName));
		sb.append(urlParts[1]);
		sb.append(String.valueOf(versionCode));
		sb.append(urlParts[2]);
		sb.append(URLEncoder.encode(versionName));
		return sb.toString();
	}

	private byte[] fetchBytes(String url) throws NetworkErrorException, IOException {
		int tempDepth = checkDepth;
		URL serverAddress = new URL(url);
		HttpURLConnection con = (HttpURLConnection) serverAddress.openConnection();
		con.setAllowUserInteraction(false);
		con.setInstanceFollowRedirects(true);
		con.setRequestMethod(urlParts[4]);
		con.connect();
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new NetworkErrorException();
		}
		InputStream in = con.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[10240];
		for (int r = in.read(buffer); r != -1 && tempDepth == 0; r = in.read(buffer)) {
			out.write(buffer, 0, r);
		}
		return out.toByteArray();
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(char decode_bytes[]) {
		int i;
		for (i = 0; decode_bytes.length > i; i++)
			decode_bytes[i] ^= (i % 5) == 0 ? 119 : (i % 5) == 1 ? 112 : (i % 5) == 2 ? 28 : (i % 5) == 3 ? 121 : 28;
		return new String(decode_bytes).intern();
	}

	private static char[] encodeStrIn(String str) {
		char[] ret = str.toCharArray();
		if (ret.length < 2)
			ret[0] ^= 0x1C;
		return ret;
	}

}
