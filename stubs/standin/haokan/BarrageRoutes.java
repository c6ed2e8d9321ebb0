// Stand-in server of the Haokan program (not part of the app): the player's barrage requests (part B1).
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * danmu/list (data = "vid=..&playat=S&interval=N&..."): {"danmu/list": {"status": 0, "data": {"list": the store's
 * "danmu" records of that vid whose "playat" (seconds) falls in [S, S + N), "recommend": []}}}.
 * danmu/add (data = "method=post&vid=..&playat=S&content=..."): keeps the barrage in "danmu" and answers it
 * ({"status": 0, "data": {..., "is_self": true}}, the shape BarrageApi.Sender reads); an empty content gets status 1.
 */
public final class BarrageRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("danmu/list") || request.path.equals("danmu/add");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        String vid = request.find("vid");
        double from = number(request.find("playat"));
        try {
            if (request.path.equals("danmu/add")) {
                String content = request.find("content");
                if (content.isEmpty()) {
                    return HaokanResponse.json(new JSONObject().put("status", 1).put("msg", "empty barrage"));
                }
                JSONObject barrage = new JSONObject().put("id", "d" + System.nanoTime()).put("vid", vid)
                        .put("playat", from).put("content", content).put("reply_id", "r" + System.nanoTime());
                store.put("danmu", barrage);
                return HaokanResponse.json(new JSONObject().put("status", 0).put("msg", "")
                        .put("data", new JSONObject(barrage.toString()).put("is_self", true)));
            }
            double to = from + Math.max(number(request.find("interval")), 1);
            JSONArray list = new JSONArray();
            JSONArray all = store.all("danmu");
            for (int i = 0; i < all.length(); i++) {
                JSONObject barrage = all.getJSONObject(i);
                double at = barrage.optDouble("playat", 0);
                if (vid.equals(barrage.optString("vid")) && at >= from && at < to) {
                    list.put(barrage);
                }
            }
            return HaokanResponse.ok(request.path, new JSONObject().put("list", list).put("recommend", new JSONArray()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
