// Stand-in for the app's download server (tafsir content file and recitation files): serves the
// files of one folder over HTTP at http://localhost:18642/ for GET and POST, with Content-Length,
// "Range: bytes=N-" answered by 206 and Content-Range, and 404 for a missing file.
package net.melsafen.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;

public class DownloadServer {

	public static final int PORT = 18642;

	private static HttpServer server;

	/** Starts serving the folder; a server already running is stopped first. */
	public static synchronized void start(final File folder) throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", exchange -> {
			try {
				serve(folder, exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void serve(File folder, HttpExchange exchange) throws IOException {
		try (InputStream body = exchange.getRequestBody()) {
			body.readAllBytes();
		}
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path);
		boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
		if (!(method.equals("GET") || method.equals("POST"))) {
			exchange.sendResponseHeaders(405, -1);
			return;
		}
		if (!inside || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		long total = file.length();
		long start = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d+-")) {
			start = Long.parseLong(range.substring(6, range.length() - 1));
			if (start >= total) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
				exchange.sendResponseHeaders(416, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + start + "-" + (total - 1) + "/" + total);
			exchange.sendResponseHeaders(206, total - start);
		} else {
			exchange.sendResponseHeaders(200, total == 0 ? -1 : total);
		}
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
			in.seek(start);
			byte[] buf = new byte[16384];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
		}
	}
}
