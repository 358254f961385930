// Stand-in for the app's backend server, which cannot be had: part of the local server in
// localbackend (see LocalBackend). One request and its answer: form/query values, headers, and
// JSON, HTML, XML or file answers.
package localbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Exchange {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpExchange http;
    final String path;
    final byte[] body;
    final Map<String, String> form = new LinkedHashMap<>();

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        this.path = http.getRequestURI().getPath().substring(1);
        this.body = http.getRequestBody().readAllBytes();
        parse(http.getRequestURI().getRawQuery());
        String type = http.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!name.isEmpty()) form.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a value the client did not encode is taken as it is
        }
    }

    String method() {
        return http.getRequestMethod();
    }

    /** The form or query value, "" when absent. */
    String param(String name) {
        return form.getOrDefault(name, "");
    }

    long longParam(String name, long fallback) {
        try {
            return Long.parseLong(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String header(String name) {
        String value = http.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    boolean hasQuery(String name) {
        String query = http.getRequestURI().getRawQuery();
        return query != null && ("&" + query + "&").matches(".*&" + name + "(=[^&]*)?&.*");
    }

    /** A JSON object made of name/value pairs. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    void json(Object answer) throws IOException {
        send(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    void html(String page) throws IOException {
        send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    void xml(int status, String xml) throws IOException {
        send(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String type, byte[] data) throws IOException {
        if (type != null) http.getResponseHeaders().set("Content-Type", type);
        boolean empty = data.length == 0 || "HEAD".equals(method());
        http.sendResponseHeaders(status, empty ? -1 : data.length);
        if (!empty) {
            try (OutputStream out = http.getResponseBody()) {
                out.write(data);
            }
        }
        http.close();
    }
}
