// Stand-in server of the Haokan program (not part of the app): one request as the routes see it.
package standin.haokan;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The path (without its leading slash), the method, and the parameters: the query's and the form
 * body's together. A parameter whose value is itself a query string ("method=get&vid=1", the
 * way the app sends its "data" fields) is also read into inner(name).
 */
public final class HaokanRequest {
    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final String body;
    /** The body's bytes as sent. */
    public byte[] raw = new byte[0];
    /** The Cookie header as sent ("" without one). */
    public String cookie = "";

    public HaokanRequest(String method, String path, String query, String body) {
        this.method = method;
        this.path = path == null ? "" : path.replaceFirst("^/+", "");
        this.body = body == null ? "" : body;
        this.params = new LinkedHashMap<>();
        parseInto(query, params);
        if (body != null && body.indexOf('=') > 0 && !body.trim().startsWith("{")) {
            parseInto(body, params);
        }
    }

    /** The request's name: the cmd parameter for the "api" paths, else the path. */
    public String name() {
        String cmd = params.get("cmd");
        return cmd != null && !cmd.isEmpty() && (path.equals("api") || path.endsWith("/api")) ? cmd : path;
    }

    /** The session the request carries: its BDUSS cookie's value, or "" for a guest. */
    public String session() {
        for (String pair : cookie.split(";")) {
            if (pair.trim().startsWith("BDUSS=")) {
                return pair.trim().substring(6);
            }
        }
        return "";
    }

    public String param(String name) {
        return param(name, "");
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** The parameters carried inside a parameter's value. */
    public Map<String, String> inner(String name) {
        Map<String, String> out = new LinkedHashMap<>();
        parseInto(params.get(name), out);
        return out;
    }

    /** A parameter, looked for first at the top, then inside every field that holds a query. */
    public String find(String name) {
        String v = params.get(name);
        if (v != null) {
            return v;
        }
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value != null && value.contains("=")) {
                String in = inner(key).get(name);
                if (in != null) {
                    return in;
                }
            }
        }
        return "";
    }

    static void parseInto(String query, Map<String, String> out) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
