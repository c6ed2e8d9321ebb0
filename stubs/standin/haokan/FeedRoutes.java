// Stand-in server of the Haokan program (not part of the app): the index feed's requests (part B4).
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * video/v1/feed: a channel's feed, {"status": 0, "msg": "", "data": {"list": [...], "vsid": ...}},
 * the shape IndexFeedLogic reads (its answer is not unwrapped by api path), with the ad list of the
 * places its adparam names under "" (AdRoutes.adList), which AdDataSet parses. The list is the store's
 * "feed" records whose "channel" is the request's tag, in store order, each sent as the card the
 * program parses: {"tplName", "type", "content": {the record's "content"}}. The feed is a stream:
 * each request of a channel carries its refreshcount (1, 2, 3... per channel, refreshes and
 * load-mores alike), and request n gets the n-th run of rn records; past the end the list is empty.
 * The store's "interest_card" record whose id is the tag, if any, comes with it as its
 * new_user_interest_card (the record's "card": the interest card that IndexFeedLogic parses).
 * telecast/index (the television channel's feed) is the same list, under its api path:
 * {"telecast/index": {"status": 0, "msg": "", "data": {...}}}; so are the live tab's game page
 * (live/subtab: the "live_game" records) and media page (live/media: "live_media"), paged by pn.
 * A card of type "live" whose record has no "live_scheme" is sent with its room's link
 * (liveScheme: baidulazymelon://video/live?room_id=, its "room_id"), the link a tap opens.
 * column/detail: the store's "column" record whose id is the request's nid, under its api path, with
 * page pn (rn a page) of the record's "items" and has_more; a nid the store lacks gets status 1.
 * video/v1/feed/subscribe (the dynamic tab's feeds, SubscribeLogic): the same list by tag and pn,
 * under its api path as {"items": [...]} (no has_more: one page), cards of tplName "subscribe" by default,
 * each content with its author's name as source_name (the "authors" record of its "appid", where the
 * store has one) and is_subscribe (true while "follows" holds that author).
 * video/v1/feed/related (RelatedCache, a video's related strip): {"status": 0, "msg": "", "data":
 * {"req_vid": vid, "list": [...]}}, the list of the request's vid as DetailRoutes keeps it (the
 * "content" of the "related" records whose "of" is that vid), with the video's own
 * "short_rec_data_info" (its related collection) and "video_data_text" if its record holds them.
 */
public final class FeedRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("video/v1/feed") || request.path.equals("telecast/index")
                || request.path.equals("column/detail") || request.path.equals("live/subtab")
                || request.path.equals("live/media") || request.path.equals("video/v1/feed/subscribe")
                || request.path.equals("video/v1/feed/related");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        if (request.path.equals("column/detail")) {
            return column(request, store);
        }
        if (request.path.equals("video/v1/feed/related")) {
            return related(request, store);
        }
        boolean subscribe = request.path.equals("video/v1/feed/subscribe");
        String channel = request.path.equals("live/subtab") ? "live_game"
                : request.path.equals("live/media") ? "live_media" : request.find("tag");
        int count = number(request.find("rn"), 8);
        int page = Math.max(number(request.find("refreshcount"), number(request.find("pn"), 1)), 1) - 1;
        try {
            JSONArray list = new JSONArray();
            JSONArray all = store.all("feed");
            int seen = 0;
            for (int i = 0; i < all.length() && list.length() < count; i++) {
                JSONObject record = all.getJSONObject(i);
                if (!channel.equals(record.optString("channel"))) {
                    continue;
                }
                if (seen++ < page * count) {
                    continue;
                }
                JSONObject card = new JSONObject();
                card.put("tplName", record.optString("tplName", subscribe ? "subscribe" : "video"));
                card.put("type", record.optString("type", "video"));
                JSONObject content = "live".equals(card.getString("type")) ? liveScheme(record.getJSONObject("content"))
                        : record.getJSONObject("content");
                card.put("content", subscribe ? withAuthor(content, store) : content);
                list.put(card);
            }
            JSONObject data = new JSONObject();
            data.put(subscribe ? "items" : "list", list);
            data.put("vsid", channel + "_" + (page + 1));
            if (!request.path.equals("video/v1/feed")) {
                return HaokanResponse.ok(request.path, data);
            }
            JSONObject interest = store.get("interest_card", channel);
            if (interest != null) {
                data.put("new_user_interest_card", interest.getJSONObject("card"));
            }
            JSONObject answer = new JSONObject();
            answer.put("status", 0);
            answer.put("msg", "");
            answer.put("data", data);
            answer.put("", AdRoutes.adList(request, store).toString());
            return HaokanResponse.json(answer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HaokanResponse column(HaokanRequest request, HaokanStore store) {
        JSONObject record = store.get("column", request.find("nid"));
        if (record == null) {
            return HaokanResponse.api(request.path, 1, "no such column", null);
        }
        int count = number(request.find("rn"), 20);
        int page = Math.max(number(request.find("pn"), 1), 1) - 1;
        try {
            JSONObject data = new JSONObject(record.toString());
            data.put("nid", record.optString("id"));
            JSONArray all = record.optJSONArray("items") == null ? new JSONArray() : record.getJSONArray("items");
            JSONArray items = new JSONArray();
            for (int i = page * count; i < all.length() && items.length() < count; i++) {
                items.put(all.get(i));
            }
            data.put("items", items);
            data.put("has_more", (page + 1) * count < all.length() ? 1 : 0);
            return HaokanResponse.ok(request.path, data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HaokanResponse related(HaokanRequest request, HaokanStore store) {
        String vid = request.find("vid");
        try {
            JSONArray list = new JSONArray();
            JSONArray all = store.all("related");
            for (int i = 0; i < all.length(); i++) {
                JSONObject record = all.getJSONObject(i);
                if (vid.equals(record.optString("of"))) {
                    JSONObject item = new JSONObject(record.getJSONObject("content").toString());
                    item.put("type", item.optString("type", "video"));
                    list.put(item);
                }
            }
            JSONObject data = new JSONObject().put("req_vid", vid).put("list", list);
            JSONObject video = store.get("feed", vid);
            JSONObject content = video == null ? null : video.optJSONObject("content");
            for (String key : new String[] {"short_rec_data_info", "video_data_text"}) {
                if (content != null && content.has(key)) {
                    data.put(key, content.get(key));
                }
            }
            return HaokanResponse.json(new JSONObject().put("status", 0).put("msg", "").put("data", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A followed feed's content, with its author's name (where the store has the author) and follow state. */
    private static JSONObject withAuthor(JSONObject content, HaokanStore store) throws JSONException {
        JSONObject author = store.get("authors", content.optString("appid"));
        JSONObject out = new JSONObject(content.toString());
        if (author != null) {
            out.put("source_name", author.optString("name"));
        }
        return out.put("is_subscribe", author != null && store.get("follows", author.getString("id")) != null);
    }

    /** A live room's content, with the link to its room when the record names none. */
    static JSONObject liveScheme(JSONObject room) throws JSONException {
        if (room.has("live_scheme") || !room.has("room_id")) {
            return room;
        }
        return new JSONObject(room.toString())
                .put("live_scheme", "baidulazymelon://video/live?room_id=" + room.getString("room_id"));
    }

    private static int number(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
