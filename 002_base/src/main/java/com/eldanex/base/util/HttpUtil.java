/*
 * Sends requests described by HttpRequestInfo through HttpURLConnection and collects the status,
 * message, headers and body into an HttpResponseInfo. It also reads client details from servlet
 * requests. For non-POST calls the parameters go into the URL; for POST they go into the body,
 * which is written before the response code is read. Error responses are read from the error
 * stream instead of throwing.
 */
package com.eldanex.base.util;

import com.eldanex.base.ThreadContent;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtil {

	static Logger logger = LoggerFactory.getLogger(HttpUtil.class);
	
	private static final Pattern MAIN_DOMAIN = Pattern.compile(
			"(?<=http://|\\.)[^.]*?\\.(com|cn|net|org|biz|info|cc|tv)",
			Pattern.CASE_INSENSITIVE);

	public static String getMainDomain(HttpServletRequest request) {
		String host = request.getHeader("Host");
		if (host == null) {
			return null;
		}
		Matcher matcher = MAIN_DOMAIN.matcher(host);
		return matcher.find() ? matcher.group() : null;
	}

	public static String getUrlContent(String url) throws Exception {
		return request(url).getSuccessContent();
	}
	
	public static HttpResponseInfo request(String url) throws Exception {
		return request(new HttpRequestInfo().setUrl(url).setMethod(RequestMethod.GET));
	}
	
	public static HttpResponseInfo request(HttpRequestInfo request) throws Exception {
		//get 添加参数,post 不用添加, 直接在消息体里传参数
		if (request.getMethod() != RequestMethod.POST) {
			String url = request.getUrl();
			// Appends with "&" if the URL already has a query and with "?" otherwise; the
			// rewritten URL is stored back on the request.
			url += url.indexOf("?") < 0 ? "?" : "&";
			url += request.getParameterString();
			request.setUrl(url);
		}
		URL url = new URL(request.getUrl());
		HttpURLConnection conn;
		if (request.isProxy()) {
			conn = (HttpURLConnection) url.openConnection(request.getProxy());
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		conn.setRequestMethod(request.getMethod().name());
		conn.setUseCaches(false);
		conn.setReadTimeout(request.getTimeout());
		conn.setConnectTimeout(request.getTimeout());
		// addRequestProperty keeps earlier values, so a repeated header name sends several values.
		for (NameValuePair<String, String> pair : request.getPropertyList()) {
			conn.addRequestProperty(pair.name, pair.value);
		}
		
		if (request.getMethod() == RequestMethod.POST) {
			// Output has to be enabled before getOutputStream is called, or that call fails.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			OutputStream out = conn.getOutputStream();
			out.write(request.getParameterString().getBytes());
			out.flush();
			out.close();
		}

		HttpResponseInfo response = new HttpResponseInfo();
		logger.debug("#http_request {}", request);
		response.setCode(conn.getResponseCode());
		response.setMessage(conn.getResponseMessage());
		response.setHeaderFields(conn.getHeaderFields());
		StringBuilder sb = new StringBuilder();
		InputStream inputStream = null;
		// For codes of 400 and above getInputStream throws, so their body is taken from the error
		// stream instead.
		if (response.getCode() < 400) {
			inputStream = conn.getInputStream();
		} else {
			inputStream = conn.getErrorStream();
		}
		// an error answer without a body has no error stream
		if (inputStream == null) {
			response.setContent("");
			return response;
		}
		InputStreamReader input = new InputStreamReader(inputStream,
				request.getResponseCharsetName());
		int readlen = 0;
		char[] buffer = new char[1024];
		// Reads up to 1024 chars at a time, decoded with the request's response charset, until the
		// end of the stream.
		while ((readlen = input.read(buffer)) != -1) {
			sb.append(buffer, 0, readlen);
		}
		response.setContent(sb.toString());
		inputStream.close();
		return response;
	}

	/** 获得客户端ip,兼容nginx反向代理 */
	public static String getIP(HttpServletRequest request) {
		return getClientIp(request);
	}

	/** 获得客户端ip,兼容nginx反向代理 */
	public static String getClientIp(HttpServletRequest request) {
		String ip = ThreadContent.request().getHeader("X-Forwarded-For");
		if (ip != null) {
			// Takes the first entry of the comma-separated header, so "A, B" gives "A"; without
			// the header the remote address of the connection is used.
			ip = ip.split(",")[0].trim();
		} else {
			ip = request.getRemoteAddr();
		}
		return ip;
	}
	
	/**
	 * Returns the user agent, referer, URI and "name:value;" parameters separated by tabs. Any
	 * failure, such as a request that is not an HttpServletRequest, is logged and yields "".
	 */
	public static String getRequestDetail(ServletRequest request) {
		try {
			HttpServletRequest rq = (HttpServletRequest) request;
			String agent = rq.getHeader("user-agent");
			@SuppressWarnings("unchecked")
			Enumeration<String> enumera = rq.getParameterNames();
			StringBuffer params = new StringBuffer();
			String name = "";
			while (enumera.hasMoreElements()) {
				name = enumera.nextElement();
				params.append(name + ":" + rq.getParameter(name) + ";");
			}
			return agent + "\t" + rq.getHeader("referer") + "\t" + rq.getRequestURI() + "\t" + params;
		} catch (Exception e) {
			logger.info(e.getMessage());
			return "";
		}
	}
}
