package com.eldanex.base;

import com.eldanex.base.util.HttpUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * The HttpServletRequest that the current thread is serving, handed in by the web application's
 * servlet filter.
 */
public class ThreadContent {

	/**
	 * Each thread sees only what it set; clearing with null after each request keeps a pooled
	 * thread from holding the previous one.
	 */
	private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();

	/**
	 * null clears the current thread's request.
	 */
	public static void setRequest(HttpServletRequest request) {
		if (request == null) {
			// remove drops the thread's entry instead of storing null.
			REQUEST.remove();
		} else {
			REQUEST.set(request);
		}
	}

	public static HttpServletRequest request() {
		return REQUEST.get();
	}

	public static String clientIp() {
		return HttpUtil.getClientIp(request());
	}
}
