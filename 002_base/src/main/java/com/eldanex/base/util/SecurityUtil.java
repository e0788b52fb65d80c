/*
 * Creates and checks OAuth 1.0 style HMAC-SHA1 signatures. getOauth1Parameter gathers the
 * request's pairs and URL query, adds any missing consumer key, timestamp and nonce, and builds a
 * sorted base string. It returns the added pairs plus oauth_signature for the caller to append.
 * The verify methods rebuild the same base string from the servlet request parameters without
 * oauth_signature and compare the result. findValidatedConsumer first matches the consumer key
 * through SetUtil, then tries the current secret before the old one.
 */
package com.eldanex.base.util;

import com.eldanex.base.BusinessException;
import com.eldanex.base.ThreadContent;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 签名相关
 * 
 *
 */
public class SecurityUtil {
	
	static Logger logger = LoggerFactory.getLogger(SecurityUtil.class);
	
	/**
	 * The counter is appended to nonces so that calls within the same millisecond still differ.
	 */
	private static final AtomicInteger seq = new AtomicInteger();
	public static final String OAUTH_SIGNATURE = "oauth_signature";
	public static final String OAUTH_CONSUMER_KEY = "oauth_consumer_key";
	
	/**
	 * Signs with the environment consumer key and secret, using request.url as it currently
	 * stands, query included.
	 */
	public static NameValuePair<String, String>[] getOauth1Parameter(HttpRequestInfo request, String tokenSecret) throws Exception {
		return getOauth1Parameter(request.url, request.getMethod(), request.getParameterList(), EnvironmentUtil.getConsumerKey(), EnvironmentUtil.getConsumerSecret(), tokenSecret);
	}
	
	public static NameValuePair<String, String>[] getOauth1Parameter(String url, RequestMethod method, List<NameValuePair<String, String>> pairs, String consumerKey, String consumerSecret, String tokenSecret) throws Exception {
		// The map only answers which names are present; for a repeated name the last value wins.
		Map<String, String> parameterMap = new HashMap<>();
		for (NameValuePair<String, String> pair : pairs) {
			parameterMap.put(pair.name, pair.value);
		}
		// 如果用户设置了签名，以用户为准
		if (parameterMap.containsKey(OAUTH_SIGNATURE)) {
			// With an empty result nothing is added, and the signature the caller set is sent
			// unchanged.
			return new NameValuePair[0];
		}
		// Works on a copy so that the later sort does not reorder the request's own parameter
		// list.
		ArrayList<NameValuePair<String, String>> currentPairs = new ArrayList<>(pairs);
		int index = url.indexOf("?");
		if (index > 0) {
			String queryStr = url.substring(index + 1);
			// Query pairs are split on "&" and on the first "=" and are taken without decoding; a
			// pair without "=" gets an empty value. The URL used in the base string is then cut at
			// "?".
			for (String strPair : queryStr.split("&")) {
				String[] nameAndValue = strPair.split("=", 2);
				currentPairs.add(new NameValuePair<String, String>(
						nameAndValue[0], nameAndValue.length > 1 ? nameAndValue[1] : ""));
			}
			// 截取掉url上的参数, 保留pairs里的
			url = url.substring(0, index);
		}
		// Milliseconds since the epoch, also used as the nonce prefix; for example, timestamp T
		// with counter 5 gives nonce "T_5".
		String timestamp = System.currentTimeMillis() + "";

		List<NameValuePair<String, String>> addPairs = new ArrayList<>(4);
		if (!parameterMap.containsKey(OAUTH_CONSUMER_KEY)) {
			addPairs.add(new NameValuePair<String, String>(OAUTH_CONSUMER_KEY,
					consumerKey));
		}
		String oauthTimestamp = "oauth_timestamp";
		if (!parameterMap.containsKey(oauthTimestamp)) {
			addPairs.add(new NameValuePair<String, String>(oauthTimestamp,
					timestamp));
		}
		String oauthNonce = "oauth_nonce";
		if (!parameterMap.containsKey(oauthNonce)) {
			addPairs.add(new NameValuePair<String, String>(oauthNonce,
					timestamp + "_" + seq.getAndIncrement()));
		}
		// The added pairs join the signed set, while oauth_signature is added only after signing
		// and so is not part of the base string.
		currentPairs.addAll(addPairs);
		String signatureBaseString = getSignatureBaseString(url, method.name(), currentPairs);
		String signatureValue = getSignatureValue(consumerSecret, tokenSecret, signatureBaseString);
		addPairs.add(new NameValuePair<String, String>(OAUTH_SIGNATURE,
				signatureValue));
		@SuppressWarnings("unchecked")
		NameValuePair<String, String>[] result = new NameValuePair[addPairs
				.size()];
		// Copies addPairs into a typed array for the varargs addParameter.
		for (int i = 0; i < result.length; i++) {
			result[i] = addPairs.get(i);
		}
		return result;
	}

	private static String getSignatureValue(String consumerSecret, String tokenSecret, String signatureBaseString)
			throws NoSuchAlgorithmException, InvalidKeyException {
		// 生成签名
		Mac mac = Mac.getInstance("HmacSHA1");
		// The HMAC key is the consumer secret and token secret joined by "&", and the digest is
		// returned Base64 encoded.
		String mykey = consumerSecret + "&" + tokenSecret;
		SecretKeySpec secretKey = new SecretKeySpec(mykey.getBytes(), "HmacSHA1");
		mac.init(secretKey);
		byte[] digest = mac.doFinal(signatureBaseString.getBytes());
		byte[] encodedDigest = Base64.encodeBase64(digest);
		String signatureValue = new String(encodedDigest);
		logger.debug("signature 基础串 {} 签名 {}", signatureBaseString,
				signatureValue);
		return signatureValue;
	}

	private static String getSignatureBaseString(String url, String method,
			List<NameValuePair<String, String>> currentPairs) throws Exception {
		// Sorts by name only; Collections.sort is stable, so pairs with the same name keep their
		// order.
		Collections.sort(currentPairs, new Comparator<NameValuePair<String, String>>() {
					@Override
					public int compare(NameValuePair<String, String> o1,
							NameValuePair<String, String> o2) {
						return o1.name.compareTo(o2.name);
					}
				});
		logger.trace("#pairs_sort {}", currentPairs);
		StringBuilder sb = new StringBuilder(method).append("&").append(
				URLEncoder.encode(url, "utf-8")).append("&");
		for (NameValuePair<String, String> pair : currentPairs) {
			sb.append(URLEncoder.encode(pair.name, "utf-8"))
					.append("%3D")
					.append(URLEncoder.encode(pair.value, "utf-8"))
					.append("%26");
		}
		// Removes the trailing "%26", which is three characters.
		return sb.substring(0, sb.length() - 3);
	}

	public static boolean verifyOauth1Signature(String url, String method,
			List<NameValuePair<String, String>> parameter, String consumerSecret, String tokenSecret, String ip) {
		// Every pair except oauth_signature is signed; if several oauth_signature pairs are sent,
		// the last one is compared.
		List<NameValuePair<String, String>> executeParameter = new ArrayList<>(parameter.size());
		String signatureValue = "";
		for (NameValuePair<String, String> pair : parameter) {
			if (pair.name.equals(SecurityUtil.OAUTH_SIGNATURE)) {
				signatureValue = pair.value;
				continue;
			}
			executeParameter.add(pair);
		}
		// Any exception while signing counts as a failed check.
		try {
			String signatureBaseString = getSignatureBaseString(url, method, executeParameter);
			// MessageDigest.isEqual compares the whole byte arrays, taking no less time when they
			// differ early.
			String computationalSignatureValue = getSignatureValue(consumerSecret, tokenSecret, signatureBaseString);
			// 验证签名; a missing secret verifies nothing
			if (signatureValue != null && consumerSecret != null && MessageDigest.isEqual(
					computationalSignatureValue.getBytes(StandardCharsets.UTF_8),
					signatureValue.getBytes(StandardCharsets.UTF_8))) {
				return true;
			} else {
				logger.info("#oauth_signature_error 签名错误 signatureBaseString:"
						+ signatureBaseString + " signature: " + signatureValue
						+ " != " + computationalSignatureValue + " " + ip);
			}
		} catch (Exception e) {
			logger.info("#oauth_signature_error 签名错误 {}", e.getMessage(), e);
		}
		return false;
	}

	public static void verifyOauthSignature(Map<String, String> consumerKeySecretMap) throws Exception {
		HttpServletRequest request = ThreadContent.request();
		List<NameValuePair<String, String>> parameter = new ArrayList<>();
		@SuppressWarnings("unchecked")
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			parameter.add(new NameValuePair<>(name, request.getParameter(name)));
		}
		// The key may carry extra dot-separated suffixes, which SetUtil trims until a configured
		// key matches.
		String key = request.getParameter(OAUTH_CONSUMER_KEY);
		String realKey = SetUtil.findMatch(key, consumerKeySecretMap.keySet());
		String consumerSecret = consumerKeySecretMap.get(realKey);
		String tokenSecret = "";
		// The URL is the scheme, server name and URI, without port or query string; the query
		// parameters are already among the pairs from getParameterNames.
		boolean isValid = SecurityUtil.verifyOauth1Signature(
				request.getScheme() + "://" + request.getServerName() + request.getRequestURI(),
				request.getMethod(), parameter, consumerSecret, tokenSecret, ThreadContent.clientIp());
		if (!isValid) {
			throw new BusinessException(400, "Invalid signature 签名错误");
		}
	}
	
	/**
	 * 验证并获取消费者信息
	 * 
	 * @param request
	 * @param consumerMap
	 * @return 验证成功的认证信息
	 */
	public static ConsumerServerIdentityConfig findValidatedConsumer(HttpServletRequest request, Map<String, ConsumerServerIdentityConfig> consumerMap) {
		// 使用key获取consumer
		String key = request.getParameter(SecurityUtil.OAUTH_CONSUMER_KEY);
		// Without a key, null is returned before any signature is checked.
		if (StringUtil.isEmpty(key)) {
			return null;
		}
		
		// 验证签名
		List<NameValuePair<String, String>> parameter = new ArrayList<>();
		@SuppressWarnings("unchecked")
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			parameter.add(new NameValuePair<String, String>(name, request.getParameter(name)));
		}
		// Uses the same suffix-trimming match as verifyOauthSignature, and an unmatched key
		// returns null.
		String realKey = SetUtil.findMatch(key, consumerMap.keySet());
		ConsumerServerIdentityConfig consumerConfig = consumerMap.get(realKey);
		if (consumerConfig == null) {
			logger.info("#security_fail 没有该key {}", key + " -> " + realKey);
			return null;
		}
		String tokenSecret = "";
		String url = request.getScheme() + "://" + request.getServerName() + request.getRequestURI();
		String clientIp = ThreadContent.clientIp();
		// The same base string is checked with the current secret first and then with the old one;
		// a null old secret yields false.
		boolean isCurrentSecretValid = SecurityUtil.verifyOauth1Signature(
				url,
				request.getMethod(), parameter, consumerConfig.consumerSecret, tokenSecret, clientIp);
		if (isCurrentSecretValid) {
			return consumerConfig;
		}
		
		// 新密钥验证失败时验证旧密钥
		boolean isOldSecretValid = SecurityUtil.verifyOauth1Signature(
				url,
				request.getMethod(), parameter, consumerConfig.oldConsumerSecret, tokenSecret, clientIp);
		if (isOldSecretValid) {
			return consumerConfig;
		}
		
		// 验证失败
		return null;
	}
}
