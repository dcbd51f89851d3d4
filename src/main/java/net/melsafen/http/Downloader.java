/*
 * Runs one HttpRequest on a new thread or on the caller's thread. It streams the body from a
 * subclass's openStream into request.output and reports STARTED, PROGRESS, then exactly one of
 * FINISHED, FAILED or CANCELLED to the listener. The running and stopRequested flags are shared
 * between the download and callers of start and cancel. openStream must set contentLength and may
 * reset request.rangeStart before the copy loop reads them.
 */
package net.melsafen.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

public abstract class Downloader implements Runnable {

	/**
	 * Both flags are volatile because cancel and start may run on threads other than the one
	 * executing run.
	 */
	protected volatile boolean stopRequested;
	protected volatile boolean running = false;
	protected HttpRequest request;
	protected DownloadListener listener;
	protected long contentLength;

	public Downloader(HttpRequest request, DownloadListener listener) {
		this.request = request;
		this.listener = listener;
	}

	protected abstract InputStream openStream(HttpRequest req);

	/**
	 * Calls made while a download is running are ignored, and run's finally block clears running,
	 * so start works again afterwards.
	 */
	public void start() {
		if (!running) {
			running = true;
			stopRequested = false;
			new Thread(this).start();
		}
	}

	protected String buildUrl(HttpRequest req) {
		String url = req.url;
		String query = buildQuery(req);
		if (query != null && query.length() > 0) {
			if (url.contains("?")) {
				url += "&" + query;
			} else {
				url += "?" + query;
			}
		}
		return url;
	}

	/**
	 * Same as start, but runs on the caller's thread.
	 */
	public void execute() {
		if (!running) {
			running = true;
			stopRequested = false;
			run();
		}
	}

	protected String buildQuery(HttpRequest req) {
		StringBuilder sb = new StringBuilder();
		// The order of the params follows the map's iteration order, and each pair keeps its
		// trailing "&".
		for (String param : (Set<String>) req.params.keySet()) {
			sb.append(param).append("=").append((String) req.params.get(param))
					.append("&");
		}
		return sb.toString();
	}

	protected abstract void abort();

	/**
	 * Only sets the flag, which the loop checks before each read, so a read that is blocked
	 * finishes first.
	 */
	public void cancel() {
		if (running) {
			stopRequested = true;
		}
	}

	public void run() {
		listener.onStatus(request, new DownloadStatus(DownloadStatus.STARTED.code));
		InputStream inp = null;
		Throwable failure = null;
		try {
			inp = openStream(request);
			// A resume answered with the whole file writes it again from the start.
			if (request.rangeStart == -1 && request.output instanceof ResumableFileOutputStream) {
				((ResumableFileOutputStream) request.output).restart();
			}
			if (request.output == null) {
				request.output = new ByteArrayOutputStream();
			}

			byte[] buffer = new byte[10240];
			int len;
			// When resuming, counting starts at rangeStart, so percent covers bytes already saved:
			// with rangeStart 20480 and contentLength 102400, a first read of 10240 bytes gives
			// 30%.
			long total = request.rangeStart == -1 ? 0 : request.rangeStart;
			long sessionBytes = 0;
			// Speed is sessionBytes divided by elapsed seconds plus one, which avoids dividing by
			// zero in the first second. For example, 51200 bytes after 4 s gives 10240 per second.
			long startSec = System.currentTimeMillis() / 1000, nowSec;

			// A single status object is reused for every progress report.
			DownloadStatus status = new DownloadStatus(DownloadStatus.PROGRESS.code);
			while (!stopRequested && (len = inp.read(buffer)) != -1) {

				Thread.yield();
				// An interrupt is handled as a cancel.
				if (Thread.currentThread().isInterrupted()) {
					stopRequested = true;
					break;
				}
				total += len;
				sessionBytes += len;
				request.output.write(buffer, 0, len);
				nowSec = System.currentTimeMillis() / 1000;
				// An unknown or zero length gives -1, which shows an indeterminate bar.
				listener.onStatus(request, status.update(contentLength > 0 ? (int) (100 * total
						/ contentLength) : -1, (sessionBytes / (nowSec - startSec + 1))));
			}

			// A cancelled download aborts the connection and never flushes or closes the output.
			if (stopRequested) {
				abort();
				listener.onStatus(request, new DownloadStatus(DownloadStatus.CANCELLED.code));
			} else {
				try {
					request.output.flush();
					request.output.close();
					if (contentLength > 0) {
						// With a known length, any shortfall counts as FAILED. After a 206 answer
						// both sides hold whole-file sizes, because total started at rangeStart.
						if (total == contentLength) {
							listener.onStatus(request, new DownloadStatus(DownloadStatus.FINISHED.code));
						} else {
							listener.onStatus(request, new DownloadStatus(DownloadStatus.FAILED.code));
						}
					} else {
						listener.onStatus(request, new DownloadStatus(DownloadStatus.FINISHED.code));
					}
				} catch (Exception ex) {
					Log.e("Downloader",
							"failed to close Connections or Error back from success",
							ex);
					listener.onStatus(request, new DownloadStatus(DownloadStatus.FAILED.code));
				}
			}
		} catch (Throwable ex) {
			failure = ex;
		} finally {

			if (inp != null) {
				try {
					inp.close();
				} catch (IOException e) {
				}
			}

			// Cleared in finally so a failed download can be started again.
			running = false;
		}

		// the failure is reported only after the stream is closed and the downloader is idle
		if (failure != null) {
			Log.e("Downloader", "Unable to Download ", failure);
			// A failure after a cancel request is reported as CANCELLED, so the listener still gets
			// one final status.
			listener.onStatus(request, new DownloadStatus(stopRequested ? DownloadStatus.CANCELLED.code
					: DownloadStatus.FAILED.code));
		}
	}
}
