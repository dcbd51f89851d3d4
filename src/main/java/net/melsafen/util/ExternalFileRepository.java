package net.melsafen.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads pieces of large data files kept on the storage card.
 */
public class ExternalFileRepository {

	/**
	 * Returns the len bytes at offset off of the file, or null when the file does not hold them.
	 */
	public static byte[] getFile(String path, int off, int len) throws IOException {
		File file = new File(path);
		if (off < 0 || len < 0 || off + (long) len > file.length())
			return null;
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			byte[] data = new byte[len];
			in.seek(off);
			in.readFully(data);
			return data;
		} finally {
			in.close();
		}
	}
}
