/*
 * Request methods; name() is sent as the HTTP method and also signed.
 */
package com.eldanex.base.util;

public enum RequestMethod {
	
	OPTIONS,
	HEAD,
	GET,
	POST,
	PUT,
	DELETE,
	TRACE,
	CONNECT;

}
