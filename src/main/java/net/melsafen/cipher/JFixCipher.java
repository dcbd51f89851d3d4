/*
 * Wraps a native decoder as one process-wide instance that is created lazily. The first
 * getInstance call gets the installed package's source path from the application's PackageManager,
 * logs it, and passes it with a fixed key to the native init. Later calls return the same object.
 * decrypt hands a copy of its input to the native decode. When the object is finalized, the native
 * free is called.
 */
package net.melsafen.cipher;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import net.melsafen.logging.LoggerFactory;
import net.melsafen.logging.Logger;
import net.melsafen.tohid.NedayeTohidApplication;

public class JFixCipher {
    static Logger logger = LoggerFactory.getInstance().getLogger("JFixCipher");

    private static JFixCipher instance = null;

    /**
     * The method is synchronized on the class, so concurrent first callers create one instance and
     * init runs only once.
     */
    public static synchronized JFixCipher getInstance() {
        if (instance == null) {
            instance = new JFixCipher();
            ApplicationInfo ai = null;
            PackageManager pm = NedayeTohidApplication.nedayeTohidApplication.getPackageManager();
            try {
                ai = pm.getApplicationInfo(
                        NedayeTohidApplication.nedayeTohidApplication.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            logger.debug(ai.sourceDir);
            // instance is assigned before init runs, but other callers block on the class lock
            // until this call returns, so none of them gets the instance before init finishes.
            instance.init("CIPHER_KEY_PLACEHOLDER".getBytes(), ai.sourceDir);
        }
        return instance;
    }

    private JFixCipher() {
    }



    private native void free();

    /**
     * init and decode are synchronized on the instance, so decode calls run one at a time and
     * never overlap init.
     */
    private synchronized native void init(byte[] key, String apk);

    private synchronized native byte[] decode(byte[] encoded);

    protected int handler;

    public byte[] decrypt(byte[] encodedInput) {
        // The native decode gets its own array, never the caller's.
        byte[] copy = new byte[encodedInput.length];
        System.arraycopy(encodedInput, 0, copy, 0, encodedInput.length);
        return decode(copy);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        free();
    }

}
