/*
 * Runs an in-process Jetty servlet and sends real requests with HttpUtil, checking how GET and
 * POST carry parameters and header properties. Also checks how status codes and bodies come back
 * and what the servlet-side helpers give for domain, client IP and request detail. The server is
 * shared by all tests and started and stopped once for the class.
 */
package com.eldanex.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eldanex.base.BusinessException;
import com.eldanex.base.ThreadContent;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpUtilTest {

	static Server server;

	static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		// One servlet chooses its answer by request path, and any other path echoes the method,
		// query, parameter a and the X-Test header.
		server = LocalJetty.start(new HttpServlet() {
			@Override
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				// The request is put in ThreadContent for the HttpUtil helpers and cleared in
				// finally, so a reused server thread does not keep a stale request.
				ThreadContent.setRequest(req);
				try {
					if (req.getRequestURI().equals("/created")) {
						resp.setStatus(201);
						resp.getWriter().write("made");
					} else if (req.getRequestURI().equals("/gone")) {
						resp.setStatus(404);
					} else if (req.getRequestURI().equals("/busy")) {
						resp.setStatus(503);
						resp.getWriter().write("busy");
					} else if (req.getRequestURI().equals("/detail")) {
						resp.getWriter().write(HttpUtil.getMainDomain(req) + "|" + HttpUtil.getIP(req) + "|"
								+ HttpUtil.getRequestDetail(req));
					} else {
						resp.getWriter().write(req.getMethod() + " " + req.getQueryString() + " a="
								+ req.getParameter("a") + " " + req.getHeader("X-Test"));
					}
				} finally {
					ThreadContent.setRequest(null);
				}
			}
		});
		base = "http://127.0.0.1:" + LocalJetty.port(server);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void getAndPostCarryParametersAndProperties() throws Exception {
		HttpResponseInfo get = HttpUtil.request(HttpRequestInfo.newInstance(base + "/echo")
				.addParameter("a", "1").addProperty("X-Test", "yes"));
		assertEquals(200, get.getCode());
		assertEquals("OK", get.getMessage());
		// GET sends the parameters as the query string, so the servlet sees a=1 both there and as
		// a parameter.
		assertEquals("GET a=1 a=1 yes", get.getSuccessContent());
		assertTrue(get.getHeaderFields().containsKey("Content-Length"));

		HttpResponseInfo post = HttpUtil.request(HttpRequestInfo.newInstance(base + "/echo")
				.setMethod(RequestMethod.POST).addParameter("a", "1").addProperty("X-Test", "yes"));
		// POST sends the parameters in the body, so there is no query string but the parameter
		// still arrives.
		assertEquals("POST null a=1 yes", post.getSuccessContent());

		assertTrue(HttpUtil.getUrlContent(base + "/echo?a=2").startsWith("GET a=2"));
	}

	@Test
	public void aNon200AnswerIsRefusedBySuccessContent() throws Exception {
		HttpResponseInfo busy = HttpUtil.request(base + "/busy");
		assertEquals(503, busy.getCode());
		assertEquals("busy", busy.getContent());
		try {
			busy.getSuccessContent();
			fail("503 gave success content");
		} catch (BusinessException e) {
			assertEquals(503, e.getCode());
		}
		// A 201 body is readable through getContent, even though getSuccessContent would throw for
		// it.
		assertEquals("made", HttpUtil.request(base + "/created").getContent());
		HttpResponseInfo gone = HttpUtil.request(base + "/gone");
		assertEquals(404, gone.getCode());
		// A 404 without a body gives "" rather than null.
		assertEquals("", gone.getContent());
	}

	@Test
	public void servletRequestHelpers() throws Exception {
		HttpRequestInfo request = HttpRequestInfo.newInstance("http://www.example.com/detail")
				.proxySocketAddress("127.0.0.1", LocalJetty.port(server)).addParameter("x", "1")
				.addProperty("User-Agent", "junit");
		assertEquals("example.com|127.0.0.1|junit\tnull\t/detail\tx:1;",
				HttpUtil.request(request).getSuccessContent());

		// The first address in X-Forwarded-For is taken as the client IP instead of the
		// connection's address.
		request.addProperty("X-Forwarded-For", "198.51.100.7, 127.0.0.1");
		assertTrue(HttpUtil.request(request).getSuccessContent().startsWith("example.com|198.51.100.7|"));
		// For a plain IP host, the main domain comes back as null.
		assertTrue(HttpUtil.getUrlContent(base + "/detail").startsWith("null|127.0.0.1|"));
	}
}
