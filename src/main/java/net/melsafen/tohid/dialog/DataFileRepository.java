/*
 * Reads byte ranges from per-section data files and from one content file under the app's data
 * directory. Both readers throw FileNotFoundException when the file is absent, then take the range
 * through the inherited getFile. extractToFile writes that range to a new temporary file.
 * readContentHtml unzips the range and decodes it as UTF-8 text.
 */
package net.melsafen.tohid.dialog;

import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;
import net.melsafen.util.ExternalFileRepository;
import net.melsafen.util.TempFileHelper;

public class DataFileRepository extends ExternalFileRepository {

	static Logger logger = LoggerFactory.getInstance().getLogger("TohidExternalFileRepository");

	/**
	 * Returns null, and creates no temp file, when getFile yields no data. A missing data file
	 * throws before any read.
	 */
	public static File extractToFile(int id, int section, int off, int len) throws IOException {

		File ret = null;
		if (!new File(dataFilePath(id, section)).exists()) {
			throw new FileNotFoundException();
		}

		byte[] data = getFile(dataFilePath(id, section), off, len);

		if (data != null) {
			ret = TempFileHelper.getInstance(NedayeTohidApplication.getInstance()).createFile();

			FileOutputStream fos = new FileOutputStream(ret);
			try {
				fos.write(data, 0, data.length);
				fos.flush();
			} finally {
				fos.close();
			}

		}
		return ret;
	}

	private static String contentFilePath() {
		return NedayeTohidApplication.nedayeTohidApplication.getContentFilePath();
	}

	public static String readContentHtml(int off, int len) throws IOException {
		String ret = null;
		// contentFilePath names the content file that getFile reads from.
		if (!new File(contentFilePath()).exists()) {
			throw new FileNotFoundException();
		}

		byte[] data = getFile(contentFilePath(), off, len);

		if (data != null) {

			// the stored block is a zip archive; its first entry is read
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			ZipInputStream zipData = new ZipInputStream(new ByteArrayInputStream(data));
			zipData.getNextEntry();

			int count;
			byte[] buf = new byte[1024];
			while ((count = zipData.read(buf)) != -1) {
				output.write(buf, 0, count);
			}

			zipData.closeEntry();
			zipData.close();
			// The whole entry is buffered before decoding, so a multi-byte character split across
			// two 1024-byte reads still decodes whole.
			ret = new String(output.toByteArray(), "utf-8");

		}
		return ret;
	}

	public static boolean hasDataFile(int id, int section) {
		return new File(dataFilePath(id, section)).exists();
	}

	/**
	 * Example: section 3 and id 12 give <data dir>/3/12.dat. mkdirs runs on every lookup,
	 * including from hasDataFile, so the section directory exists before anyone writes to the
	 * path.
	 */
	public static String dataFilePath(int id, int section) {
		String path = NedayeTohidApplication.getDataDirectory() + "/" + section + "/" + id + ".dat";
		new File(path).getParentFile().mkdirs();
		return path;
	}

	public static String downloadUrl(int id, int section) {
		Resources res = NedayeTohidApplication.nedayeTohidApplication.getResources();
		String dataMediaUrl = res.getString(R.string.MEDIA_DOWNLOAD_URL);
		// Example: section 3 and id 12 append 3.12.dat straight onto the resource string, so no
		// separator is added here.
		return dataMediaUrl + section + "." + id + ".dat";
	}

}
