// Stand-in plumbing for the SDK's own servers (plain HTTP on 127.0.0.1 with com.sun.net.httpserver); test code.
package com.taldalia.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One HTTP server per host; each host dispatches by exact path to the handlers the areas register. */
final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A request: method, path, query and form parameters merged (form wins), and the raw body. */
    static final class Req {
        String method;
        String path;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery;
        String body = "";
        /** API host: the plaintext params inside encrypt_params; elsewhere the same map as params. */
        Map<String, String> inner;

        String p(String key) {
            String v = inner.get(key);
            return v == null ? "" : v;
        }
    }

    /** A reply with its own status and content type (pages, files); otherwise handlers return JSON. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        /** Returns a JsonObject (sent as JSON; on the API host wrapped as its envelope), a String or a Reply. */
        Object handle(Req req) throws Exception;
    }

    /** Routes of one host: exact path, or a prefix when registered with a trailing '*'. */
    static final class Routes {
        final Map<String, Handler> exact = new ConcurrentHashMap<>();
        final Map<String, Handler> prefix = new ConcurrentHashMap<>();

        void add(String path, Handler h) {
            if (path.endsWith("*")) {
                prefix.put(path.substring(0, path.length() - 1), h);
            } else {
                exact.put(path, h);
            }
        }

        Handler find(String path) {
            Handler h = exact.get(path);
            if (h == null && path.length() > 1 && path.endsWith("/")) {
                h = exact.get(path.substring(0, path.length() - 1));
            }
            if (h == null) {
                String best = null;
                for (String p : prefix.keySet()) {
                    if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                        best = p;
                    }
                }
                h = best == null ? null : prefix.get(best);
            }
            return h;
        }
    }

    /** How a host turns a request into a reply (the API host decrypts and wraps, the others pass through). */
    interface Host {
        Reply serve(Req req, Routes routes) throws Exception;
    }

    private Http() {
    }

    static HttpServer start(int port, final Routes routes, final Host host, String name) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-" + name);
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", exchange -> {
            Reply reply;
            try {
                Req req = read(exchange);
                reply = host.serve(req, routes);
            } catch (Throwable e) {
                StandInServer.log(name + " " + exchange.getRequestURI() + " failed: " + e);
                reply = json(500, Api.env(10001, "stand-in error: " + e, null));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        });
        server.start();
        return server;
    }

    private static Req read(HttpExchange exchange) throws Exception {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        // "//a/b" would parse as authority "a": take the path from the raw target, and fold repeated slashes
        String target = exchange.getRequestURI().toString();
        int q = target.indexOf('?');
        target = q < 0 ? target : target.substring(0, q);
        if (target.contains("://")) {
            int s = target.indexOf('/', target.indexOf("://") + 3);
            target = s < 0 ? "/" : target.substring(s);
        }
        req.path = URLDecoder.decode(target, "UTF-8").replaceAll("/{2,}", "/");
        req.rawQuery = exchange.getRequestURI().getRawQuery();
        parseForm(req.rawQuery, req.query);
        req.params.putAll(req.query);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        req.body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!req.body.isEmpty()) {
            if (type != null && type.contains("json") || req.body.trim().startsWith("{")) {
                try {
                    JsonObject o = JsonParser.parseString(req.body).getAsJsonObject();
                    req.params.putAll(flat(o));
                } catch (Exception ignored) {
                    parseForm(req.body, req.params);
                }
            } else {
                parseForm(req.body, req.params);
            }
        }
        req.inner = req.params;
        return req;
    }

    static void parseForm(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** A JSON object's members as strings (nested objects and arrays as their JSON text; null members dropped). */
    static Map<String, String> flat(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) {
                continue;
            }
            m.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }

    static Reply json(int status, JsonObject o) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Reply toReply(Object result) {
        if (result instanceof Reply) {
            return (Reply) result;
        }
        if (result instanceof JsonObject) {
            return json(200, (JsonObject) result);
        }
        return new Reply(200, "text/plain; charset=utf-8", String.valueOf(result).getBytes(StandardCharsets.UTF_8));
    }

    /** The clear hosts: the handler's answer as it is; unknown paths are 404. */
    static final Host PLAIN = (req, routes) -> {
        Handler h = routes.find(req.path);
        if (h == null) {
            StandInServer.log("no route " + req.method + " " + req.path);
            return json(404, Api.env(404, "no such path " + req.path, null));
        }
        synchronized (StandInServer.LOCK) {
            return toReply(h.handle(req));
        }
    };
}
