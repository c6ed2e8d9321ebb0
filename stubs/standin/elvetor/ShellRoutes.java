// Part of the stand-in for Elvetor's API server (see ElvetorServer): the shell's calls (part A1):
// the home video feed (the splash's first page and the feed's next pages), a user's profile
// header, the push setting, sign-out, the shell's sign-in names and the start's calls (device,
// channel, splash, feed sheet, signed-in user), a video's share texts and share count, its report (and a group member's), a user's follows and earnings. The feed hands each device
// the next videos of its list, "length" at a time, from where it stopped last, and starts over at
// the end; a push vid comes first. A profile counts the user's videos and follows from the store; a follow is kept there.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class ShellRoutes implements ElvetorServer.Routes {
    /** vid, title, author uid (one of Seed's users), category id, category */
    private static final String[][] VIDEOS = {
            {"70001", "清晨的海边", "10001", "1", "风景"}, {"70002", "街角的咖啡馆", "10002", "2", "生活"},
            {"70003", "一分钟学做蛋炒饭", "10003", "3", "美食"}, {"70004", "猫咪第一次见雪", "10004", "4", "萌宠"},
            {"70005", "山顶的日落", "10005", "1", "风景"}, {"70006", "夜市小吃合集", "10006", "3", "美食"},
            {"70007", "地铁里的吉他手", "10007", "2", "生活"}, {"70008", "小狗学握手", "10008", "4", "萌宠"},
            {"70009", "古城的雨", "10009", "1", "风景"}, {"70010", "自制酸奶", "10010", "3", "美食"},
            {"70011", "晨跑五公里", "10011", "2", "生活"}, {"70012", "鹦鹉会说你好", "10012", "4", "萌宠"}};

    private static final int DEFAULT_LENGTH = 8;

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/get_video_feed/", ShellRoutes::feed);
        routes.put("api/chatgroup/get_feed/", ShellRoutes::feed);
        routes.put("api/get_author_info/", ShellRoutes::authorInfo);
        routes.put("api/author_info/", ShellRoutes::authorInfo);
        routes.put("api/get_share_info/", ShellRoutes::shareInfo);
        routes.put("api/post_video_share/", (request, store) -> {
            JsonObject video = store.find("videos", "vid", CoreRoutes.string(request.data(), "vid"));
            if (video == null) {
                return Store.envelope("P0004", "no such video", null);
            }
            video.addProperty("share_num", CoreRoutes.string(video, "share_num").isEmpty() ? 1 : video.get("share_num").getAsInt() + 1);
            return Store.ok(new JsonObject());
        });
        // The report reasons a video's, a group's, a private chat's or a member card's report page offers, and a report (kept as sent).
        ElvetorServer.Route reasons = (request, store) -> {
            JsonArray list = new JsonArray();
            store.all("report_categories").forEach(item -> list.add(item.deepCopy()));
            return Store.ok(list);
        };
        routes.put("api/chatgroup/get_report_categories/", reasons);
        routes.put("api/get_report_category/", reasons);
        routes.put("api/get_report_categories/", reasons);
        routes.put("api/report_categories/", reasons);
        routes.put("api/add_report/", (request, store) -> {
            store.add("reports", request.data());
            return Store.ok(new JsonObject());
        });
        routes.put("api/add_device/", (request, store) -> {
            JsonObject device = request.data();
            device.addProperty("token", String.valueOf(request.param("token")));
            store.add("devices", device);
            return Store.ok(new JsonObject());
        });
        // H265 is allowed (status 1) when the device reports a decoder for it (HevcInfo).
        routes.put("api/report_h265_info/", (request, store) -> {
            JsonObject report = request.data();
            store.add("h265_reports", report);
            boolean hevc = report.has("HevcInfo") && report.get("HevcInfo").isJsonArray()
                    && report.getAsJsonArray("HevcInfo").size() > 0;
            JsonObject data = new JsonObject();
            data.addProperty("status", hevc ? 1 : 0);
            return Store.ok(data);
        });
        // The channel the device first came from, when the server knows one ("" otherwise).
        routes.put("api/get_origin_pcid/", (request, store) -> {
            JsonObject data = new JsonObject();
            String pcid = store.get("origin_pcid:" + request.param("token"));
            data.addProperty("pcid", pcid == null ? "" : pcid);
            return Store.ok(data);
        });
        // Whether the feed shows its question cards (off unless the store says "1").
        routes.put("api/get_vc_question/", (request, store) -> {
            JsonObject data = new JsonObject();
            data.addProperty("show_vc_question", "1".equals(store.get("show_vc_question")) ? 1 : 0);
            return Store.ok(data);
        });
        // The launch splash: the first of the store's "splashes", or none (data null).
        routes.put("splash/get", (request, store) -> first(store, "splashes"));
        // The feed's half-screen sheet for the code asked: the store's "top_sheets" by code, or none.
        routes.put("feed/top_sheet", (request, store) -> {
            JsonObject sheet = store.find("top_sheets", "code", CoreRoutes.string(request.data(), "code"));
            return sheet == null ? none() : Store.ok(sheet.deepCopy());
        });
        routes.put("api/get_user_info/", ShellRoutes::userInfo);
        // The gender a newly signed-in user picks: 1 male, 2 female, saved on the token's account.
        routes.put("api/change_sex/", (request, store) -> {
            String uid = store.get("session:" + request.param("token"));
            JsonObject account = uid == null ? null : store.find("accounts", "uid", uid);
            int sex = request.data().has("sex") ? request.data().get("sex").getAsInt() : 0;
            if (account == null) {
                return Store.envelope("U0001", "未登录", null);
            }
            if (sex != 1 && sex != 2) {
                return Store.envelope("P0005", "sex must be 1 or 2", null);
            }
            account.addProperty("sex", sex);
            return Store.ok(new JsonObject());
        });
        // A nickname change from the account center, saved on the token's account; a nickname
        // another account holds is refused.
        routes.put("api/change_nick/", (request, store) -> {
            String uid = store.get("session:" + request.param("token"));
            JsonObject account = uid == null ? null : store.find("accounts", "uid", uid);
            String nick = CoreRoutes.string(request.data(), "nick_name").trim();
            if (account == null) {
                return Store.envelope("U0001", "未登录", null);
            }
            if (nick.isEmpty()) {
                return Store.envelope("P0005", "昵称不能为空", null);
            }
            JsonObject holder = store.find("accounts", "nick_name", nick);
            if (holder != null && holder != account) {
                return Store.envelope("U0005", "已经被占用了，换一个吧～", null);
            }
            account.addProperty("nick_name", nick);
            return Store.ok(new JsonObject());
        });
        // A follow of "focus_uid" by the token's account (is_follow false drops it), kept in the
        // store's "follows" that profiles count; its status is "1" while kept, "0" otherwise.
        routes.put("api/user/follow/", (request, store) -> {
            String uid = store.get("session:" + request.param("token"));
            String focus = CoreRoutes.string(request.data(), "focus_uid");
            if (uid == null) {
                return Store.envelope("U0001", "未登录", null);
            }
            boolean follow = !request.data().has("is_follow") || request.data().get("is_follow").getAsBoolean();
            synchronized (store) {
                store.all("follows").removeIf(f -> uid.equals(CoreRoutes.string(f, "uid")) && focus.equals(CoreRoutes.string(f, "follow_uid")));
                if (follow) {
                    JsonObject kept = new JsonObject();
                    kept.addProperty("uid", uid);
                    kept.addProperty("follow_uid", focus);
                    store.add("follows", kept);
                }
            }
            return Store.ok(followState(uid, focus, follow ? "True" : "False"));
        });
        routes.put("api/user/follow_status/", (request, store) -> {
            String uid = String.valueOf(store.get("session:" + request.param("token")));
            String focus = CoreRoutes.string(request.data(), "focus_uid");
            synchronized (store) {
                boolean kept = store.all("follows").stream().anyMatch(f -> uid.equals(CoreRoutes.string(f, "uid"))
                        && focus.equals(CoreRoutes.string(f, "follow_uid")));
                return Store.ok(followState(uid, focus, kept ? "1" : "0"));
            }
        });
        // The token's account's earnings (the store's "earnings" record, or none), with the last
        // "length" days.
        routes.put("api/get_expert/", (request, store) -> {
            String uid = store.get("session:" + request.param("token"));
            JsonObject earning = uid == null ? null : store.find("earnings", "uid", uid);
            JsonObject data = earning == null ? new JsonObject() : earning.deepCopy();
            JsonArray days = data.has("everyday_detail") ? data.getAsJsonArray("everyday_detail") : new JsonArray();
            int length = request.data().has("length") ? request.data().get("length").getAsInt() : days.size();
            while (days.size() > length) {
                days.remove(0);
            }
            data.add("everyday_detail", days);
            return Store.ok(data);
        });
        routes.put("api/get_push_switch/", ShellRoutes::pushSwitch);
        routes.put("api/set_push_switch/", ShellRoutes::setPushSwitch);
        // Sign-out: the device's token keeps no session.
        routes.put("api/logout/", (request, store) -> {
            store.put("session:" + request.param("token"), null);
            return Store.ok(new JsonObject());
        });
        // The shell's own sign-in screen asks for the code and signs in under these names; the
        // answer is the platform's (CoreRoutes), with the profile flag under the shell's name.
        ElvetorServer.Route sendCode = routes.get("api/user/send_code/");
        ElvetorServer.Route loginPhone = routes.get("api/user/login_phone/");
        routes.put("api/verify_code/send/", sendCode);
        routes.put("api/phone/login/", (request, store) -> {
            JsonObject answer = loginPhone.answer(request, store);
            JsonObject data = answer.getAsJsonObject("data");
            if (data.has("need_update_user_profile")) {
                data.add("need_update_user_info", data.get("need_update_user_profile"));
            }
            return answer;
        });
    }

    private static JsonObject none() {
        JsonObject answer = Store.ok(null);
        answer.add("data", JsonNull.INSTANCE);
        return answer;
    }

    private static JsonObject first(Store store, String collection) {
        List<JsonObject> records = store.all(collection);
        return records.isEmpty() ? none() : Store.ok(records.get(0).deepCopy());
    }

    /** The signed-in user of the request's token (empty for a guest). */
    private static JsonObject userInfo(ElvetorServer.Request request, Store store) {
        String uid = store.get("session:" + request.param("token"));
        JsonObject account = uid == null ? null : store.find("accounts", "uid", uid);
        JsonObject info = new JsonObject();
        if (account != null) {
            info.addProperty("nickName", CoreRoutes.string(account, "nick_name"));
            info.addProperty("icon", CoreRoutes.string(account, "user_icon"));
            info.addProperty("city", CoreRoutes.string(account, "city"));
            info.addProperty("province", CoreRoutes.string(account, "province"));
            info.addProperty("is_original", 0);
            info.addProperty("anti_addiction", 0);
            info.addProperty("user_type", account.has("user_type") ? account.get("user_type").getAsInt() : 0);
        }
        return Store.ok(info);
    }

    /** A video's share texts (its title, its author's name) and the server's share page. */
    private static JsonObject shareInfo(ElvetorServer.Request request, Store store) {
        videos(store);
        JsonObject video = store.find("videos", "vid", CoreRoutes.string(request.data(), "vid"));
        if (video == null) {
            return Store.envelope("P0004", "no such video", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("ab", "share");
        info.addProperty("title", CoreRoutes.string(video, "desc"));
        info.addProperty("sub_title", CoreRoutes.string(video, "nick_name"));
        info.addProperty("base_url", "http://127.0.0.1/share/video");
        return Store.ok(info);
    }

    /** The device's push setting ("1" on, the default, or "0"), kept by its request token. */
    private static JsonObject pushSwitch(ElvetorServer.Request request, Store store) {
        String status = store.get("push_switch:" + request.param("token"));
        JsonObject data = new JsonObject();
        data.addProperty("res_status", status == null ? "1" : status);
        return Store.ok(data);
    }

    private static JsonObject setPushSwitch(ElvetorServer.Request request, Store store) {
        String status = CoreRoutes.string(request.data(), "push_status");
        if (!"0".equals(status) && !"1".equals(status)) {
            return Store.envelope("P0004", "push_status must be 0 or 1", null);
        }
        store.put("push_switch:" + request.param("token"), status);
        JsonObject data = new JsonObject();
        data.addProperty("res_status", status);
        return Store.ok(data);
    }

    static synchronized List<JsonObject> videos(Store store) {
        List<JsonObject> videos = store.all("videos");
        if (videos.isEmpty()) {
            for (String[] row : VIDEOS) {
                JsonObject user = store.find("users", "uid", row[2]);
                JsonObject video = new JsonObject();
                video.addProperty("vid", Long.parseLong(row[0]));
                video.addProperty("s_vid", row[0]);
                video.addProperty("desc", row[1]);
                video.addProperty("author_id", Long.parseLong(row[2]));
                video.addProperty("nick_name", user == null ? "" : user.get("nick_name").getAsString());
                video.addProperty("icon", "");
                video.addProperty("cover", "");
                video.addProperty("play_url", System.getProperty(ElvetorServer.SERVER_PROPERTY) + "video/" + row[0] + ".mp4");
                video.addProperty("width", 720);
                video.addProperty("height", 1280);
                video.addProperty("duration", 15);
                video.addProperty("category_id", Integer.parseInt(row[3]));
                video.addProperty("category", row[4]);
                video.addProperty("comment_num", 0);
                video.addProperty("favorite_num", 0);
                video.addProperty("status", 1);
                videos.add(video);
            }
        }
        return videos;
    }

    /** The device's next page of videos ("length" of them, 8 when not given). */
    private static JsonObject feed(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        int length = data.has("length") && data.get("length").getAsInt() > 0 ? data.get("length").getAsInt() : DEFAULT_LENGTH;
        String device = CoreRoutes.string(data, "cuid");
        long pushVid = data.has("push_vid") && !data.get("push_vid").isJsonNull() ? data.get("push_vid").getAsLong() : 0;
        JsonArray page = new JsonArray();
        synchronized (store) {
            List<JsonObject> videos = videos(store);
            if (pushVid > 0) {
                JsonObject pushed = store.find("videos", "vid", String.valueOf(pushVid));
                if (pushed != null) {
                    page.add(pushed.deepCopy());
                }
            }
            String key = "feed_offset:" + device;
            int offset = store.get(key) == null ? 0 : Integer.parseInt(store.get(key));
            for (int i = 0; i < videos.size() && page.size() < length; i++) {
                JsonObject video = videos.get((offset + i) % videos.size());
                if (video.get("vid").getAsLong() != pushVid) {
                    JsonObject item = video.deepCopy();
                    item.addProperty("impression_id", device + ":" + (offset + i));
                    page.add(item);
                }
            }
            store.put(key, String.valueOf((offset + length) % videos.size()));
        }
        return Store.ok(page);
    }

    private static JsonObject followState(String uid, String focus, String isFollow) {
        JsonObject state = new JsonObject();
        state.addProperty("uid", uid);
        state.addProperty("focus_uid", focus);
        state.addProperty("is_follow", isFollow);
        return state;
    }

    /** A user's profile header: name, icon and place, with the counts of videos and follows. */
    private static JsonObject authorInfo(ElvetorServer.Request request, Store store) {
        String uid = CoreRoutes.string(request.data(), "user_id");
        JsonObject user = store.find("accounts", "uid", uid);
        if (user == null) {
            user = store.find("users", "uid", uid);
        }
        if (user == null) {
            return Store.envelope("U0004", "用户不存在", null);
        }
        int videoCount = 0;
        synchronized (store) {
            for (JsonObject video : videos(store)) {
                if (video.get("author_id").getAsString().equals(uid)) {
                    videoCount++;
                }
            }
        }
        int focus = 0;
        int followers = 0;
        for (JsonObject follow : store.all("follows")) {
            if (follow.get("uid").getAsString().equals(uid)) {
                focus++;
            }
            if (follow.get("follow_uid").getAsString().equals(uid)) {
                followers++;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("uid", Long.parseLong(uid));
        info.addProperty("nick_name", CoreRoutes.string(user, "nick_name"));
        info.addProperty("user_icon", CoreRoutes.string(user, "user_icon"));
        info.addProperty("location", CoreRoutes.string(user, "location"));
        info.addProperty("sex", user.has("sex") ? user.get("sex").getAsInt() : 0);
        info.addProperty("video_count", videoCount);
        info.addProperty("focus_count", focus);
        info.addProperty("followers_count", followers);
        info.addProperty("user_flower_count", user.has("user_flower_count") ? user.get("user_flower_count").getAsInt() : 0);
        return Store.ok(info);
    }
}
