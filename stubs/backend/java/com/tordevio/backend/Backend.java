package com.tordevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, a server that can't be had here. It serves the app's HTTP calls
 * under {@code /api/} on 127.0.0.1 from data held in memory: a JSON object read from a file, whose
 * top-level keys are collections ("drivers", "loads", ...). Routes live in one class per app area,
 * listed in {@link #AREAS}. Every request is logged in {@link #received()}. Handlers run one at a
 * time (under a lock on {@link #data()}), on the server's own threads.
 */
public final class Backend {

    /** Areas whose routes are served: add one line per route file. */
    private static final List<Consumer<Backend>> AREAS = List.of(
            AuthRoutes::register,
            LoadRoutes::register,
            RescanRoutes::register,
            TrackingRoutes::register,
            DocumentRoutes::register,
            SentDocumentRoutes::register,
            MessagingRoutes::register,
            SettingsRoutes::register,
            PoiRoutes::register,
            DashboardRoutes::register,
            TruckRoutes::register);

    private static final Pattern TOKEN = Pattern.compile("Token\\s+token=\"?([^\",\\s]+)\"?");

    private record Route(String method, String pattern, String[] segments, Handler handler) { }

    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean verbose;

    private Backend(JsonObject data, HttpServer server, ExecutorService executor) {
        this.data = data;
        this.server = server;
        this.executor = executor;
    }

    /** Reads the data file, registers every area's routes and serves on 127.0.0.1 (port 0: any free port). */
    public static Backend start(int port, Path dataFile) throws IOException {
        JsonObject data;
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        Backend backend = new Backend(data, server, executor);
        AREAS.forEach(area -> area.accept(backend));
        server.createContext("/", backend::serve);
        server.setExecutor(executor);
        server.start();
        return backend;
    }

    /** For example {@code http://127.0.0.1:8089/api/}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The live data; synchronize on it to read or change it while the server runs. */
    public JsonObject data() {
        return data;
    }

    /** A copy of the log of requests received so far, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return List.copyOf(received);
        }
    }

    /**
     * Serves {@code method} on {@code pathPattern}, e.g. "/api/documents/{id}"; a segment in braces
     * matches any one segment and reaches the handler as a path parameter. Registering the same
     * method and pattern again replaces the earlier handler (tests use this to make a call fail).
     */
    public void route(String method, String pathPattern, Handler handler) {
        routes.removeIf(r -> r.method.equalsIgnoreCase(method) && r.pattern.equals(pathPattern));
        routes.add(new Route(method, pathPattern, pathPattern.split("/"), handler));
    }

    /** Wraps a handler that needs a signed-in driver: without one the reply is 401. */
    public static Handler signedIn(Handler handler) {
        return call -> call.driver() == null ? Reply.error(401, "not signed in") : handler.handle(call);
    }

    /** The driver in "drivers" whose identity.token is the call's {@code Authorization: Token token=...}, or null. */
    public JsonObject driver(Call call) {
        return driverForAuthorization(call.header("Authorization"));
    }

    /** The collection's live array, created empty if the data has none. */
    public JsonArray collection(String name) {
        JsonElement c = data.get(name);
        if (c == null || !c.isJsonArray()) {
            c = new JsonArray();
            data.add(name, c);
        }
        return c.getAsJsonArray();
    }

    /** The entries of a collection whose "driver" is the driver's "username". */
    public JsonArray forDriver(String collection, JsonObject driver) {
        JsonArray out = new JsonArray();
        String username = text(driver, "username");
        for (JsonElement e : collection(collection)) {
            if (e.isJsonObject() && username != null && username.equals(text(e.getAsJsonObject(), "driver"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The entry of a collection whose "id" reads as {@code id}, or null. */
    public JsonObject find(String collection, String id) {
        for (JsonElement e : collection(collection)) {
            if (e.isJsonObject() && id.equals(text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Appends an entry to a collection; without an "id" it gets one above every numeric id there. */
    public JsonObject append(String collection, JsonObject entry) {
        JsonArray array = collection(collection);
        if (!entry.has("id")) {
            long max = 0;
            for (JsonElement e : array) {
                String id = e.isJsonObject() ? text(e.getAsJsonObject(), "id") : null;
                if (id != null && id.matches("\\d{1,18}")) {
                    max = Math.max(max, Long.parseLong(id));
                }
            }
            entry.addProperty("id", max + 1);
        }
        array.add(entry);
        return entry;
    }

    /** The member's value as text (strings, numbers, booleans), or null. */
    public static String text(JsonObject o, String member) {
        JsonElement e = o == null ? null : o.get(member);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private JsonObject driverForAuthorization(String authorization) {
        Matcher m = TOKEN.matcher(authorization == null ? "" : authorization);
        if (!m.find()) {
            return null;
        }
        for (JsonElement e : collection("drivers")) {
            JsonObject identity = e.isJsonObject() ? e.getAsJsonObject().getAsJsonObject("identity") : null;
            if (m.group(1).equals(text(identity, "token"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String body = new String(bytes, StandardCharsets.UTF_8);
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, List.copyOf(v)));
            String type = headers.getOrDefault("Content-Type", List.of("")).get(0).toLowerCase();
            Map<String, String> form = type.startsWith("application/x-www-form-urlencoded")
                    ? decodeForm(body) : Map.of();
            JsonElement json = null;
            boolean badJson = false;
            if (type.contains("json") && !body.isBlank()) {
                try {
                    json = JsonParser.parseString(body);
                } catch (JsonParseException e) {
                    badJson = true;
                }
            }
            received.add(new Received(method, path, rawQuery, Collections.unmodifiableMap(headers),
                    body, form, json == null ? null : json.deepCopy()));
            reply = badJson ? Reply.error(400, "malformed JSON body")
                    : dispatch(method, path, rawQuery, headers, form, json, bytes);
        } catch (Exception | Error e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        if (verbose) {
            System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status());
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply dispatch(String method, String path, String rawQuery, Map<String, List<String>> headers,
            Map<String, String> form, JsonElement json, byte[] bytes) throws Exception {
        String[] segments = path.split("/");
        for (Route route : routes) {
            Map<String, String> params = match(route, method, segments);
            if (params != null) {
                synchronized (data) {
                    List<String> auth = headers.get("Authorization");
                    JsonObject driver = driverForAuthorization(auth == null ? null : auth.get(0));
                    Call call = new Call(method, path, params, decodeForm(rawQuery), form, json,
                            Collections.unmodifiableMap(headers), driver, bytes);
                    Reply reply = route.handler.handle(call);
                    return reply != null ? reply : Reply.error(500, "the handler gave no reply");
                }
            }
        }
        return Reply.error(404, "not found");
    }

    private static Map<String, String> match(Route route, String method, String[] segments) {
        if (!route.method.equalsIgnoreCase(method) || route.segments.length != segments.length) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < segments.length; i++) {
            String want = route.segments[i];
            String got = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
            if (want.startsWith("{") && want.endsWith("}") && !got.isEmpty()) {
                params.put(want.substring(1, want.length() - 1), got);
            } else if (!want.equals(got)) {
                return null;
            }
        }
        return Collections.unmodifiableMap(params);
    }

    /** Decodes "a=1&b=2" (a query or a form body); the first value of a repeated name wins. */
    private static Map<String, String> decodeForm(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                out.putIfAbsent(name, value);
            }
        }
        return Collections.unmodifiableMap(out);
    }

    /** Runs the stand-in alone: {@code Backend <data.json> [port, default 8089]}. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: Backend <data.json> [port]");
            System.exit(2);
        }
        Backend backend = start(args.length > 1 ? Integer.parseInt(args[1]) : 8089, Path.of(args[0]));
        backend.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Backend stand-in serving " + backend.baseUrl());
    }
}
