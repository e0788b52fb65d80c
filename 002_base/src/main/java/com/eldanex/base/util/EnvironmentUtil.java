package com.eldanex.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Where config files are found, and this server's own OAuth consumer key and secret, read from the
 * system properties consumer.key and consumer.secret.
 */
public class EnvironmentUtil {

	/**
	 * The config file of that name on the class path; null classLoader means the thread's context
	 * class loader.
	 */
	public static URL findConfig(String fileName, ClassLoader classLoader) {
		if (classLoader == null) {
			classLoader = Thread.currentThread().getContextClassLoader();
		}
		// null when the file is not on the class path; getUrlContent turns that into an
		// IOException.
		return classLoader.getResource(fileName);
	}

	public static String getUrlContent(URL url) throws IOException {
		if (url == null) {
			throw new IOException("config file not found");
		}
		try (InputStream in = url.openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int readlen;
			while ((readlen = in.read(buffer)) != -1) {
				out.write(buffer, 0, readlen);
			}
			// Always decoded as UTF-8, whatever the platform charset.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	public static String getConsumerKey() {
		// null when the property is not set.
		return System.getProperty("consumer.key");
	}

	public static String getConsumerSecret() {
		return System.getProperty("consumer.secret");
	}
}
