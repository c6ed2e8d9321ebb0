// Stand-in server of the Haokan program (not part of the app): the long video page's requests (part B2).
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * long/all (tag: the channel): {"long/all": {"status": 0, "data": {"data_list": one
 * "long_video_channel" group whose "list" holds the "feed" records' contents of that channel}}}.
 */
public final class LongVideoRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("long/all");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        try {
            JSONArray list = new JSONArray();
            JSONArray all = store.all("feed");
            for (int i = 0; i < all.length(); i++) {
                JSONObject feed = all.getJSONObject(i);
                if (feed.optString("channel").equals(request.find("tag")) && feed.has("content")) {
                    list.put(feed.getJSONObject("content"));
                }
            }
            JSONArray groups = new JSONArray();
            if (list.length() > 0) {
                groups.put(new JSONObject().put("tplName", "long_video_channel").put("tag", request.find("tag"))
                        .put("list", list));
            }
            return HaokanResponse.ok(request.path, new JSONObject().put("data_list", groups));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
