/*
 * Part of the stand-in for the app's REST server (see StubServer), for running and testing the
 * app here; not part of the app. Reads one HTTP request (query string, JSON / form / multipart
 * body, headers) and writes the reply.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** One part of a multipart/form-data body. */
    static final class Part {
        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8).trim();
        }
    }

    final HttpExchange ex;
    final String method;
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final byte[] body;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), query);
        this.body = readAll(ex.getRequestBody());
    }

    /** Query parameter, URL-decoded and trimmed; null when absent. */
    String q(String name) {
        return query.get(name);
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    String contentType() {
        String ct = header("Content-Type");
        return ct == null ? "" : ct.toLowerCase();
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body parsed as JSON (maps, lists, strings, numbers), or null when it isn't JSON. */
    Object json() {
        String text = bodyText().trim();
        if (text.isEmpty() || !(text.startsWith("{") || text.startsWith("["))) {
            return null;
        }
        try {
            return StubServer.GSON.fromJson(text, Object.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Parameters from wherever the caller put them: a JSON object body, else an urlencoded form
     * body, merged over the query string.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> params() {
        Map<String, Object> out = new LinkedHashMap<String, Object>(query);
        Object j = json();
        if (j instanceof Map) {
            out.putAll((Map<String, Object>) j);
        } else if (contentType().startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(bodyText(), form);
            out.putAll(form);
        }
        return out;
    }

    /** Parts of a multipart/form-data body by name (empty map if the body is not multipart). */
    Map<String, Part> multipart() {
        Map<String, Part> parts = new LinkedHashMap<>();
        String ct = header("Content-Type");
        int b = ct == null ? -1 : ct.toLowerCase().indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = ct.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(body, delim, 0); i >= 0; i = indexOf(body, delim, i + delim.length)) {
            marks.add(i);
        }
        for (int k = 0; k + 1 < marks.size(); k++) {
            int start = marks.get(k) + delim.length;
            int end = marks.get(k + 1) - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) {
                continue;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attr(head, "name");
            if (name == null) {
                continue;
            }
            byte[] data = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            parts.put(name, new Part(name, attr(head, "filename"), data));
        }
        return parts;
    }

    void send(int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        }
    }

    void sendJson(int status, Object value) throws IOException {
        send(status, "application/json; charset=utf-8",
                StubServer.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) { // malformed % sequence: keep the raw text
            return s;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1)).trim();
            if (!k.isEmpty()) {
                into.put(k, v);
            }
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1).trim();
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1
                            ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
