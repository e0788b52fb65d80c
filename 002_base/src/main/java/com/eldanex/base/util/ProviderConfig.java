/*
 * Holds a provider's URL pattern, proxy host and port, and consumer credentials, and applies them
 * to an HttpRequestInfo. addRequestInfo sets the URL, routes the request through ip:port, and
 * appends OAuth 1.0 parameters signed over the parameters present at that moment.
 */
package com.eldanex.base.util;

/**
 * 提供者配置, 用于生成url,代理访问
 * 
 *
 */
public class ProviderConfig {

	String url;

	String ip;

	Integer port;

	// 验证配置--start
	// 调用方密钥key和secret
	String consumerKey;
	String consumerSecret;

	// 验证方式oauth1.0 oauth2...
	String encryptType;

	// 验证配置--end

	public ProviderConfig() {
	}

	public ProviderConfig(String ip, int port, String url) {
		this.ip = ip;
		this.port = port;
		this.url = url;
	}

	public ProviderConfig setIp(String ip) {
		this.ip = ip;
		return this;
	}

	public ProviderConfig setPort(Integer port) {
		this.port = port;
		return this;
	}

	public ProviderConfig setUrl(String url) {
		this.url = url;
		return this;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		if (port == null) {
			// The port is derived once and stored: a null port becomes 443 for URLs starting with
			// "https" and 80 otherwise.
			port = url.startsWith("https") ? 443 : 80;
		}
		return port;
	}

	public String getUrl(Object... args) {
		return String.format(url, args);
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public String getEncryptType() {
		return encryptType;
	}

	@Override
	public String toString() {
		return ip + ":" + port + " " + url + " " + consumerKey + " "
				+ consumerSecret;
	}

	public HttpRequestInfo addRequestInfo(HttpRequestInfo request,
			Object... urlAdd) throws Exception {
		request.setUrl(getUrl(urlAdd)).proxySocketAddress(getIp(), getPort());
		String consumerKey = getConsumerKey();
		String consumerSecret = getConsumerSecret();
		// If either the key or the secret is missing, both are taken from EnvironmentUtil.
		if (consumerKey == null || consumerSecret == null) {
			consumerKey = EnvironmentUtil.getConsumerKey();
			consumerSecret = EnvironmentUtil.getConsumerSecret();
		}
		// Parameters added to the request after this call are not covered by the signature.
		request.addParameter(SecurityUtil.getOauth1Parameter(request.url,
						request.getMethod(), request.getParameterList(),
						consumerKey, consumerSecret, ""));
		return request;
	}
}
