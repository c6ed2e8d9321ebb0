// Stand-in server of the Haokan program (not part of the app): the topic page's requests (part B3).
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * topic/detail (id, pn, rn): {"topic/detail": {"status": 0, "data": the store's "topics" record
 * ({"id", "title", "description", ...}) with "video_list": page pn (from 1) of rn of its videos and
 * "has_more" (1 or 0)}}, or status 1 for an unknown topic. A topic's videos are the "feed" records
 * whose "topic" is its id, each sent as a card: {"tpl_name", "type": "video", "content"}.
 */
public final class TopicRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("topic/detail");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        JSONObject topic = store.get("topics", request.find("id"));
        if (topic == null) {
            return HaokanResponse.api(request.path, 1, "no such topic", null);
        }
        int count = Math.max(number(request.find("rn"), 10), 1);
        int from = (Math.max(number(request.find("pn"), 1), 1) - 1) * count;
        try {
            JSONArray videos = new JSONArray();
            JSONArray all = store.all("feed");
            int seen = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject record = all.getJSONObject(i);
                if (!topic.getString("id").equals(record.optString("topic"))) {
                    continue;
                }
                if (seen >= from && seen < from + count) {
                    videos.put(new JSONObject().put("tpl_name", record.optString("tplName", "video"))
                            .put("type", "video").put("content", record.getJSONObject("content")));
                }
                seen++;
            }
            JSONObject data = new JSONObject(topic.toString());
            data.put("video_list", videos).put("video_count", seen).put("has_more", seen > from + count ? 1 : 0);
            return HaokanResponse.ok(request.path, data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
