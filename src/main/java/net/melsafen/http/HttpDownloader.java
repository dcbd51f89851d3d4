/*
 * Fetches a request over HTTP with one static client, connection pool and cookie store that every
 * instance shares, so cookies from one response go with later requests. GET sends params in the
 * query string and always reads from byte zero. POST sends them as a UTF-8 form and can resume
 * with a Range header. Either method sets contentLength and may reset request.rangeStart before
 * Downloader.run copies the stream.
 */
package net.melsafen.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpDownloader extends Downloader {

	private static HttpClient httpClient;
	private static CookieStore cookieStore = new BasicCookieStore();
	private static HttpContext httpContext = new BasicHttpContext();
	/**
	 * Set by openGet or openPost, and abort acts on the request this downloader opened last.
	 */
	private HttpRequestBase currentRequest;

	static {
		HttpParams params = new BasicHttpParams();

		// at most 30 connections per route
		ConnManagerParams.setMaxConnectionsPerRoute(params,
				new ConnPerRouteBean(30));
		// at most 60 connections in total
		ConnManagerParams.setMaxTotalConnections(params, 60);
		// Waits up to 30 s for a free pooled connection, and the next two lines set 30 s limits
		// for connecting and for each socket read.
		ConnManagerParams.setTimeout(params, 30000);

		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// A POST sends its headers first and waits for 100 Continue before sending the body.
		HttpProtocolParams.setUseExpectContinue(params, true);

		// Only plain http on port 80 is registered, so the client has no scheme for https URLs.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, registry);
		httpClient = new DefaultHttpClient(manager, params);
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
	}

	public HttpDownloader(HttpRequest request, DownloadListener listener) {
		super(request, listener);
	}

	protected InputStream openStream(HttpRequest req) {
		// Any method other than GET, including null, is sent as POST.
		return HttpMethod.GET.equals(req.method) ? openGet(req) : openPost(req);
	}

	protected void abort() {
		currentRequest.abort();
	}

	protected InputStream openGet(HttpRequest req) {
		try {
			// Stale pooled connections are pruned before each request, and a failure here is
			// ignored because the request can still go ahead.
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().closeIdleConnections(30,
					TimeUnit.SECONDS);
		} catch (Exception e) {
		}

		currentRequest = new HttpGet(buildUrl(req));
		HttpResponse response = null;
		try {
			response = httpClient.execute(currentRequest, httpContext);
			int resp = response.getStatusLine().getStatusCode();
			switch (resp) {
			case HttpStatus.SC_OK:
				HttpEntity e = response.getEntity();
				InputStream in = null;
				// Set to -1 when the server gives no length, which Downloader shows as an
				// indeterminate bar.
				contentLength = e.getContentLength();
				in = e.getContent();
				// The whole file, so counting and writing start from zero.
				req.rangeStart = -1;
				return in;
			default:
				// The body is consumed so the connection can return to the pool. The exception
				// thrown below is caught by the catch here, which records its text and throws
				// again, so run reports FAILED.
				response.getEntity().consumeContent();
				req.responseCode = resp;
				throw new RuntimeException("");
			}
		} catch (Exception ex) {
			if (response != null) {
				try {
					response.getEntity().consumeContent();
				} catch (Exception exx) {
				}
			}

			req.errorMessage = String.valueOf(ex);
			throw new RuntimeException(ex.getMessage());
		}
	}

	protected InputStream openPost(HttpRequest req) {
		HttpResponse response = null;
		try {
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().closeIdleConnections(30,
					TimeUnit.SECONDS);
		} catch (Exception e) {
		}
		// Params go in the form body, not in the URL.
		currentRequest = new HttpPost(req.url);

		List nameValuePairs = new ArrayList();
		if (req.params != null) {
			for (String key : (Set<String>) req.params.keySet()) {
				nameValuePairs.add(new BasicNameValuePair(key,
						(String) req.params.get(key)));
			}
		}
		try {
			((HttpPost) currentRequest).setEntity(new UrlEncodedFormEntity(
					nameValuePairs, "utf-8"));

			if (req.rangeStart != -1) {
				// For example, rangeStart 20480 gives "bytes=20480-", which asks for everything
				// from that byte to the end.
				currentRequest.setHeader("Range",
						String.format(Locale.US, "bytes=%d-", req.rangeStart));
			}
			int resp;
			InputStream in = null;
			response = httpClient.execute(currentRequest, httpContext);
			resp = response.getStatusLine().getStatusCode();
			HttpEntity e;
			switch (resp) {
			case HttpStatus.SC_OK:
				e = response.getEntity();
				contentLength = e.getContentLength();
				in = e.getContent();
				// The whole file, even when a range was asked for, so counting and writing start
				// from zero.
				req.rangeStart = -1;
				break;
			case HttpStatus.SC_PARTIAL_CONTENT:
				e = response.getEntity();
				Header header = response.getHeaders("Content-Range")[0];
				String str = header.getValue();
				// The total size is the part after the last "/": "bytes 20480-102399/102400" gives
				// 102400. A missing header or a "*" total throws and is reported as a failure.
				// rangeStart is kept, so counting continues from 20480.
				contentLength = Long.parseLong(str.substring(str
						.lastIndexOf("/") + 1));
				in = e.getContent();
				break;
			// Unlike openGet, nothing is thrown here. The null stream fails on the first read in
			// Downloader.run and is reported there as FAILED.
			default:
				e = response.getEntity();
				e.consumeContent();
				req.responseCode = resp;
				break;
			}
			return in;
		} catch (Exception ex) {
			if (response != null) {
				try {
					response.getEntity().consumeContent();
				} catch (Exception exx) {
				}
			}

			// Holds the exception's class name together with its message.
			req.errorMessage = String.valueOf(ex);
			throw new RuntimeException(ex.getMessage());
		}
	}
}
