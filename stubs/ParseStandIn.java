/*
 * Stand-in for the Parse server, which can't be had here; not part of the app. It listens on
 * localhost (port 1337 unless given), prints each request the Parse SDK sends (method, path,
 * body) and answers as a Parse server does: an analytics event is taken with {}, any other path
 * gets Parse's "unauthorized" error.
 * Start it with: java stubs/ParseStandIn.java [port]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ParseStandIn {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1337;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/parse/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = exchange.getRequestURI().getPath();
			System.out.println(exchange.getRequestMethod() + " " + path + " " + body);
			boolean event = exchange.getRequestMethod().equals("POST") && path.startsWith("/parse/events/");
			byte[] answer = (event ? "{}" : "{\"code\":403,\"error\":\"unauthorized\"}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(event ? 200 : 403, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		System.out.println("Parse stand-in on http://localhost:" + port + "/parse/");
	}
}
