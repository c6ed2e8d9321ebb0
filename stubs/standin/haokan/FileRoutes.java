// Stand-in server of the Haokan program (not part of the app): files kept on the server (part B8):
// the IM stand-in's upload urls and the packages the program downloads.
package standin.haokan;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;

/**
 * files/NAME: a PUT keeps the request's bytes as the store's "files" record NAME ({"id", "size",
 * "base64"}); a GET answers a record's bytes, or 404 when the store has none.
 */
public final class FileRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.startsWith("files/");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        String name = request.path.substring("files/".length());
        try {
            if (request.method.equals("PUT")) {
                store.put("files", new JSONObject().put("id", name).put("size", request.raw.length)
                        .put("base64", Base64.getEncoder().encodeToString(request.raw)));
                return new HaokanResponse(201, "text/plain; charset=utf-8", "");
            }
            JSONObject file = store.get("files", name);
            return file == null ? HaokanResponse.notFound(name)
                    : new HaokanResponse(200, "application/octet-stream", Base64.getDecoder().decode(file.getString("base64")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
