/*
 * Download state whose code holds one of the five constants' values, while percent and speed carry
 * progress. equals compares only code, so a progress report equals PROGRESS whatever its numbers.
 * Downloader builds new objects from the constants' codes.
 */
package net.melsafen.http;

import java.io.Serializable;

public class DownloadStatus implements Serializable, Cloneable {

	public static final DownloadStatus STARTED = new DownloadStatus(0);
	public static final DownloadStatus FINISHED = new DownloadStatus(1);
	public static final DownloadStatus FAILED = new DownloadStatus(2);
	public static final DownloadStatus PROGRESS = new DownloadStatus(3);
	public static final DownloadStatus CANCELLED = new DownloadStatus(4);

	public DownloadStatus(int code) {
		this.code = code;
	}

	public int code;
	public int percent;
	public long speed;

	/**
	 * Mutates this object and returns it, so a listener that keeps a progress status sees later
	 * values.
	 */
	public DownloadStatus update(int percent, long speed) {
		this.percent = percent;
		this.speed = speed;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadStatus && ((DownloadStatus) o).code == code;
	}

}
