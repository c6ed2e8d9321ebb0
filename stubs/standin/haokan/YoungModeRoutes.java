// Stand-in server of the Haokan program (not part of the app): young mode's account state (part B1, job H1).
package standin.haokan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user/v1/youngmodeinfo/get (YoungModeManager.fetchYoungModeInfo after a sign-in): {"status": 0,
 * "data": the store's "youngmode" record "me" ({"password", "young_status"}), or {}}.
 */
public final class YoungModeRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("user/v1/youngmodeinfo/get");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        JSONObject me = store.get("youngmode", "me");
        try {
            return HaokanResponse.json(new JSONObject().put("status", 0).put("data", me == null ? new JSONObject() : me));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
