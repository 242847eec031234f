// Stand-in for the app's web hosts (feeds, weather, images, the push server's HTTP calls). The app
// reaches it as its HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort), so each request names the full
// URL; the answer is the file stubs/content/<host>/<path>, or <path>/<last segment of re> where the
// query has re=<url>, or <path>/<type>.json where it has type=<t>.
package com.mitano.korea.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ContentServer {

    /** The push server's calls, as full URLs, in the order they came. */
    private static final List<String> CALLS = new ArrayList<>();

    private final HttpServer server;

    private final File root;

    private ContentServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Listens on 127.0.0.1:port and answers from the files under root. */
    public static ContentServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ContentServer content = new ContentServer(server, root);
        server.createContext("/", content::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return content;
    }

    public void stop() {
        server.stop(0);
    }

    /** The push server's calls received so far (full URLs). */
    public static List<String> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    public static void clear() {
        synchronized (CALLS) {
            CALLS.clear();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        }
        String path = uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        if (host.equals("push.example") && (path.equals("/api/message/gotMessage")
                || path.equals("/api/user/updateUserInfo"))) {
            String call = "http://" + host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            synchronized (CALLS) {
                CALLS.add(call);
            }
            System.out.println("push server: " + path + " " + uri.getRawQuery());
            send(exchange, 200, "application/json; charset=utf-8",
                    "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(new File(root, host), path);
        if (query.containsKey("re")) {
            String re = query.get("re");
            file = new File(file, re.substring(re.lastIndexOf('/') + 1));
        } else if (query.containsKey("type")) {
            file = new File(file, query.get("type") + ".json");
        }
        if (!file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8",
                    ("not found: " + uri).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** The relay answers its .xml feeds with JSON, so those go out as JSON too. */
    private static String contentType(String name) {
        if (name.endsWith(".json") || name.endsWith(".xml")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server alone: [port], content root from -Dcontent.root (default stubs/content). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File root = new File(System.getProperty("content.root", "stubs/content"));
        start(port, root);
        System.out.println("content server on 127.0.0.1:" + port + ", files from " + root.getAbsolutePath());
    }
}
