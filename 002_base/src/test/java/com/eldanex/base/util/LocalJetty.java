package com.eldanex.base.util;

import java.net.InetSocketAddress;

import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts Jetty on 127.0.0.1 with one servlet serving every path; the test stops it.
 */
class LocalJetty {

	static Server start(HttpServlet servlet) throws Exception {
		// Port 0 lets the system pick a free port, so tests running at the same time do not clash.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(servlet), "/*");
		server.setHandler(context);
		server.start();
		return server;
	}

	static int port(Server server) {
		// The first connector is the one made from the address, and getLocalPort gives the port
		// actually bound.
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}
}
