/*
 * Holds one HTTP response's status code, reason message, header map and body text.
 * getSuccessContent gives the body only for code 200.
 */
package com.eldanex.base.util;

import com.eldanex.base.BusinessException;

import java.util.List;
import java.util.Map;

/**
 * http响应信息
 */
public class HttpResponseInfo {

	/**
	 * The fields are package-private, so other classes in this package can fill them directly as
	 * well as through the setters.
	 */
	int code;

	String message;

	Map<String, List<String>> headerFields;

	String content;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Map<String, List<String>> getHeaderFields() {
		return headerFields;
	}

	public void setHeaderFields(Map<String, List<String>> headerFields) {
		this.headerFields = headerFields;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The content when the code is 200; otherwise BusinessException with the code and message.
	 */
	public String getSuccessContent() {
		// Only 200 counts as success. A 201 or 404 also throws, and its body stays readable
		// through getContent.
		if (code != 200) {
			throw new BusinessException(code, message);
		}
		return content;
	}
}
