/*
 * Stand-in for the app's own server, which can't be had here. Listens on 127.0.0.1:80 (the
 * app's URLs carry no port; stubs/hosts maps their hosts here and the http proxy setting in the
 * pom brings the one fixed IP address here too), routes by path, and answers from the state in
 * Store, seeded from stubs/seed.json. Tests and StartApp call start() once.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Answers one request. */
    public interface Route {
        Object answer(Request request) throws IOException;
    }

    /** A raw answer: bytes with their content type (pages and images). */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static StubServer instance;

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private StubServer() throws IOException {
        store = new Store();
        AppRoutes.register(this);
        AccountRoutes.register(this);
        ServiceRoutes.register(this);
        ConsultRoutes.register(this);
        PayRoutes.register(this);
        HomeRoutes.register(this);
        ClinicRoutes.register(this);
        ProfileRoutes.register(this);
        DoctorRoutes.register(this);
        ShopRoutes.register(this);
        ReadingRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once per process and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("server stand-in can't listen on 127.0.0.1:80", e);
            }
        }
        return instance;
    }

    /**
     * Routes a path; "/strawberry" before it is the same path on the API host. A path ending in
     * "/" takes every path under it that has no route of its own.
     */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route of a path, or null. */
    private Route routeOf(String path) {
        Route route = routes.get(path);
        for (String key : routes.keySet()) {
            if (route == null && key.endsWith("/") && path.startsWith(key)) {
                route = routes.get(key);
            }
        }
        return route;
    }

    /**
     * Hands the fields to the route of the URL's path as a form posted there, and returns its
     * answer (null without a route): how the pay routes notify the address an order named.
     */
    public Object deliver(String url, Map<String, String> fields) throws IOException {
        Request request = new Request(url.replaceFirst("^\\w+://[^/]*", "").replaceFirst("\\?.*", ""), fields);
        Route route = routeOf(request.path);
        return route == null ? null : route.answer(request);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Route route = routeOf(request.path);
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Object answer = route == null ? null : route.answer(request);
            if (answer == null) {
                code = 404;
                body = ("no route " + request.path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (answer instanceof Raw) {
                body = ((Raw) answer).body;
                type = ((Raw) answer).contentType;
            } else {
                body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Builds a JSON object from key, value pairs, in order. */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** One request: its host, path (without "/strawberry"), and the query and form fields. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
            String rawPath = exchange.getRequestURI().getRawPath();
            String decoded = URLDecoder.decode(rawPath, StandardCharsets.UTF_8);
            path = decoded.startsWith("/strawberry/") ? decoded.substring("/strawberry".length()) : decoded;
            parse(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** A form posted to the path from inside the server. */
        Request(String path, Map<String, String> fields) {
            method = "POST";
            host = "";
            this.path = path.startsWith("/strawberry/") ? path.substring("/strawberry".length()) : path;
            params.putAll(fields);
            body = new byte[0];
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }

        /** The parts of a multipart/form-data body by name, as bytes. */
        public Map<String, byte[]> parts() {
            Map<String, byte[]> parts = new HashMap<>();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int lineEnd = text.indexOf("\r\n");
            if (!text.startsWith("--") || lineEnd < 0) {
                return parts;
            }
            String delimiter = "\r\n" + text.substring(0, lineEnd);
            int start = lineEnd + 2;
            int end;
            while ((end = text.indexOf(delimiter, start)) >= 0) {
                String part = text.substring(start, end);
                int headersEnd = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
                    parts.put(name.group(1), part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
                }
                start = end + delimiter.length() + 2;
            }
            return parts;
        }

        /** A field's value, or "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
