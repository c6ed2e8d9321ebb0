// Stand-in server of the Haokan program (not part of the app): the video detail page's requests and
// its comments' (part B2).
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's videos are the "feed" records ({"id": vid, "content": {the video's fields}}), as
 * FeedRoutes keeps them; "related" records ({"id", "of": vid, "content"}) are a video's related
 * list; "comments" records ({"id": reply_id, "vid", "parent_id", "content", "uname", ...}) its
 * comments, a reply naming its comment in parent_id. Answers are {"status", "msg", "data"}.
 * <ul>
 * <li>video/v1/detail (vid or url_key): data = the video's fields, "curVideoRelate" = its related
 * videos, "list" = its first page of comments with "comment_count", "thread_id", "url_key".</li>
 * <li>comment/v1/list (vid, or reply_id for a comment's replies; pn, rn): a page of comments,
 * data.list (by vid, each comment with its replies, newest first, in "reply_list" and their number
 * in "reply_count"), with "totalCount" beside status; with reply_id, the comment in data.detail,
 * and for type=2 (CommentDetailActivity) its fields beside the list as well.</li>
 * <li>comment/v1/add (vid, thread_id, parent_id, content): stores the comment, data = it; its
 * writer (uname) is the account of the request's session (the store's "user_info" record "me",
 * its displayname), none for a guest.</li>
 * <li>comment/v1/delete (reply_id): removes it and its replies; status 1 if there was none.</li>
 * <li>comment/getuserreqreply and comment/getuserrecreply: the user's comments (those with
 * is_author), or the others' replies to them, as data.list rows ({"reply_id", "uname",
 * "replyer_name", "replyer_content", "receiver_name", "receiver_content", "parent_id", "thread_id",
 * "thread_url", "thread_title": the video's title}), with "is_over".</li>
 * <li>ui-video/knowledgeAtlas (tag_id): the "atlas" record of that id (its header fields and
 * "list" of cards), in one page; each card's tpl_name also stands under "", where the page reads
 * a card's template.</li>
 * <li>video/v1/collect (url_key, type 1 or 0): keeps or drops a "collects" record of that url_key;
 * {"status": 0}.</li>
 * <li>video/v1/read (vid, url_key; ReadLog and the mini page tell that a video is being watched):
 * keeps it as the "history" record vid ({"id": vid, "time": seconds now, "content": the video, or
 * just its vid when the store lacks it}), which the history page lists; {"status": 0}.</li>
 * </ul>
 */
public final class DetailRoutes implements HaokanRoute {
    private int lastId;

    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("video/v1/detail") || request.path.startsWith("comment/v1/")
                || request.path.equals("comment/getuserreqreply") || request.path.equals("comment/getuserrecreply")
                || request.path.equals("ui-video/knowledgeAtlas") || request.path.equals("video/v1/collect")
                || request.path.equals("video/v1/read");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        try {
            switch (request.path) {
                case "video/v1/detail":
                    return detail(request, store);
                case "comment/v1/list":
                    return list(request, store);
                case "comment/v1/add":
                    return add(request, store);
                case "comment/v1/delete":
                    return answer(store.remove("comments", request.find("reply_id"))
                            ? removeReplies(store, request.find("reply_id")) : 1, null, 0);
                case "comment/getuserreqreply":
                case "comment/getuserrecreply":
                    return mine(store, request.path.endsWith("recreply"));
                case "video/v1/read":
                    String vid = request.find("vid");
                    if (!vid.isEmpty()) {
                        JSONObject video = video(store, vid, "");
                        store.put("history", new JSONObject().put("id", vid).put("time", System.currentTimeMillis() / 1000)
                                .put("content", video != null ? video : new JSONObject().put("vid", vid)));
                    }
                    return answer(0, null, 0);
                case "ui-video/knowledgeAtlas":
                    return atlas(store.get("atlas", request.find("tag_id")));
                case "video/v1/collect":
                    if ("1".equals(request.find("type"))) {
                        store.put("collects", new JSONObject().put("id", request.find("url_key")));
                    } else {
                        store.remove("collects", request.find("url_key"));
                    }
                    return HaokanResponse.json(new JSONObject().put("status", 0));
                default:
                    return HaokanResponse.notFound(request.path);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private HaokanResponse detail(HaokanRequest request, HaokanStore store) throws JSONException {
        JSONObject video = video(store, request.find("vid"), request.find("url_key"));
        if (video == null) {
            return answer(1, null, 0);
        }
        String vid = video.getString("vid");
        JSONObject data = new JSONObject(video.toString());
        JSONArray related = new JSONArray();
        JSONArray all = store.all("related");
        for (int i = 0; i < all.length(); i++) {
            JSONObject record = all.getJSONObject(i);
            if (vid.equals(record.optString("of"))) {
                JSONObject item = new JSONObject(record.getJSONObject("content").toString());
                item.put("tplName", item.optString("tplName", "video"));
                item.put("type", item.optString("type", "video"));
                related.put(item);
            }
        }
        data.put("curVideoRelate", related);
        JSONArray comments = comments(store, vid, "");
        data.put("list", page(comments, 1, 10));
        data.put("comment_count", comments.length());
        data.put("comment_list_info", new JSONObject().put("is_over", comments.length() <= 10));
        data.put("thread_id", vid);
        data.put("url_key", data.optString("url", vid));
        data.put("is_show", 0);
        return answer(0, data, comments.length());
    }

    private HaokanResponse list(HaokanRequest request, HaokanStore store) throws JSONException {
        String replyId = request.find("reply_id");
        JSONArray comments = replyId.isEmpty() ? comments(store, request.find("vid"), "")
                : comments(store, null, replyId);
        int rn = number(request.find("rn"), 10);
        JSONObject data = new JSONObject();
        data.put("status", 0);
        data.put("list", page(comments, number(request.find("pn"), 1), rn));
        data.put("comment_count", comments.length());
        data.put("is_over", number(request.find("pn"), 1) * rn >= comments.length());
        if (!replyId.isEmpty()) {
            JSONObject top = store.get("comments", replyId);
            data.put("detail", top);
            if (top != null && "2".equals(request.find("type"))) {
                for (java.util.Iterator<String> keys = top.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    data.putOpt(key, data.has(key) ? null : top.get(key));
                }
                data.put("reply_id", replyId);
            }
        }
        return answer(0, data, comments.length());
    }

    private synchronized HaokanResponse add(HaokanRequest request, HaokanStore store) throws JSONException {
        String content = request.find("content");
        String vid = request.find("vid");
        if (content.isEmpty() || vid.isEmpty()) {
            return answer(1, null, 0);
        }
        String parent = request.find("parent_id");
        JSONObject comment = new JSONObject();
        comment.put("id", "r" + System.currentTimeMillis() + "_" + (++lastId));
        comment.put("reply_id", comment.getString("id"));
        comment.put("vid", vid);
        comment.put("thread_id", request.find("thread_id").isEmpty() ? vid : request.find("thread_id"));
        comment.put("parent_id", "0".equals(parent) ? "" : parent);
        comment.put("content", content);
        JSONObject account = request.session().isEmpty() ? null : store.get("user_info", "me");
        comment.put("uname", account == null ? "" : account.optString("displayname"));
        comment.put("user_name", comment.getString("uname"));
        comment.put("is_author", true);
        comment.put("create_time", System.currentTimeMillis() / 1000);
        store.put("comments", comment);
        return answer(0, comment, 0);
    }

    private static HaokanResponse mine(HaokanStore store, boolean received) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = store.all("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            JSONObject parent = store.get("comments", c.optString("parent_id"));
            boolean toMine = parent != null && parent.optBoolean("is_author") && !c.optBoolean("is_author");
            if (received ? toMine : c.optBoolean("is_author")) {
                JSONObject video = video(store, c.optString("vid"), "");
                list.put(new JSONObject().put("reply_id", c.optString("id")).put("thread_id", c.optString("vid"))
                        .put("thread_url", c.optString("vid")).put("parent_id", c.optString("parent_id"))
                        .put("thread_title", video == null ? "" : video.optString("title"))
                        .put("uname", c.optString("uname")).put("replyer_name", c.optString("uname"))
                        .put("replyer_content", c.optString("content")).put("create_time", c.optLong("create_time"))
                        .put("receiver_name", parent == null ? "" : parent.optString("uname"))
                        .put("receiver_content", parent == null ? "" : parent.optString("content")));
            }
        }
        return answer(0, new JSONObject().put("list", list).put("is_over", true), list.length());
    }

    private static HaokanResponse atlas(JSONObject atlas) throws JSONException {
        if (atlas == null) {
            return HaokanResponse.api("knowledgeAtlas", 1, "no such atlas", null);
        }
        JSONObject data = new JSONObject(atlas.toString()).put("has_more", 0).put("cursor", 2);
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            list.getJSONObject(i).put("", list.getJSONObject(i).optString("tpl_name"));
        }
        return HaokanResponse.ok("knowledgeAtlas", data);
    }

    /** Removes the replies of a removed comment; 0 (the delete's status). */
    private static int removeReplies(HaokanStore store, String replyId) throws JSONException {
        JSONArray replies = comments(store, null, replyId);
        for (int i = 0; i < replies.length(); i++) {
            store.remove("comments", replies.getJSONObject(i).optString("id"));
        }
        return 0;
    }

    private static JSONObject video(HaokanStore store, String vid, String urlKey) throws JSONException {
        JSONArray all = store.all("feed");
        for (int i = 0; i < all.length(); i++) {
            JSONObject content = all.getJSONObject(i).optJSONObject("content");
            if (content != null && ((!vid.isEmpty() && vid.equals(content.optString("vid")))
                    || (!urlKey.isEmpty() && (urlKey.equals(content.optString("url"))
                    || urlKey.equals(content.optString("vid")))))) {
                return content;
            }
        }
        return null;
    }

    /** A video's top-level comments (vid set), each with its replies, or a comment's replies (parent set). */
    private static JSONArray comments(HaokanStore store, String vid, String parent) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = store.all("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (vid != null ? vid.equals(c.optString("vid")) && c.optString("parent_id").isEmpty()
                    : parent.equals(c.optString("parent_id"))) {
                JSONObject comment = new JSONObject(c.toString());
                comment.put("reply_id", c.optString("id"));
                if (vid != null) {
                    JSONArray replies = comments(store, null, c.optString("id"));
                    JSONArray newest = new JSONArray();
                    for (int r = replies.length() - 1; r >= 0; r--) {
                        newest.put(replies.get(r));
                    }
                    comment.put("reply_list", newest);
                    comment.put("reply_count", replies.length());
                }
                out.put(comment);
            }
        }
        return out;
    }

    private static JSONArray page(JSONArray list, int pn, int rn) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = Math.max(pn - 1, 0) * rn; i < list.length() && out.length() < rn; i++) {
            out.put(list.get(i));
        }
        return out;
    }

    private static HaokanResponse answer(int status, JSONObject data, int total) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        answer.put("msg", "");
        answer.put("totalCount", total);
        if (data != null) {
            answer.put("data", data);
        }
        return HaokanResponse.json(answer);
    }

    private static int number(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
