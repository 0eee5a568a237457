// Stand-in for the company's remote config and feedback server: a local HTTP server on
// 127.0.0.1 that serves config files from a directory and records the posted forms.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {
    public static final String CONFIG_PATH = "/app_config/";
    public static final String CONFIG_NOT_EXISTS_PATH = "/monitor/api/report_config_not_exists/";
    public static final String FEEDBACK_PATH = "/feedback/api/report/";

    private final File configDir;
    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> forms = new ConcurrentHashMap<>();

    private StubServer(File configDir) throws IOException {
        this.configDir = configDir;
        forms.put(CONFIG_NOT_EXISTS_PATH, new CopyOnWriteArrayList<>());
        forms.put(FEEDBACK_PATH, new CopyOnWriteArrayList<>());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server answering config requests from files named <package>_<channel>.json. */
    public static StubServer start(File configDir) throws IOException {
        return new StubServer(configDir);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The forms posted to path so far, oldest first; empty for a path that takes no forms. */
    public List<Map<String, String>> forms(String path) {
        List<Map<String, String>> list = forms.get(path.startsWith("/") ? path : "/" + path);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            List<Map<String, String>> formList = forms.get(path);
            if ("GET".equals(method) && CONFIG_PATH.equals(path)) {
                serveConfig(exchange, parseForm(exchange.getRequestURI().getRawQuery()));
            } else if ("POST".equals(method) && formList != null) {
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                formList.add(Collections.unmodifiableMap(parseForm(body)));
                send(exchange, 200, "{\"code\":0}");
            } else {
                send(exchange, 404, "");
            }
        } catch (IllegalArgumentException badEncoding) {
            send(exchange, 400, "");
        } finally {
            exchange.close();
        }
    }

    private void serveConfig(HttpExchange exchange, Map<String, String> query) throws IOException {
        String name = query.get("package") + "_" + query.get("channel") + ".json";
        File file = new File(configDir, name);
        boolean plainName = !name.contains("/") && !name.contains("\\") && !name.startsWith(".");
        if (!plainName || !query.containsKey("package") || !query.containsKey("channel")
                || !file.isFile()) {
            send(exchange, 404, "");
            return;
        }
        send(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> result = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return result;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (status == 200) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
