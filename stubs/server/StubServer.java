/*
 * Stub server: a stand-in for the app's back-end servers (not part of the app). It answers the
 * paths that the app calls, on 127.0.0.1, computing each reply from stubs/server/data.json and the
 * request, and starts the tracking server's stand-in (TrackingServer); the files in the data can
 * be downloaded as uploaded ones can. Point the app at it with the server-address setting
 * (XUtil.SERVER_ADDRESS).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class StubServer {

    /** A reply whose data can't be computed: answered as {"result":code,"succ":false,"msg":msg}. */
    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A stored file, served back by the download path. */
    static class StoredFile {
        final String name;
        final byte[] bytes;

        StoredFile(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    final JsonObject data;
    /** When the server started (System.nanoTime), the moment from which driving cars have moved. */
    final long started = System.nanoTime();
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, Function<Map<String, String>, Object>> routes = new LinkedHashMap<>();
    private HttpServer server;
    private TrackingServer tracking;

    public StubServer(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("files")) {
            JsonObject file = e.getAsJsonObject();
            files.put(file.get("id").getAsString(), new StoredFile(file.get("name").getAsString(), file.get("text").getAsString().getBytes(StandardCharsets.UTF_8)));
        }
        Routes.register(this);
    }

    /** Starts a server on a free loopback port with the data file (property czhw.stub.data, default stubs/server/data.json). */
    public static StubServer start() throws IOException {
        String path = System.getProperty("czhw.stub.data", "stubs/server/data.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        StubServer stub = new StubServer(data);
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        try {
            stub.tracking = TrackingServer.start();
        } catch (IOException portTaken) {
            System.err.println("tracking server not started: " + portTaken);
        }
        return stub;
    }

    /** The value for the server-address setting: scheme, host and port. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The tracking server's stand-in started with this server (null when its port was taken). */
    public TrackingServer tracking() {
        return tracking;
    }

    public void stop() {
        server.stop(0);
        if (tracking != null) {
            tracking.stop();
        }
    }

    /** Answers path with the data that handler computes from the request parameters. */
    void route(String path, Function<Map<String, String>, Object> handler) {
        routes.put(path, handler);
    }

    /** Another path's answer to the same request. */
    Object answer(String path, Map<String, String> params) {
        return routes.get(path).apply(params);
    }

    JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    JsonObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = readParams(exchange);
            if (path.equals("/cloudFile/common/downloadFile")) {
                download(exchange, params.get("id"));
                return;
            }
            Function<Map<String, String>, Object> handler = routes.get(path);
            JsonObject reply = new JsonObject();
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no stub for " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                reply.add("data", new Gson().toJsonTree(handler.apply(params)));
                reply.addProperty("result", 0);
                reply.addProperty("succ", true);
            } catch (Failure f) {
                reply.addProperty("result", f.code);
                reply.addProperty("succ", false);
                reply.addProperty("msg", f.getMessage());
            }
            send(exchange, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void download(HttpExchange exchange, String id) throws IOException {
        StoredFile file = id == null ? null : files.get(id);
        if (file == null) {
            send(exchange, 404, "text/plain", ("no file " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + file.name + "\"");
        send(exchange, 200, "application/octet-stream", file.bytes);
    }

    /** Stores an uploaded file under its id; base64 is its content. */
    String store(String id, String name, String base64) {
        files.put(id, new StoredFile(name, Base64.getMimeDecoder().decode(base64)));
        return id;
    }

    /** The contents of the uploaded files of this name (for tests). */
    public List<String> uploaded(String name) {
        List<String> found = new ArrayList<>();
        for (StoredFile file : files.values()) {
            if (name.equals(file.name)) {
                found.add(new String(file.bytes, StandardCharsets.UTF_8));
            }
        }
        return found;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Query, url-encoded, multipart and json bodies, all as one map; a "parameters" json (the
     * packaged form of the cloud platform's requests) is unpacked into it.
     */
    static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(boundary)) {
                int nameAt = part.indexOf("name=\"");
                int valueAt = part.indexOf("\r\n\r\n");
                if (nameAt >= 0 && valueAt >= 0) {
                    String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                    String value = part.substring(valueAt + 4);
                    params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
                }
            }
        } else if (body.trim().startsWith("{")) {
            putJson(JsonParser.parseString(body).getAsJsonObject(), params);
        } else {
            parseQuery(body, params);
        }
        String packaged = params.remove("parameters");
        if (packaged != null && packaged.trim().startsWith("{")) {
            putJson(JsonParser.parseString(packaged).getAsJsonObject(), params);
        }
        return params;
    }

    private static void putJson(JsonObject json, Map<String, String> params) {
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (!value.isJsonNull()) {
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
