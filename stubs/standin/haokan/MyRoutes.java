// Stand-in server of the Haokan program (not part of the app): the "my" tab's requests (part B5).
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * user/v1/center (PersonalCenterAct, action 1400): the personal center's sections, as
 * PersonalCenterData reads them, under the path's name: {"user/v1/center": {"status": 0, "data":
 * {...}}}. From the store: "ucenter_menu" (the common functions row: records {"id", "main_title",
 * "icon", "scheme", "need_login", "log_name"}) as ucenter_common_bar_conf.list, "ucenter_create"
 * (the creation center's entries, same fields) as ucenter_top_bar_conf, "ucenter_settings" (the
 * bottom rows: {"id", "title", "scheme", "need_login", "icon"}) as ucenter_setting_conf. The
 * request carries no account, so no userinfo is sent: the page shows its guest sections.
 * video/v1/collect_record (action 1407, the history page for type 1, the collection page for
 * type 2): the store's "history" or "favorites" records ({"id": vid, "time": seconds when kept,
 * "tplName", "content": the video as the feed sends it}), newest first, page pn (from 0) of
 * PAGE, each as a feed card in the list of its day: "today", "yesterday", "week" (the 7 days
 * before) or "ago"; "has_more" 1 while more records follow.
 * api with "feed" and "pd" (MiniVideoLoader, the mini video channel's feed; pd is the channel):
 * {"feed": {"status": 0, "data": {"results": [cards]}}}, the store's "mini" records whose
 * "channel" is pd, in store order, each as {"tplName": "video", "content": the record's
 * "content"}; a load-more (refresh_state 3 inside "feed") gets no further cards.
 * halo/replyList and halo/publishList (the my halo page's two tabs, data "method=post&index_id=N"):
 * {"status": 0, "data": {"list", "has_more", "next_page_begin_id"}} with no name around it (the
 * loader reads the answer's own status), the store's "halo_reply" or "halo_publish" records
 * ({"halo_info": {...}, "comment": {...}}) from position index_id on, PAGE a page.
 * media/NAME (a video file that the download manager fetches): the store's "media" record NAME's
 * "body" text as the file; 404 when the store has none.
 */
public final class MyRoutes implements HaokanRoute {
    static final int PAGE = 20;

    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("user/v1/center") || request.path.equals("video/v1/collect_record")
                || request.path.equals("halo/replyList") || request.path.equals("halo/publishList") || isMiniFeed(request)
                || request.path.startsWith("media/");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        try {
            if (request.path.startsWith("media/")) {
                JSONObject media = store.get("media", request.path.substring(6));
                return media == null ? HaokanResponse.notFound(request.path)
                        : new HaokanResponse(200, "video/mp4", media.optString("body"));
            }
            if (isMiniFeed(request)) {
                return HaokanResponse.ok("feed", miniFeed(request, store));
            }
            if (request.path.startsWith("halo/")) {
                return HaokanResponse.json(new JSONObject().put("status", 0).put("data", halos(request, store)));
            }
            if (request.path.equals("video/v1/collect_record")) {
                return HaokanResponse.ok(request.path, records(request, store));
            }
            JSONObject data = new JSONObject();
            data.put("ucenter_common_bar_conf", new JSONObject().put("list", store.all("ucenter_menu")));
            data.put("ucenter_top_bar_conf", store.all("ucenter_create"));
            data.put("ucenter_setting_conf", store.all("ucenter_settings"));
            return HaokanResponse.ok(request.path, data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject records(HaokanRequest request, HaokanStore store) throws JSONException {
        JSONArray all = store.all("2".equals(request.find("type")) ? "favorites" : "history");
        List<JSONObject> kept = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            kept.add(all.getJSONObject(i));
        }
        kept.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis() / 1000;
        String[] names = {"today", "yesterday", "week", "ago"};
        long[] starts = {today, today - 86400, today - 7 * 86400, Long.MIN_VALUE};
        JSONObject data = new JSONObject();
        for (String name : names) {
            data.put(name, new JSONArray());
        }
        int pn = 0;
        try {
            pn = Math.max(Integer.parseInt(request.find("pn").trim()), 0);
        } catch (NumberFormatException e) {
            // the first page
        }
        for (int i = pn * PAGE; i < kept.size() && i < (pn + 1) * PAGE; i++) {
            JSONObject record = kept.get(i);
            int section = 0;
            while (record.optLong("time") < starts[section]) {
                section++;
            }
            data.getJSONArray(names[section]).put(new JSONObject().put("tplName", record.optString("tplName", "video"))
                    .put("type", "video").put("content", record.optJSONObject("content")));
        }
        data.put("has_more", kept.size() > (pn + 1) * PAGE ? 1 : 0);
        return data;
    }

    private static JSONObject halos(HaokanRequest request, HaokanStore store) throws JSONException {
        JSONArray all = store.all(request.path.equals("halo/replyList") ? "halo_reply" : "halo_publish");
        int from = 0;
        try {
            from = Math.max(Integer.parseInt(request.find("index_id").trim()), 0);
        } catch (NumberFormatException e) {
            // the first page
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < all.length() && i < from + PAGE; i++) {
            list.put(all.getJSONObject(i));
        }
        boolean more = all.length() > from + PAGE;
        return new JSONObject().put("list", list).put("has_more", more ? 1 : 0).put("page_size", PAGE)
                .put("next_page_begin_id", more ? from + PAGE : 0);
    }

    private static boolean isMiniFeed(HaokanRequest request) {
        return request.path.equals("api") && request.params.containsKey("feed") && request.params.containsKey("pd");
    }

    private static JSONObject miniFeed(HaokanRequest request, HaokanStore store) throws JSONException {
        JSONArray results = new JSONArray();
        if (!"3".equals(request.inner("feed").get("refresh_state"))) {
            JSONArray all = store.all("mini");
            for (int i = 0; i < all.length(); i++) {
                JSONObject record = all.getJSONObject(i);
                if (request.param("pd").equals(record.optString("channel"))) {
                    results.put(new JSONObject().put("tplName", "video").put("type", "video")
                            .put("content", record.optJSONObject("content")));
                }
            }
        }
        return new JSONObject().put("results", results);
    }
}
