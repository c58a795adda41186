// Stand-in for the translate server and the reachability probe the app calls (neither can be
// reached here): a small local HTTP server. /translate_a/single answers in the translate
// endpoint's JSON shape, [[["<translation>","<source>"],...],null,"<sl>"], one segment a sentence,
// where the "translation" is the sentence marked with the target language (machine translation
// itself is not rebuilt); any other path answers 200. Point the app at it with
// -Dpriromex.server=http://127.0.0.1:PORT.
package com.priromex.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslateServer {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String body = "ok";
			if (exchange.getRequestURI().getPath().equals("/translate_a/single")) {
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				String source = query.getOrDefault("q", "");
				List<Object> segments = new ArrayList<>();
				for (String sentence : sentences(source)) {
					segments.add(Arrays.asList(translate(sentence, query.getOrDefault("tl", "")), sentence));
				}
				body = new Gson().toJson(Arrays.asList(segments, null, query.getOrDefault("sl", "")));
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	/** The translation the app shows: each sentence marked with the target language. */
	public static String translate(String text, String to) {
		StringBuilder translation = new StringBuilder();
		for (String sentence : sentences(text)) {
			translation.append("[").append(to).append("] ").append(sentence);
		}
		return translation.toString();
	}

	private static String[] sentences(String text) {
		return text.split("(?<=[.!?] )");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int at = pair.indexOf('=');
				if (at > 0) {
					values.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}
}
