/*
 * OutputStream over a RandomAccessFile opened in "rws" mode, so every write reaches storage along
 * with the file's metadata. A new stream starts writing after the last complete 10240-byte block,
 * which lets a resumed download overwrite a partly written block.
 */
package net.melsafen.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class ResumableFileOutputStream extends OutputStream {

	private RandomAccessFile file;

	public ResumableFileOutputStream(File f) throws IOException {
		file = new RandomAccessFile(f, "rws");
		// For example, a 25000-byte file is positioned at 20480. Nothing is truncated, so the
		// bytes after 20480 are overwritten as the download continues.
		file.seek((f.length() / 10240) * 10240); // resume after the last complete 10240-byte block
	}

	/**
	 * Empties the file and writes again from its start.
	 */
	public void restart() throws IOException {
		// Truncating also moves a file pointer that lay beyond the new length back to 0, so the
		// next write lands at the start.
		file.setLength(0);
	}

	@Override
	public void close() throws IOException {
		file.close();
	}

	@Override
	public void write(int oneByte) throws IOException {
		file.write(oneByte);
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		file.write(buffer);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		file.write(buffer, offset, count);
	}
}
