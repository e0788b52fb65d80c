/*
 * Reads provider.json from the class path into a ProviderConfig and checks that a missing file's
 * name appears in the error. Checks that bind fills a static field and bindMethod calls a static
 * method with the read config. Also checks that a second bind with the same arguments does not set
 * the field again.
 */
package com.eldanex.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ConfigUtilTest {

	/**
	 * Targets named by string in bind and bindMethod, so renaming them breaks the test.
	 */
	static ProviderConfig boundField;

	static ProviderConfig boundByMethod;

	static void onProviderConfig(ProviderConfig config) {
		boundByMethod = config;
	}

	@Test
	public void readsJsonWithCommentLinesIntoAType() {
		ProviderConfig config = ConfigUtil.read("provider.json", ProviderConfig.class);
		// The URL template's placeholder takes the id 5.
		assertEquals("http://provider.test/api?id=5", config.getUrl(5));
		assertEquals("127.0.0.1", config.getIp());
		assertEquals(80, config.getPort());
		assertEquals("app.sub", config.getConsumerKey());
		try {
			ConfigUtil.read("missing.json", ProviderConfig.class);
			fail("a missing config was read");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("missing.json"));
		}
	}

	@Test
	public void bindsAFieldAndAMethodOnceOnly() {
		ConfigUtil.bind(ConfigUtilTest.class, "boundField", ProviderConfig.class, "provider.json");
		ConfigUtil.bindMethod(ConfigUtilTest.class, "onProviderConfig", ProviderConfig.class, "provider.json");
		assertEquals("new-secret", boundField.getConsumerSecret());
		assertEquals("new-secret", boundByMethod.getConsumerSecret());

		boundField = null;
		// The field was cleared, and the same bind leaves it null, so each binding takes effect
		// only once.
		ConfigUtil.bind(ConfigUtilTest.class, "boundField", ProviderConfig.class, "provider.json");
		assertNull(boundField);
	}
}
