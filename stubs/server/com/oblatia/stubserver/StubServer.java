package com.oblatia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server (not part of the app): one JDK HttpServer on a free loopback port that answers
 * for the app's backend (AppBackend, under /api/), the AI translation service (AiTasks, under
 * /ai/), the dictionary site www.esdict.cn (DictSite) and bilibili's link answers (BiliSite).
 * The app's fixed http:// URLs reach it through the JVM's http.proxyHost/http.proxyPort, which
 * start() sets; the framework stand-in and ChatGPTUtils find it through the "zsxf.server"
 * system property.
 */
public final class StubServer {

    /** One site or service the server stands in for. */
    public interface Site {
        void handle(HttpExchange exchange) throws IOException;
    }

    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once and points the app at it; answers its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            Site backend = new AppBackend();
            Site ai = new AiTasks();
            Site dict = new DictSite();
            Site bili = new BiliSite();
            server.createContext("/", exchange -> {
                try {
                    String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
                    String path = exchange.getRequestURI().getPath();
                    if (host.startsWith("www.esdict.cn")) {
                        dict.handle(exchange);
                    } else if (host.contains("bilibili")) {
                        bili.handle(exchange);
                    } else if (path.startsWith("/api/")) {
                        backend.handle(exchange);
                    } else if (path.startsWith("/ai/")) {
                        ai.handle(exchange);
                    } else {
                        send(exchange, 404, "text/plain", "no such page: " + host + path);
                    }
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            });
            server.start();
            int port = server.getAddress().getPort();
            System.setProperty("zsxf.server", "http://localhost:" + port);
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        }
        return server.getAddress().getPort();
    }

    /** The request body as UTF-8 text. */
    public static String body(HttpExchange exchange) throws IOException {
        return new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    /** The query string's parameters, then those of a form-encoded body. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), map);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body(exchange), map);
        }
        return map;
    }

    private static void parse(String query, Map<String, String> map) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json);
    }

    public static void sendHtml(HttpExchange exchange, String html) throws IOException {
        send(exchange, 200, "text/html", html);
    }

    /** A data file of stubs/data, read from the test class path. */
    public static String data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing stub data file " + name);
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
