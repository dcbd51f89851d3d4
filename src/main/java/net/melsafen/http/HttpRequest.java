/*
 * Mutable description of one download that the caller and the Downloader share. The downloader
 * writes into output, creating an in-memory buffer when output is null. HttpDownloader writes back
 * rangeStart, responseCode and errorMessage.
 */
package net.melsafen.http;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

	public OutputStream output;
	public String url;
	public Map params;
	public HttpMethod method = HttpMethod.POST;
	public String errorMessage;
	/**
	 * -1 means the download starts from the beginning. Any other value makes a POST ask for a
	 * Range from that byte and is reset to -1 when the server sends the whole file.
	 */
	public long rangeStart = -1;
	public int responseCode;

	public HttpRequest(String url) {
		this.url = url;
		params = new HashMap();
	}

	public HttpRequest(String url, HttpMethod method) {
		this.url = url;
		params = new HashMap();
		this.method = method;
	}

	public void setOutput(OutputStream output) {
		this.output = output;
	}

	@Override
	public boolean equals(Object o) {
		// Only url, params and method are compared, while output and the result fields are
		// ignored.
		return (o instanceof HttpRequest && ((HttpRequest) o).url.equals(url)
				&& ((HttpRequest) o).params.equals(params) && ((HttpRequest) o).method
				.equals(method));
	}
}
