/*
 * Each getInstance call builds a new helper bound to the given context's cache folder, and
 * createFile returns a fresh, uniquely named file there.
 */
package net.melsafen.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Makes new empty files in the context's cache folder.
 */
public class TempFileHelper {

	private final File folder;

	private TempFileHelper(Context context) {
		folder = context.getCacheDir();
	}

	public static TempFileHelper getInstance(Context context) {
		return new TempFileHelper(context);
	}

	public File createFile() throws IOException {
		// Recreates the cache folder if it has been cleared, since createTempFile fails on a
		// missing folder.
		folder.mkdirs();
		File file = File.createTempFile("data", ".tmp", folder);
		file.deleteOnExit();
		return file;
	}
}
