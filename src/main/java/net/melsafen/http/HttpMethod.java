/*
 * Methods a request can use, where every non-GET value is sent as a form POST.
 */
package net.melsafen.http;

public enum HttpMethod {
	POST, GET
}
