/*
 * Getter-only holder of a consumer key, current and previous consumer secret and a numeric uid;
 * its fields are package-private and have no setters.
 */
package com.eldanex.base.util;

public class ConsumerServerIdentityConfig {

	String consumerKey;

	String consumerSecret;

	String oldConsumerSecret;

	long uid;

	public String getConsumerKey() {
		return consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public String getOldConsumerSecret() {
		return oldConsumerSecret;
	}

	public long getUid() {
		return uid;
	}

}
