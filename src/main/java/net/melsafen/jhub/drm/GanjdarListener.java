package net.melsafen.jhub.drm;

/**
 * Interface for listening Ganjdar results. The methods will be notified
 * asynchronously.
 */
public interface GanjdarListener {
	/**
	 * Notification to the result of do Forward Lock check. If the result is
	 * {@linkplain Ganjdar#GANJDAR_OK}, it means that the application has been
	 * purchased; otherwise it hasn't.
	 * 
	 * @param result
	 *            The result of test
	 */
	public void onForwardLockResult(int result);

	/**
	 * {@code onIntegrityLockResult} notifies on result of checking integrity of
	 * application.
	 * 
	 * @param result
	 *            The result of test
	 */
	public void onIntegrityLockResult(int result);

}
