package com.talredex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the school's feed server (a host, not rebuilt). Serves, from the project root,
 * GET /<feed>[?mid=<id>] as stubs/feedserver/feeds/<feed>[_<id>].json and GET /images/<name>.png
 * from stubs/feedserver/images; anything else is 404. Run: java stubs/java/com/talredex/stubs/FeedServer.java [port]
 */
public class FeedServer {
	private static final File DIR = new File("stubs/feedserver");
	private final HttpServer server;

	private FeedServer(HttpServer server) {
		this.server = server;
	}

	public static FeedServer start(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange x) throws IOException {
				String p = x.getRequestURI().getPath(), q = x.getRequestURI().getQuery(), name = null;
				if (p.matches("/images/[\\w-]+\\.png")) {
					name = p.substring(1);
				} else if (p.matches("/\\w+")) {
					name = "feeds" + p;
					if (q != null)
						for (String kv : q.split("&"))
							if (kv.matches("mid=\\w+"))
								name += "_" + kv.substring(4);
					name += ".json";
				}
				File f = name == null ? null : new File(DIR, name);
				if (f == null || !f.isFile()) {
					x.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
				} else {
					byte[] b = Files.readAllBytes(f.toPath());
					x.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/json");
					x.sendResponseHeaders(HttpURLConnection.HTTP_OK, b.length);
					x.getResponseBody().write(b);
				}
				x.close();
			}
		});
		s.start();
		return new FeedServer(s);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port);
		System.out.println("Feed server on http://127.0.0.1:" + port + "/");
	}
}
