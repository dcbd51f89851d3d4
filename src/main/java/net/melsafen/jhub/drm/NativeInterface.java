/*
 * Declares the native functions the tasks call to build request URLs, interpret server results and
 * check the private file. Their bodies come from the library that Ganjdar loads in its static
 * initializer.
 */
package net.melsafen.jhub.drm;

import android.app.Application;

/**
 * Intermediate class for the native functionality of the license checks.
 */
public class NativeInterface {

	/**
	 * Shared static state. Ganjdar.checkIntegrityLock increments it when checkDepth is nonzero.
	 * Ganjdar.checkForwardLock raises checkDepth when this is nonzero.
	 */
	public static int nativeCounter = 0;

	public static native String makeFLRequestStr(Application application);

	public static native void parsFLResult(long resNum, GanjdarListener listener, Application application,
			String outFilePath);

	public static native String makeILRequestStr(String sourceFilePath);

	public static native void parsILResult(long resNum, GanjdarListener listener, int paniAction);

	public static native String decodeForDrm(Application application, String inputFilePath);

	public static native int checkLocal(GanjdarListener listener, Application application, String privateFilePath);

}
