// Stand-in for the weather service's web site, which no machine here reaches: it answers each request
// with the file under the site folder at the request's path, the query ignored, and 404 where there is none.
// Runs reach it through the JVM's proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
package kma;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class KmaServer {
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("KmaServer on 127.0.0.1:" + server.getAddress().getPort() + " serving " + args[1]);
	}

	/**
	 * Starts the server on 127.0.0.1; port 0 takes a free one.
	 */
	public static HttpServer start(int port, String folder) throws IOException {
		Path root = Paths.get(folder);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, root.resolve(exchange.getRequestURI().getPath().substring(1))));
		server.start();

		return server;
	}

	private static void answer(HttpExchange exchange, Path file) throws IOException {
		if (!Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}

		byte[] body = Files.readAllBytes(file);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
