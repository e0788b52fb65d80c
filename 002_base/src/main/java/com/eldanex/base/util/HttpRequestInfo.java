/*
 * Collects what HttpUtil.request needs for one HTTP call: the URL, query or body parameters,
 * request headers, timeout, an optional HTTP proxy, the method and the response charset. Every
 * setter returns this so calls can be chained. The lists are returned directly rather than copied,
 * so ProviderConfig and SecurityUtil add OAuth pairs to the same parameter list that is later
 * sent.
 */
package com.eldanex.base.util;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * http请求信息
 * 
 *
 */
public class HttpRequestInfo {

	static Logger logger = LoggerFactory.getLogger(HttpRequestInfo.class);

	String url;

	/**
	 * Parameters are kept in insertion order and a name may repeat; for example,
	 * addParameter("id", "1", "2") adds two pairs, later encoded as id=1&id=2.
	 */
	List<NameValuePair<String, String>> parameterList = new ArrayList<>();

	/**
	 * HttpUtil adds each of these pairs as a request header.
	 */
	List<NameValuePair<String, String>> propertyList = new ArrayList<>();

	/**
	 * This value is in milliseconds, and HttpUtil uses it for both the connect and the read
	 * timeout.
	 */
	int timeout = 10000;

	Proxy proxy = null;

	//默认get
	RequestMethod method = RequestMethod.GET;
	
	//默认utf-8
	String responseCharsetName = "utf-8";

	public String getResponseCharsetName() {
		return responseCharsetName;
	}

	public HttpRequestInfo setResponseCharsetName(String responseCharsetName) {
		this.responseCharsetName = responseCharsetName;
		return this;
	}

	public RequestMethod getMethod() {
		return method;
	}

	public HttpRequestInfo setMethod(RequestMethod method) {
		this.method = method;
		return this;
	}

	public static HttpRequestInfo newInstance(String url) {
		return new HttpRequestInfo().setUrl(url);
	}

	public HttpRequestInfo setUrl(String url) {
		// Only absolute http or https URLs pass this check.
		Assert.isTrue(url.startsWith("http://") || url.startsWith("https://"), "");
		this.url = url;
		return this;
	}

	public HttpRequestInfo addParameter(String name, String... values) throws Exception {
		for (String value : values) {
			parameterList.add(new NameValuePair<String, String>(name, value));
		}
		return this;
	}

	public HttpRequestInfo addParameter(NameValuePair<String, String>... pairs) {
		for (NameValuePair<String, String> pair : pairs) {
			parameterList.add(pair);
		}
		return this;
	}

	public HttpRequestInfo addProperty(String name, String... values) {
		for (String value : values) {
			propertyList.add(new NameValuePair<String, String>(name, value));
		}
		return this;
	}

	public HttpRequestInfo setTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public boolean isProxy() {
		return proxy != null;
	}

	public HttpRequestInfo proxySocketAddress(SocketAddress socketAddress) {
		this.proxy = new Proxy(Proxy.Type.HTTP, socketAddress);
		return this;
	}

	public HttpRequestInfo proxySocketAddress(String ip, int port) {
		// An empty ip or a negative port leaves the proxy as it was, so the request goes direct
		// unless a proxy was set earlier.
		if (StringUtil.isEmpty(ip) || port < 0) {
			return this;
		}
		proxySocketAddress(new InetSocketAddress(ip, port));
		return this;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public List<NameValuePair<String, String>> getPropertyList() {
		return propertyList;
	}

	public String getUrl() {
		return url;
	}

	public List<NameValuePair<String, String>> getParameterList() {
		return parameterList;
	}

	/**
	 * Joins name=value pairs with "&", URL-encoding each part as UTF-8, so (a, "x y") and (b, "1")
	 * give "a=x+y&b=1".
	 */
	public String getParameterString() throws Exception {
		StringBuilder parameterString = new StringBuilder();
		for (NameValuePair<String, String> pair : getParameterList()) {
			parameterString.append(URLEncoder.encode(pair.name, "utf-8"))
				.append("=").append(URLEncoder.encode(StringUtil.toStringNoNull(pair.value), "utf-8"))
				.append("&");
		}
		if (parameterString.length() == 0) {
			return "";
		}
		// Drops the trailing "&" left by the loop.
		return parameterString.substring(0, parameterString.length() - 1);
	}

	public int getTimeout() {
		return timeout;
	}

	@Override
	public String toString() {
		// Parameters are shown only for POST; for other methods HttpUtil.request has already
		// appended them to url.
		return proxy + " " + url
				+ (method == RequestMethod.POST ? ", parameterList:" + parameterList : "")
				+ ", propertyList" + propertyList;
	}

}
