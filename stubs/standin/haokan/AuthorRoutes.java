// Stand-in server of the Haokan program (not part of the app): the author page's and the follows'
// requests (part B3).
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * From the store: "authors" records ({"id" = app id, "name", "description", "avatar", "fansCnt"}),
 * the "feed" records (an author's videos are those whose content's "appid" is the author's id) and
 * "follows" (one record per followed author id).
 * <ul>
 * <li>author/v1/info (app_id): {"status": 0, "data": the author, with is_subscribe and its tabs
 * (a "video" tab)}, or status 1 for an unknown author.</li>
 * <li>author/v1/video (app_id): {"author/v1/video": {"status": 0, "data": {"results": the author's
 * videos as feed cards, "has_more": 0}}}.</li>
 * <li>subscribe/v1/attention (op_data: [{"op_type": "add"|"cancel", "third_id"}]): follows or
 * unfollows each known author (its fansCnt goes up or down); status 1 when one is unknown.</li>
 * <li>api with follow (type 2 follows, 1 unfollows; ext: {"third_id"}; the mini video page's
 * FollowManager): the same for that author, as {"follow": {"status", "msg"}}.</li>
 * <li>subscribe/v1/atlist and subscribe/v1/fanslist: {"status": 0, "data": {"list": the followed
 * authors, or the "fans" records ({"id", "name"}), as {"appid", "name", "author_icon",
 * "is_subscribe"}, "has_more": 0}}.</li>
 * <li>subscribe/v1/recommend (recommend_type): {"status": 0, "data": {"tag": the authors' "tag"
 * values, "author": the authors of that tag (of the first tag for another one), each also under
 * "content" (the feed reader's place), "is_more": 0}}.</li>
 * <li>living/subauthors (the live page's row, LiveLogic): {"living/subauthors": {"status": 0, "data":
 * {"list": the signed-in user's followed authors who are live, as {"third_id", "appid", "name",
 * "author_icon", "room_id", "live_scheme", "live_status": 1}}}}; an author is live while a "feed" record
 * of type "live" whose content's "appid" is theirs has live_status 1 (that room's room_id and
 * live_scheme, the link a tap opens, as the feed sends it). A guest gets none.</li>
 * </ul>
 */
public final class AuthorRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("author/v1/info") || request.path.equals("author/v1/video")
                || request.path.equals("subscribe/v1/attention") || request.path.equals("subscribe/v1/atlist")
                || request.path.equals("subscribe/v1/fanslist") || request.path.equals("subscribe/v1/recommend")
                || request.path.equals("living/subauthors")
                || request.path.equals("api") && request.params.containsKey("follow");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        try {
            if (request.path.equals("subscribe/v1/attention")) {
                return attention(new JSONArray(request.find("op_data")), store);
            }
            if (request.path.equals("api")) {
                String id = new JSONObject(request.inner("follow").get("ext")).optString("third_id");
                int status = follow(id, "2".equals(request.inner("follow").get("type")), store);
                return HaokanResponse.api("follow", status, status == 0 ? "" : "no such author", null);
            }
            if (request.path.equals("living/subauthors")) {
                return HaokanResponse.ok(request.path, new JSONObject().put("list",
                        living(store, request.session().isEmpty() ? new JSONArray() : store.all("follows"))));
            }
            if (request.path.equals("subscribe/v1/recommend")) {
                return recommend(store, request.find("recommend_type"));
            }
            if (request.path.startsWith("subscribe/v1/")) {
                return HaokanResponse.json(new JSONObject().put("status", 0).put("data", new JSONObject()
                        .put("list", people(store, request.path.endsWith("fanslist") ? "fans" : "follows")).put("has_more", 0)));
            }
            JSONObject author = store.get("authors", request.find("app_id"));
            if (author == null) {
                return HaokanResponse.json(new JSONObject().put("status", 1).put("msg", "no such author"));
            }
            if (request.path.equals("author/v1/video")) {
                return HaokanResponse.ok(request.path, new JSONObject().put("results", videos(store, author.getString("id")))
                        .put("has_more", 0));
            }
            JSONObject data = new JSONObject(author.toString());
            data.put("is_subscribe", store.get("follows", author.getString("id")) != null);
            data.put("tab", new JSONArray().put(new JSONObject().put("tab", "video").put("name", "video")));
            return HaokanResponse.json(new JSONObject().put("status", 0).put("data", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HaokanResponse attention(JSONArray ops, HaokanStore store) throws JSONException {
        for (int i = 0; i < ops.length(); i++) {
            if (follow(ops.getJSONObject(i).optString("third_id"), "add".equals(ops.getJSONObject(i).optString("op_type")), store) != 0) {
                return HaokanResponse.json(new JSONObject().put("status", 1).put("msg", "no such author"));
            }
        }
        return HaokanResponse.json(new JSONObject().put("status", 0).put("msg", ""));
    }

    /** Follows (add) or unfollows the author id: 0, or 1 for an unknown author. */
    private static int follow(String id, boolean add, HaokanStore store) throws JSONException {
        JSONObject author = store.get("authors", id);
        if (author == null) {
            return 1;
        }
        boolean had = store.get("follows", id) != null;
        if (add && !had) {
            store.put("follows", new JSONObject().put("id", id));
            author.put("fansCnt", author.optInt("fansCnt") + 1);
        } else if (!add && had) {
            store.remove("follows", id);
            author.put("fansCnt", author.optInt("fansCnt") - 1);
        }
        return 0;
    }

    private static JSONArray videos(HaokanStore store, String appId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = store.all("feed");
        for (int i = 0; i < all.length(); i++) {
            JSONObject content = all.getJSONObject(i).optJSONObject("content");
            if (content != null && appId.equals(content.optString("appid"))) {
                out.put(new JSONObject().put("tplName", "video").put("type", "video").put("content", content));
            }
        }
        return out;
    }

    private static JSONArray people(HaokanStore store, String kind) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = store.all(kind);
        for (int i = 0; i < all.length(); i++) {
            String id = all.getJSONObject(i).getString("id");
            JSONObject who = kind.equals("fans") ? all.getJSONObject(i) : store.get("authors", id);
            if (who != null) {
                out.put(new JSONObject().put("appid", id).put("name", who.optString("name"))
                        .put("author_icon", who.optString("avatar", "icon_" + id))
                        .put("is_subscribe", store.get("follows", id) != null ? 1 : 0));
            }
        }
        return out;
    }

    /** Of the follows, the authors with a live room in the feed, each with that room's id. */
    private static JSONArray living(HaokanStore store, JSONArray follows) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray feed = store.all("feed");
        for (int i = 0; i < follows.length(); i++) {
            String id = follows.getJSONObject(i).getString("id");
            JSONObject author = store.get("authors", id);
            for (int j = 0; author != null && j < feed.length(); j++) {
                JSONObject room = feed.getJSONObject(j).optJSONObject("content");
                if ("live".equals(feed.getJSONObject(j).optString("type")) && room != null
                        && id.equals(room.optString("appid")) && "1".equals(room.optString("live_status"))) {
                    out.put(new JSONObject().put("third_id", id).put("appid", id).put("name", author.optString("name"))
                            .put("author_icon", author.optString("avatar", "icon_" + id))
                            .put("room_id", room.optString("room_id"))
                            .put("live_scheme", FeedRoutes.liveScheme(room).optString("live_scheme"))
                            .put("live_status", 1));
                    break;
                }
            }
        }
        return out;
    }

    private static HaokanResponse recommend(HaokanStore store, String tag) throws JSONException {
        JSONArray all = store.all("authors");
        java.util.List<String> tags = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            String t = all.getJSONObject(i).optString("tag");
            if (!t.isEmpty() && !tags.contains(t)) {
                tags.add(t);
            }
        }
        String shown = tags.contains(tag) || tags.isEmpty() ? tag : tags.get(0);
        JSONArray authors = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (shown.equals(a.optString("tag"))) {
                JSONObject author = new JSONObject().put("appid", a.getString("id")).put("name", a.optString("name"))
                        .put("author_icon", a.optString("avatar", "icon_" + a.getString("id")))
                        .put("is_subscribe", store.get("follows", a.getString("id")) != null ? 1 : 0);
                authors.put(author.put("content", new JSONObject(author.toString())));
            }
        }
        return HaokanResponse.json(new JSONObject().put("status", 0).put("data", new JSONObject()
                .put("tag", new JSONArray(tags)).put("author", authors).put("is_more", 0)));
    }
}
