// Stand-in server of the Haokan program (not part of the app): the log hosts (KPILog's uploads).
package standin.haokan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * log/... (the stats host: v.gif, c.jpg) and hlr/... (the internal log host): each request's
 * parameters are kept as one record of the store's "logs" (with its "path"); the answer is empty.
 */
public final class LogRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.startsWith("log/") || request.path.startsWith("hlr/");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        try {
            store.put("logs", new JSONObject(request.params).put("path", request.path));
            return HaokanResponse.json(new JSONObject().put("status", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
