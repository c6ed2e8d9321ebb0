// Stand-in server of the Haokan program (not part of the app): the start's requests (part B1):
// the splash config that HomeActivity waits for on a first launch, and the common config.
package standin.haokan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * config/v1/splash: {"status": 0, "data": {...}}, the data being the store's "splash" record
 * "config" (its image_url names the splash image); with no such record the data is empty and the
 * program goes on to its home. config/v1/get: {"status": 0, "timestamp": 1, "data": the store's
 * "config" record "common"}; without that record it is not found (the program keeps its config).
 */
public final class SplashRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("config/v1/splash") || request.path.equals("config/v1/get");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        boolean common = request.path.equals("config/v1/get");
        JSONObject config = common ? store.get("config", "common") : store.get("splash", "config");
        if (common && config == null) {
            return HaokanResponse.notFound(request.path);
        }
        try {
            JSONObject answer = new JSONObject().put("timestamp", 1);
            answer.put("status", 0);
            answer.put("msg", "");
            answer.put("data", config == null ? new JSONObject() : config);
            return HaokanResponse.json(answer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
