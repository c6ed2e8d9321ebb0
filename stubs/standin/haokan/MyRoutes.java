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
 * bottom rows: {"id", "title", "scheme", "need_login", "icon"}) as ucenter_setting_conf,
 * has_blacklist 1 while the store's "comment_blacklist" has records. While the store holds the
 * account (its "user_info" record "me": {"displayname", "sign", "avatar", "type"}), that record is
 * the userinfo, and ucenter_header has the counts of the store's "follows" and "fans" records (the
 * request carries no account: the page shows its guest sections to a guest whatever it gets).
 * video/v1/collect_record (action 1407, the history page for type 1, the collection page for
 * type 2): the store's "history" or "favorites" records ({"id": vid, "time": seconds when kept,
 * "tplName", "content": the video as the feed sends it}), newest first, page pn (from 0) of
 * PAGE, each as a feed card in the list of its day: "today", "yesterday", "week" (the 7 days
 * before) or "ago"; "has_more" 1 while more records follow.
 * api with "feed" and "pd" (MiniVideoLoader, the mini video channel's feed; pd is the channel):
 * {"feed": {"status": 0, "data": {"results": [cards]}}}, the store's "mini" records whose
 * "channel" is pd, in store order, each as {"tplName": "video", "content": the record's
 * "content"}; a load-more (refresh_state 3 inside "feed") gets no further cards. The store's
 * "mini_ad" records of that channel ({"channel", "floor", "tpl" (default ad_big_image), "ad": the
 * ad's JSON}) come with the cards as the feed's ad block, in the envelope that the ad SDK's list
 * parser reads (its keys are the ones the code reads, "" included).
 * api with "videodetail" (vid; DetailLogReporter, a mini video page's detail): {"videodetail":
 * {"status": 0, "data": {"tplName": "video", "content": the "mini" record vid's "content"}}}, its
 * content carrying the page's detail as LandDetailData reads it ("shareInfo", "buttonInfo" (the
 * share panel's video-show entry; none, show 0, when the record has none), and from the record
 * and the store "toolItem", "statusInfo", "countInfo", "commentInfo": miniDetail);
 * status 1 for an unknown vid.
 * halo/replyList and halo/publishList (the my halo page's two tabs, data "method=post&index_id=N"):
 * {"status": 0, "data": {"list", "has_more", "next_page_begin_id"}} with no name around it (the
 * loader reads the answer's own status), the store's "halo_reply" or "halo_publish" records
 * ({"halo_info": {...}, "comment": {...}}) from position index_id on, PAGE a page; halo/msgList
 * (HaloMsgActivity, the same data) the same way from the store's "halo_msg" records ({"type",
 * "is_click", "halo_info", "author_info", "user_list", "msg_info"}).
 * media/NAME (a video file that the download manager fetches): the store's "media" record NAME's
 * "body" text as the file; 404 when the store has none.
 * subscribe/blacklist (action 1467, the comment blacklist: last_time, limit): the store's
 * "comment_blacklist" records ({"id" = "appid", "name", "author_desc", "avatar", "vip", "time"})
 * with a time below last_time (all when it is empty), limit a page, as {"list", "has_more"}.
 * subscribe/blackreceive with optype del (action 1468): takes record appid off that list; the
 * answer has no data.
 * column/purchaserecord (action 1463, the bought columns: pn from 1, rn a page): the store's
 * "column_purchase" records ({"column_info": {"title", "chapter_num", ...}, "author_info": {...}})
 * of that page, as {"list"}.
 * user/v1/get (action 1403, the profile editor): the store's "user_info" record "me"
 * ({"displayname", "sign", "type", "avatar", "birth", "gender", "citycode"}), or {}, with its
 * displayname as "nickname" too; user/v1/updatenick (action 1404, nickname)
 * keeps nickname as that record's displayname and answers {"userNickMsg": ""}; user/v1/update
 * (action 1405, the other fields) keeps attr's fields ({"birth", "sign", "gender", "citycode"}) in
 * that record and answers no data.
 * msgcenter/comment, msgcenter/fans and msgcenter/like (actions 1450-1452, the message lists):
 * the store's "msg_comment", "msg_fans" or "msg_like" records (a message each: {"msg_id",
 * "uname", "comment_content", "vid", ...}) as {"list", "has_more": 0, "next_begin_time": the
 * highest msg_id}.
 * live/user (action 1406, the my live page): the store's "my_live" record "me" ({"verify_status",
 * "charm_count", "level_id", "level_exp", "levelup_exp", "tabs": [{"tplName", "title", "desc",
 * "scheme"}]}), or {}.
 * video/v1/manage (action 1456, the works manager: pn from 1): the store's "works" records (a
 * video each, flat: {"id", "vid", "title", "cover_src", "ucenter_production_status", ...}),
 * PAGE a page, as {"list", "has_more"}.
 * halo/detail (halo_id; HaloDetailActivity): {"status": 0, "data": the store's "halo_detail"
 * record halo_id ({"halo_info": {"halo_id", "halo_type", "title", "content", ...},
 * "author_info": {...}}) with its comments "list": [] and "comment_count": 0}; status 1 for an
 * unknown halo.
 * author/dynamic (action 1464, the user's dynamics): the store's "dynamic" records (a feed card
 * each: {"id", "tplName", "content"}) as {"results", "has_more": 0, "ctime": ""}.
 * video/v1/delete with ucenter_production_type dynamic (action 1465, a dynamic's delete): takes
 * record dynamic_id off the store's "dynamic" records; the answer has no data.
 */
public final class MyRoutes implements HaokanRoute {
    static final int PAGE = 20;

    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("user/v1/center") || request.path.equals("video/v1/collect_record")
                || request.path.equals("halo/replyList") || request.path.equals("halo/publishList") || request.path.equals("halo/msgList") || isMiniFeed(request) || isMiniDetail(request)
                || request.path.startsWith("media/") || request.path.startsWith("subscribe/black")
                || request.path.equals("column/purchaserecord") || request.path.equals("user/v1/get")
                || request.path.equals("user/v1/updatenick") || request.path.equals("user/v1/update") || request.path.matches("msgcenter/(comment|fans|like)")
                || request.path.equals("live/user") || request.path.equals("video/v1/manage")
                || request.path.equals("halo/detail") || request.path.equals("author/dynamic")
                || request.path.equals("video/v1/delete") && "dynamic".equals(request.find("ucenter_production_type"));
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        try {
            if (request.path.startsWith("media/")) {
                JSONObject media = store.get("media", request.path.substring(6));
                return media == null ? HaokanResponse.notFound(request.path)
                        : new HaokanResponse(200, "video/mp4", media.optString("body"));
            }
            if (request.path.equals("subscribe/blackreceive")) {
                if ("del".equals(request.find("optype"))) {
                    store.remove("comment_blacklist", request.find("appid"));
                }
                return HaokanResponse.ok(request.path, null);
            }
            if (request.path.matches("user/v1/(get|updatenick|update)")) {
                JSONObject me = store.get("user_info", "me");
                me = me == null ? new JSONObject().put("id", "me") : me;
                if (request.path.equals("user/v1/get")) {
                    return HaokanResponse.ok(request.path, new JSONObject(me.toString()).put("nickname", me.optString("displayname")));
                }
                if (request.path.equals("user/v1/update")) {
                    String attr = request.find("attr"); // the editor encodes it once more
                    JSONObject told = new JSONObject(attr.startsWith("{") ? attr : HaokanRequest.decode(attr));
                    for (String key : new String[]{"birth", "sign", "gender", "citycode"}) {
                        me.put(key, told.opt(key));
                    }
                    store.put("user_info", me);
                    return HaokanResponse.ok(request.path, null);
                }
                store.put("user_info", me.put("displayname", request.find("nickname")));
                return HaokanResponse.ok(request.path, new JSONObject().put("userNickMsg", ""));
            }
            if (request.path.equals("halo/detail")) {
                JSONObject halo = store.get("halo_detail", request.find("halo_id"));
                return HaokanResponse.json(halo == null ? new JSONObject().put("status", 1)
                        : new JSONObject().put("status", 0).put("data", new JSONObject(halo.toString())
                                .put("list", new JSONArray()).put("comment_count", 0)));
            }
            if (request.path.equals("video/v1/manage")) {
                JSONArray all = store.all("works");
                int pn = Integer.parseInt(request.find("pn").isEmpty() ? "1" : request.find("pn"));
                JSONArray list = new JSONArray();
                for (int i = (pn - 1) * PAGE; i >= 0 && i < all.length() && i < pn * PAGE; i++) {
                    list.put(all.get(i));
                }
                return HaokanResponse.ok(request.path, new JSONObject().put("list", list)
                        .put("has_more", all.length() > pn * PAGE ? 1 : 0));
            }
            if (request.path.equals("video/v1/delete")) {
                store.remove("dynamic", request.find("dynamic_id"));
                return HaokanResponse.ok(request.path, null);
            }
            if (request.path.equals("author/dynamic")) {
                return HaokanResponse.ok(request.path, new JSONObject().put("results", store.all("dynamic"))
                        .put("has_more", 0).put("ctime", ""));
            }
            if (request.path.equals("live/user")) {
                JSONObject live = store.get("my_live", "me");
                return HaokanResponse.ok(request.path, live == null ? new JSONObject() : live);
            }
            if (request.path.startsWith("msgcenter/")) {
                JSONArray all = store.all("msg_" + request.path.substring(10));
                long newest = 0;
                for (int i = 0; i < all.length(); i++) {
                    newest = Math.max(newest, all.getJSONObject(i).optLong("msg_id"));
                }
                return HaokanResponse.ok(request.path, new JSONObject().put("list", all).put("has_more", 0)
                        .put("next_begin_time", newest));
            }
            if (request.path.equals("column/purchaserecord")) {
                JSONArray all = store.all("column_purchase");
                int rn = Integer.parseInt(request.find("rn").isEmpty() ? "10" : request.find("rn"));
                int pn = Integer.parseInt(request.find("pn").isEmpty() ? "1" : request.find("pn"));
                JSONArray list = new JSONArray();
                for (int i = (pn - 1) * rn; i >= 0 && i < all.length() && i < pn * rn; i++) {
                    list.put(all.get(i));
                }
                return HaokanResponse.ok(request.path, new JSONObject().put("list", list));
            }
            if (request.path.equals("subscribe/blacklist")) {
                return HaokanResponse.ok(request.path, blacklist(request, store));
            }
            if (isMiniFeed(request)) {
                return HaokanResponse.ok("feed", miniFeed(request, store));
            }
            if (isMiniDetail(request)) {
                JSONObject record = store.get("mini", request.inner("videodetail").get("vid"));
                return record == null ? HaokanResponse.api("videodetail", 1, "no such video", null)
                        : HaokanResponse.ok("videodetail", new JSONObject().put("tplName", "video").put("type", "video")
                                .put("content", miniDetail(record, store)));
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
            data.put("has_blacklist", store.all("comment_blacklist").length() > 0 ? 1 : 0);
            JSONObject me = store.get("user_info", "me");
            if (me != null) {
                data.put("userinfo", me);
                int follows = store.all("follows").length();
                int fans = store.all("fans").length();
                data.put("ucenter_header", new JSONObject()
                        .put("ucenter_author_subscribe_count", follows).put("ucenter_author_subscribe_count_text", String.valueOf(follows))
                        .put("ucenter_author_fans_count", fans).put("ucenter_author_fans_count_text", String.valueOf(fans)));
            }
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

    private static JSONObject blacklist(HaokanRequest request, HaokanStore store) throws JSONException {
        JSONArray all = store.all("comment_blacklist");
        String last = request.find("last_time").trim();
        int limit = request.find("limit").isEmpty() ? PAGE : Integer.parseInt(request.find("limit").trim());
        JSONArray list = new JSONArray();
        boolean more = false;
        for (int i = 0; i < all.length(); i++) {
            JSONObject record = all.getJSONObject(i);
            if (last.isEmpty() || record.optLong("time") < Long.parseLong(last)) {
                more = list.length() >= limit;
                if (!more) {
                    list.put(record);
                }
            }
        }
        return new JSONObject().put("list", list).put("has_more", more ? 1 : 0);
    }

    private static JSONObject halos(HaokanRequest request, HaokanStore store) throws JSONException {
        JSONArray all = store.all(request.path.equals("halo/replyList") ? "halo_reply"
                : request.path.equals("halo/msgList") ? "halo_msg" : "halo_publish");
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

    private static boolean isMiniDetail(HaokanRequest request) {
        return request.path.equals("api") && request.params.containsKey("videodetail");
    }

    /**
     * The record's content with the page's parts under LandDetailData's names: "toolItem" (the
     * author bar) from its authorInfo, "statusInfo" (the follow button: flag 1 when the "follows"
     * hold the author, ext naming him as third_id), "countInfo" (likes) from its likeInfo, its
     * "buttonInfo" or none (show 0), and
     * "commentInfo" with the count of the "comments" records on the video and its thread id.
     */
    private static JSONObject miniDetail(JSONObject record, HaokanStore store) throws JSONException {
        JSONObject content = new JSONObject(record.optJSONObject("content").toString());
        JSONObject author = content.optJSONObject("authorInfo");
        if (author != null) {
            content.put("toolItem", new JSONObject(author.toString()).put("show", 1));
            content.put("statusInfo", new JSONObject().put("show", 1)
                    .put("flag", store.get("follows", author.optString("id")) != null ? 1 : 0)
                    .put("ext", new JSONObject().put("third_id", author.optString("id")).toString()));
        }
        if (content.has("likeInfo")) {
            content.put("countInfo", content.getJSONObject("likeInfo"));
        }
        if (!content.has("buttonInfo")) {
            content.put("buttonInfo", new JSONObject().put("show", 0).put("cmd", ""));
        }
        String vid = record.optString("id");
        int comments = 0;
        JSONArray all = store.all("comments");
        for (int i = 0; i < all.length(); i++) {
            if (vid.equals(all.getJSONObject(i).optString("vid")) && all.getJSONObject(i).optString("parent_id").isEmpty()) {
                comments++;
            }
        }
        JSONObject commentInfo = content.optJSONObject("commentInfo");
        content.put("commentInfo", (commentInfo == null ? new JSONObject() : commentInfo).put("count", comments).put("threadId", vid));
        return content;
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
        JSONObject data = new JSONObject().put("results", results);
        JSONArray ads = new JSONArray();
        JSONArray records = store.all("mini_ad");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (results.length() > 0 && request.param("pd").equals(record.optString("channel"))) {
                JSONObject info = new JSONObject(record.getJSONObject("ad").toString()).put("", record.optString("tpl", "ad_big_image"));
                ads.put(new JSONObject().put("", "mini").put("adInfo", new JSONArray().put(new JSONObject()
                        .put("floor", record.optInt("floor", 1))
                        .put("extra", new JSONArray().put(new JSONObject().put("", "extraParam")))
                        .put("material", new JSONArray().put(new JSONObject().put("info", new JSONArray().put(info).toString()))))));
            }
        }
        if (ads.length() > 0) {
            JSONObject list = new JSONObject().put("errno", 0).put("res", new JSONObject().put("", ads));
            data.put("", new JSONObject().put("ad", list.toString()));
        }
        return data;
    }
}
