/*
 * Runs a provider in Jetty that checks each signed request in two ways. findValidatedConsumer
 * looks up the consumer against two known consumers, and verifyOauthSignature reads the request
 * through ThreadContent. The reply is "id consumerKey result", where the result is "valid" or the
 * BusinessException code. ProviderConfig sends its requests to this server as the proxy for
 * provider.test, using either its own key and secret or this server's system properties.
 */
package com.eldanex.base.util;

import static org.junit.Assert.assertEquals;

import com.eldanex.base.BusinessException;
import com.eldanex.base.ThreadContent;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The provider's side runs in Jetty; ProviderConfig reaches it as the HTTP proxy of
 * provider.test.
 */
public class SecurityUtilTest {

	static Server server;

	@BeforeClass
	public static void startProvider() throws Exception {
		// "app" has both a current and an old secret; "legacy" has no old secret.
		final ConsumerServerIdentityConfig app = new ConsumerServerIdentityConfig();
		app.consumerKey = "app";
		app.consumerSecret = "new-secret";
		app.oldConsumerSecret = "old-secret";
		final ConsumerServerIdentityConfig legacy = new ConsumerServerIdentityConfig();
		legacy.consumerKey = "legacy";
		legacy.consumerSecret = "legacy-secret";
		final Map<String, ConsumerServerIdentityConfig> consumers = new HashMap<>();
		consumers.put("app", app);
		consumers.put("legacy", legacy);
		server = LocalJetty.start(new HttpServlet() {
			@Override
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				ThreadContent.setRequest(req);
				try {
					// Gives the matching consumer, or null when the key is unknown or no secret
					// matches.
					ConsumerServerIdentityConfig consumer = SecurityUtil.findValidatedConsumer(req, consumers);
					String verified = "valid";
					try {
						// verifyOauthSignature is given only app's current secret, so any other
						// key or secret ends in a BusinessException.
						SecurityUtil.verifyOauthSignature(Collections.singletonMap("app", "new-secret"));
					} catch (BusinessException e) {
						verified = String.valueOf(e.getCode());
					}
					resp.getWriter().write(req.getParameter("id") + " "
							+ (consumer == null ? null : consumer.getConsumerKey()) + " " + verified);
				} catch (Exception e) {
					throw new IOException(e);
				} finally {
					ThreadContent.setRequest(null);
				}
			}
		});
	}

	@AfterClass
	public static void stopProvider() throws Exception {
		server.stop();
	}

	static String send(ProviderConfig config) throws Exception {
		// The port is set on every send because Jetty picked it at startup.
		config.setPort(LocalJetty.port(server));
		return HttpUtil.request(config.addRequestInfo(new HttpRequestInfo(), 5)).getSuccessContent();
	}

	@Test
	public void signedWithTheProviderConfigKey() throws Exception {
		ProviderConfig config = ConfigUtil.read("provider.json", ProviderConfig.class);
		// The current secret passes both checks.
		assertEquals("5 app valid", send(config));
		config.consumerSecret = "old-secret";
		// The old secret still identifies app, but verifyOauthSignature knows only the new one, so
		// the result is 400.
		assertEquals("5 app 400", send(config));
		config.consumerSecret = "wrong";
		// A wrong secret matches neither secret of app.
		assertEquals("5 null 400", send(config));
		config.consumerKey = "other";
		config.consumerSecret = "new-secret";
		// The right secret under an unknown key still finds no consumer.
		assertEquals("5 null 400", send(config));
	}

	@Test
	public void signedWithThisServersKeyWhenTheConfigHasNone() throws Exception {
		// The config has no key, so the request is signed with this server's consumer.key and
		// consumer.secret; they are cleared in finally so other tests are not affected.
		System.setProperty("consumer.key", "app");
		System.setProperty("consumer.secret", "new-secret");
		try {
			assertEquals("5 app valid", send(new ProviderConfig().setIp("127.0.0.1")
					.setUrl("http://provider.test/api?id=%s")));
		} finally {
			System.clearProperty("consumer.key");
			System.clearProperty("consumer.secret");
		}
	}

	@Test
	public void aMissingSecretMakesNoSignatureValid() throws Exception {
		// "legacy" has no old secret, and verifyOauthSignature does not know it
		System.setProperty("consumer.key", "legacy");
		try {
			assertEquals("5 null 400", send(new ProviderConfig().setIp("127.0.0.1")
					.setUrl("http://provider.test/api?id=%s")));
		} finally {
			System.clearProperty("consumer.key");
		}
	}
}
