// Stand-in server of the Haokan program (not part of the app): one answer.
package standin.haokan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A status code, a content type and a body. The app's API answers are JSON objects keyed by the
 * request's name: {"NAME": {"status": 0, "msg": "", "data": ...}}.
 */
public final class HaokanResponse {
    public final int code;
    public final String contentType;
    public final String body;
    public final byte[] bytes;

    public HaokanResponse(int code, String contentType, String body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
        this.bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A binary answer (body stays empty). */
    public HaokanResponse(int code, String contentType, byte[] bytes) {
        this.code = code;
        this.contentType = contentType;
        this.body = "";
        this.bytes = bytes;
    }

    public static HaokanResponse json(JSONObject json) {
        return new HaokanResponse(200, "application/json; charset=utf-8", json.toString());
    }

    public static HaokanResponse html(String html) {
        return new HaokanResponse(200, "text/html; charset=utf-8", html);
    }

    public static HaokanResponse notFound(String what) {
        return new HaokanResponse(404, "text/plain; charset=utf-8", "no route for " + what);
    }

    /** {"name": {"status": status, "msg": msg, "data": data}}. */
    public static HaokanResponse api(String name, int status, String msg, Object data) {
        try {
            JSONObject inner = new JSONObject();
            inner.put("status", status);
            inner.put("msg", msg == null ? "" : msg);
            if (data != null) {
                inner.put("data", data);
            }
            JSONObject outer = new JSONObject();
            outer.put(name, inner);
            return json(outer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static HaokanResponse ok(String name, Object data) {
        return api(name, 0, "", data);
    }
}
