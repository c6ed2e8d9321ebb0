// Stand-in server of the Haokan program (not part of the app): the start's requests (part B1):
// the splash config that HomeActivity waits for on a first launch.
package standin.haokan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * config/v1/splash: {"status": 0, "data": {...}}, the data being the store's "splash" record
 * "config" (its image_url names the splash image); with no such record the data is empty and the
 * program goes on to its home.
 */
public final class SplashRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("config/v1/splash");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        JSONObject config = store.get("splash", "config");
        try {
            JSONObject answer = new JSONObject();
            answer.put("status", 0);
            answer.put("msg", "");
            answer.put("data", config == null ? new JSONObject() : config);
            return HaokanResponse.json(answer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
