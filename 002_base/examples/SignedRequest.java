/*
 * Starts a local HttpServer on a free port that stands in as provider.test's proxy and checks the
 * OAuth 1 signature on the query parameters, answering 200 or 400. It then builds a signed request
 * for id 42 through ProviderConfig, sends it with HttpUtil and prints the code, message and
 * content. The server is stopped in finally, even if the request fails.
 */
import com.eldanex.base.util.EnvironmentUtil;
import com.eldanex.base.util.HttpRequestInfo;
import com.eldanex.base.util.HttpResponseInfo;
import com.eldanex.base.util.HttpUtil;
import com.eldanex.base.util.NameValuePair;
import com.eldanex.base.util.ProviderConfig;
import com.eldanex.base.util.SecurityUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Signs a request for provider.test with ProviderConfig.addRequestInfo, sends it with HttpUtil
 * through a small local server that stands as the provider's proxy, and prints the answer. The
 * consumer key and secret come from the consumer.key and consumer.secret system properties.
 */
public class SignedRequest {
	public static void main(String[] args) throws Exception {
		// Port 0 lets the system pick a free port, which is read back for ProviderConfig; backlog
		// 0 takes the default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			List<NameValuePair<String, String>> parameters = new ArrayList<>();
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				// A limit of 2 keeps any '=' inside a value, and each part is URL-decoded.
				String[] nameAndValue = pair.split("=", 2);
				parameters.add(new NameValuePair<>(URLDecoder.decode(nameAndValue[0], "utf-8"),
						URLDecoder.decode(nameAndValue[1], "utf-8")));
			}
			// The URL is rebuilt from the Host header and path, so it names the host the client
			// asked for rather than the local address.
			String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
			boolean valid = SecurityUtil.verifyOauth1Signature(url, exchange.getRequestMethod(), parameters,
					EnvironmentUtil.getConsumerSecret(), "", "127.0.0.1");
			byte[] answer = ("provider got " + parameters + ", signature " + (valid ? "valid" : "invalid"))
					.getBytes(StandardCharsets.UTF_8);
			// The length is sent up front from the encoded bytes, and the code follows the
			// signature check.
			exchange.sendResponseHeaders(valid ? 200 : 400, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			// The proxy address is this server, and %s in the URL template takes the id.
			ProviderConfig provider = new ProviderConfig("127.0.0.1", server.getAddress().getPort(),
					"http://provider.test/hello?id=%s");
			// The id 42 fills %s, and the request gets the signed parameters.
			HttpRequestInfo request = provider.addRequestInfo(new HttpRequestInfo(), 42);
			HttpResponseInfo response = HttpUtil.request(request);
			System.out.println(response.getCode() + " " + response.getMessage());
			System.out.println(response.getContent());
		} finally {
			server.stop(0);
		}
	}
}
