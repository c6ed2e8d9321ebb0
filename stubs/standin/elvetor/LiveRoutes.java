// Part of the stand-in for Elvetor's API server (see ElvetorServer): the live hall's calls and rank, the
// live settings, an anchor's room (its anchor followed or not by the caller), the start and end of a pushed show, a room's score and contribution list, quick comments
// and the viewer's level, which feed authors are live, and the voice hotline's listen poll, lines and ratings.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class LiveRoutes implements ElvetorServer.Routes {
    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/live/room/list/", LiveRoutes::roomList);
        routes.put("api/live/room/info/", LiveRoutes::roomInfo);
        routes.put("api/live/room/stop/", LiveRoutes::roomStop);
        routes.put("api/live/hall/rank/", LiveRoutes::hallRank);
        routes.put("api/live/room/mine/", LiveRoutes::myRoom);
        routes.put("api/live/room/start/", LiveRoutes::roomStart);
        registerRoomAndCall(routes);
        routes.put("api/hotline/listen/", (request, store) -> {
            // The hotline call waiting for the user (the first of the store's "hotline_calls"),
            // or no data when nobody calls.
            java.util.List<JsonObject> calls = store.all("hotline_calls");
            return Store.ok(calls.isEmpty() ? null : calls.get(0).deepCopy());
        });
        routes.put("api/live/danmu/text/", (request, store) -> {
            // Keeps the comment under its show; an empty comment is refused.
            JsonObject data = request.data();
            String content = CoreRoutes.string(data, "content");
            if (content == null || content.trim().isEmpty()) {
                return Store.envelope("L0002", "评论不能为空", null);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("live_id", CoreRoutes.string(data, "live_id"));
            comment.addProperty("content", content);
            comment.addProperty("time", System.currentTimeMillis() / 1000);
            store.add("live_comments", comment);
            return Store.ok(comment.deepCopy());
        });
        routes.put("api/live/config/", (request, store) -> {
            // The live module's settings (the keys of the app's cloud config that start with
            // "live_"), as the store holds them.
            JsonObject config = new JsonObject();
            for (JsonObject item : store.all("live_config")) {
                config.add(item.get("key").getAsString(), item.get("value"));
            }
            return Store.ok(config);
        });
        routes.put("api/chatgroup/get_author_live/", (request, store) -> {
            // Which of author_ids (comma-separated) are live: the store's "author_lives" (author_id,
            // room_id, on_show) for them; none by default, so every author counts as not live.
            java.util.List<String> asked = java.util.Arrays.asList(CoreRoutes.string(request.data(), "author_ids").split(","));
            JsonArray list = new JsonArray();
            store.all("author_lives").stream().filter(a -> asked.contains(CoreRoutes.string(a, "author_id")))
                    .forEach(a -> list.add(a.deepCopy()));
            JsonObject rsp = new JsonObject();
            rsp.add("info_list", list);
            return Store.ok(rsp);
        });
        routes.put("api/live/banner/list/", (request, store) -> {
            JsonArray list = new JsonArray();
            store.all("banners").forEach(item -> list.add(item.deepCopy()));
            JsonObject rsp = new JsonObject();
            rsp.add("banner_list", list);
            return Store.ok(rsp);
        });
    }

    /** The calls of the live room page and of the voice hotline's call screen. */
    private static void registerRoomAndCall(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/live/room/leave/", LiveRoutes::roomState);
        routes.put("api/live/room/state/", LiveRoutes::roomState);
        routes.put("api/live/room/audience/", (request, store) -> {
            // The audience of room_id: the store's "audiences" whose room_id matches, with the
            // room's heat.
            String roomId = CoreRoutes.string(request.data(), "room_id");
            JsonArray list = new JsonArray();
            for (JsonObject a : store.all("audiences")) {
                if (roomId != null && roomId.equals(CoreRoutes.string(a, "room_id"))) {
                    list.add(a.deepCopy());
                }
            }
            JsonObject room = store.find("rooms", "room_id", roomId);
            JsonObject rsp = new JsonObject();
            rsp.add("audiences", list);
            rsp.addProperty("audience_count", list.size());
            rsp.addProperty("popularity", room != null && room.has("popularity") ? room.get("popularity").getAsLong() : 0);
            return Store.ok(rsp);
        });
        routes.put("api/live/room/score/", (request, store) -> {
            // The show's score: the gold of the gifts sent in it (GiftRoutes' "gift_sends").
            String showId = CoreRoutes.string(request.data(), "show_id");
            long contribute = 0;
            for (JsonObject sent : store.all("gift_sends")) {
                if (showId != null && showId.equals(CoreRoutes.string(sent, "show_id"))) {
                    contribute += sent.get("cost").getAsLong();
                }
            }
            JsonObject rsp = new JsonObject();
            rsp.addProperty("text", "本场贡献");
            rsp.addProperty("contribute", contribute);
            return Store.ok(rsp);
        });
        routes.put("api/live/room/rank/", LiveRoutes::roomRank);
        routes.put("api/live/user/level/", (request, store) -> {
            // The user's level: level 1 with no experience until the store's "user_levels" says more.
            JsonObject level = new JsonObject();
            level.addProperty("val", 1);
            level.addProperty("cur_experience", 0);
            level.addProperty("up_experience", 100);
            JsonObject rsp = new JsonObject();
            rsp.add("level", store.all("user_levels").isEmpty() ? level : store.all("user_levels").get(0).deepCopy());
            return Store.ok(rsp);
        });
        routes.put("api/live/comment/default/", (request, store) -> {
            // The quick comments offered under the input.
            JsonArray list = new JsonArray();
            for (String text : new String[]{"主播好", "666", "来了来了"}) {
                list.add(text);
            }
            JsonObject rsp = new JsonObject();
            rsp.add("danmu_list", list);
            return Store.ok(rsp);
        });
        routes.put("api/hotline/recent_callees/", (request, store) -> {
            JsonArray list = new JsonArray();
            store.all("recent_callees").forEach(c -> list.add(c.deepCopy()));
            JsonObject rsp = new JsonObject();
            rsp.add("callees", list);
            return Store.ok(rsp);
        });
        routes.put("api/hotline/dial/", (request, store) -> {
            // Opens a line to acceptor_uid: it is picked up when that user is in "hotline_users".
            String acceptor = CoreRoutes.string(request.data(), "acceptor_uid");
            JsonObject line = new JsonObject();
            line.addProperty("line_id", "line_" + (store.all("hotline_lines").size() + 1));
            line.addProperty("channel_name", "channel_" + acceptor);
            line.addProperty("status", 0);
            JsonObject user = store.find("hotline_users", "uid", acceptor);
            if (user != null) {
                line.add("acceptor", user.deepCopy());
                line.addProperty("status", 1);
            }
            store.add("hotline_lines", line);
            return Store.ok(line.deepCopy());
        });
        routes.put("api/hotline/accept/", (request, store) -> lineOp(request, store, 1));
        routes.put("api/hotline/hangup/", (request, store) -> lineOp(request, store, 2));
        routes.put("api/hotline/reject/", (request, store) -> lineOp(request, store, 3));
        routes.put("api/hotline/feedback/", (request, store) -> {
            // The caller's rating of a line (level 10, 6 or 3, and a comment); an unknown line is refused.
            JsonObject data = request.data();
            if (store.find("hotline_lines", "line_id", CoreRoutes.string(data, "line_id")) == null) {
                return Store.envelope("H0001", "通话不存在", null);
            }
            store.add("hotline_feedback", data.deepCopy());
            return Store.ok(new JsonObject());
        });
    }

    /** Sets the status of the line that line_id names; an unknown line answers H0001. */
    private static JsonObject lineOp(ElvetorServer.Request request, Store store, int status) {
        JsonObject line = store.find("hotline_lines", "line_id", CoreRoutes.string(request.data(), "line_id"));
        if (line == null) {
            return Store.envelope("H0001", "通话不存在", null);
        }
        line.addProperty("status", status);
        return Store.ok(line.deepCopy());
    }

    /** The state of room_id (1 live, 2 paused, 0 over) and its outside gift. */
    private static JsonObject roomState(ElvetorServer.Request request, Store store) {
        String roomId = CoreRoutes.string(request.data(), "room_id");
        JsonObject room = store.find("rooms", "room_id", roomId);
        if (room == null) {
            return Store.envelope("L0001", "直播间不存在", null);
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("room_id", Long.parseLong(roomId));
        rsp.addProperty("room_state", room.has("room_state") ? room.get("room_state").getAsInt() : 1);
        if (room.has("outer_gift")) {
            rsp.add("outer_gift", room.get("outer_gift").deepCopy());
        }
        return Store.ok(rsp);
    }

    /**
     * One page of live rooms, most watched first: page_index and page_size of the request choose
     * it; has_more tells whether another page follows.
     */
    private static JsonObject roomList(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        int page = data.has("page_index") ? data.get("page_index").getAsInt() : 0;
        int size = data.has("page_size") && data.get("page_size").getAsInt() > 0 ? data.get("page_size").getAsInt() : 10;
        JsonArray shows = store.page("rooms", page, size);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("page_index", page);
        rsp.addProperty("has_more", (page + 1) * size < store.all("rooms").size() ? 1 : 0);
        rsp.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        rsp.addProperty("new_count", 0);
        rsp.add("shows", shows);
        return Store.ok(rsp);
    }

    /**
     * Ends the show that show_id names and answers its summary: watchers, gifts, duration in
     * seconds since it started, and the income; an unknown show answers L0001.
     */
    private static JsonObject roomStop(ElvetorServer.Request request, Store store) {
        String showId = CoreRoutes.string(request.data(), "show_id");
        JsonObject room = store.find("rooms", "show_id", showId);
        if (room == null) {
            return Store.envelope("L0001", "直播不存在", null);
        }
        room.addProperty("room_state", 0);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("audience_count", room.has("audience_count") ? room.get("audience_count").getAsInt() : 0);
        rsp.addProperty("gift_num", room.has("gift_num") ? room.get("gift_num").getAsInt() : 0);
        long started = room.has("start_time") ? room.get("start_time").getAsLong() : System.currentTimeMillis() / 1000;
        rsp.addProperty("live_duration", Math.max(0, System.currentTimeMillis() / 1000 - started));
        JsonObject profit = new JsonObject();
        profit.addProperty("v8_coin", room.has("v8_coin") ? room.get("v8_coin").getAsInt() : 0);
        profit.addProperty("diamond", room.has("diamond") ? room.get("diamond").getAsInt() : 0);
        rsp.add("profit", profit);
        return Store.ok(rsp);
    }

    /** The room of the anchor that uid names, kept as this device's (token's) room to go live in. */
    private static JsonObject myRoom(ElvetorServer.Request request, Store store) {
        String uid = CoreRoutes.string(request.data(), "uid");
        for (JsonObject room : store.all("rooms")) {
            if (uid.equals(CoreRoutes.string(room.getAsJsonObject("anchor"), "uid"))) {
                store.put("anchor_room:" + request.param("token"), CoreRoutes.string(room, "room_id"));
                JsonObject rsp = new JsonObject();
                rsp.add("room", room.deepCopy());
                return Store.ok(rsp);
            }
        }
        return Store.envelope("L0001", "直播间不存在", null);
    }

    /** Starts a new show, with the request's title, in the room that room/mine gave this device. */
    private static JsonObject roomStart(ElvetorServer.Request request, Store store) {
        JsonObject room = store.find("rooms", "room_id", store.get("anchor_room:" + request.param("token")));
        if (room == null) {
            return Store.envelope("L0001", "直播间不存在", null);
        }
        long showId = 30001 + store.all("rooms").size() + store.all("shows").size();
        JsonObject show = new JsonObject();
        show.addProperty("show_id", showId);
        show.addProperty("room_id", room.get("room_id").getAsLong());
        store.add("shows", show);
        room.addProperty("show_id", showId);
        if (!CoreRoutes.string(request.data(), "title").isEmpty()) {
            room.addProperty("name", CoreRoutes.string(request.data(), "title"));
        }
        room.addProperty("room_state", 1);
        room.addProperty("start_time", System.currentTimeMillis() / 1000);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("show_id", showId);
        rsp.addProperty("cover_image", CoreRoutes.string(room, "cover_img"));
        rsp.addProperty("push_url", "rtmp://127.0.0.1/live/push" + room.get("room_id").getAsString());
        return Store.ok(rsp);
    }

    /**
     * One page of the hall rank: board_type 1 ranks the receivers of the gifts sent ("to_uid" of
     * "gift_sends"), 2 their senders ("uid"), by the gold given, most first; every period alike.
     */
    private static JsonObject hallRank(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String field = data.has("board_type") && data.get("board_type").getAsInt() == 2 ? "uid" : "to_uid";
        Map<String, Long> scores = new java.util.LinkedHashMap<>();
        java.util.List<String> uids = ranked(store, field, sent -> true, scores);
        int page = data.has("page_index") ? data.get("page_index").getAsInt() : 0;
        int size = data.has("page_size") ? data.get("page_size").getAsInt() : 20;
        JsonArray list = new JsonArray();
        for (int i = page * size; i < uids.size() && list.size() < size; i++) {
            JsonObject user = store.find("users", "uid", uids.get(i));
            JsonObject item = new JsonObject();
            item.addProperty("uid", Long.parseLong(uids.get(i)));
            item.addProperty("nickname", user == null ? "" : CoreRoutes.string(user, "nick_name"));
            item.addProperty("icon", user == null ? "" : CoreRoutes.string(user, "user_icon"));
            item.addProperty("score", scores.get(uids.get(i)));
            list.add(item);
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("page_index", page);
        rsp.add("rank_data", list);
        return Store.ok(rsp);
    }

    /**
     * One page of a room's contribution list: the senders of the gifts sent in it ("gift_sends"), by
     * the gold given, most first, and the session's own place. The list names the room by its
     * show_id (ToTalRankView puts the anchor's uid in room_id), so a gift of either id counts.
     */
    private static JsonObject roomRank(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        java.util.List<String> room = java.util.Arrays.asList(CoreRoutes.string(data, "room_id"), CoreRoutes.string(data, "show_id"));
        Map<String, Long> scores = new java.util.LinkedHashMap<>();
        java.util.List<String> uids = ranked(store, "uid", sent -> room.contains(CoreRoutes.string(sent, "room_id")), scores);
        int page = data.has("page_index") ? data.get("page_index").getAsInt() : 0;
        int size = data.has("page_size") ? data.get("page_size").getAsInt() : 10;
        JsonArray list = new JsonArray();
        for (int i = page * size; i < uids.size() && list.size() < size; i++) {
            list.add(rank(store, uids.get(i), scores.get(uids.get(i)), i + 1));
        }
        String self = store.get("session:" + request.param("token"));
        JsonObject rsp = new JsonObject();
        rsp.addProperty("page_index", String.valueOf(page));
        rsp.addProperty("rank_type", CoreRoutes.string(data, "rank_type"));
        rsp.add("rank_data", list);
        if (self != null) {
            JsonObject own = rank(store, self, scores.getOrDefault(self, 0L), uids.indexOf(self) + 1);
            own.addProperty("contribute", own.get("contribute").getAsString());
            rsp.add("user_rank", own);
        }
        rsp.addProperty("has_more", uids.size() > (page + 1) * size ? 1 : 0);
        return Store.ok(rsp);
    }

    /**
     * Adds up into scores the gold of the gifts sent ("gift_sends") that keep takes, by the user that
     * field names, and answers those users, most gold first.
     */
    private static java.util.List<String> ranked(Store store, String field,
            java.util.function.Predicate<JsonObject> keep, Map<String, Long> scores) {
        for (JsonObject sent : store.all("gift_sends")) {
            String uid = CoreRoutes.string(sent, field);
            if (!uid.isEmpty() && keep.test(sent)) {
                scores.merge(uid, sent.get("cost").getAsLong(), Long::sum);
            }
        }
        java.util.List<String> uids = new java.util.ArrayList<>(scores.keySet());
        uids.sort((a, b) -> Long.compare(scores.get(b), scores.get(a)));
        return uids;
    }

    /** A place of a contribution list: the user (an account, else a seeded user), the gold given, the place. */
    private static JsonObject rank(Store store, String uid, long contribute, int place) {
        JsonObject found = store.find("accounts", "uid", uid);
        if (found == null) {
            found = store.find("users", "uid", uid);
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", Long.parseLong(uid));
        user.addProperty("nick_name", found == null ? "" : CoreRoutes.string(found, "nick_name"));
        user.addProperty("user_icon", found == null ? "" : CoreRoutes.string(found, "user_icon"));
        JsonObject level = new JsonObject();
        level.addProperty("val", 1);
        JsonObject item = new JsonObject();
        item.add("user", user);
        item.addProperty("contribute", contribute);
        item.addProperty("rank", place);
        item.addProperty("is_follow", 0);
        item.addProperty("is_ban_speak", 0);
        item.add("level", level);
        return item;
    }

    /** The room that room_id names, under "room". */
    private static JsonObject roomInfo(ElvetorServer.Request request, Store store) {
        String roomId = CoreRoutes.string(request.data(), "room_id");
        JsonObject room = store.find("rooms", "room_id", roomId);
        if (room == null) {
            return Store.envelope("L0001", "直播间不存在", null);
        }
        JsonObject copy = room.deepCopy();
        // The anchor's is_follow: whether the caller follows the anchor (the store's "follows").
        String self = store.get("session:" + request.param("token"));
        if (copy.has("anchor")) {
            String anchor = CoreRoutes.string(copy.getAsJsonObject("anchor"), "uid");
            copy.getAsJsonObject("anchor").addProperty("is_follow", store.all("follows").stream()
                    .anyMatch(f -> CoreRoutes.string(f, "uid").equals(self) && CoreRoutes.string(f, "follow_uid").equals(anchor)) ? 1 : 0);
        }
        JsonObject rsp = new JsonObject();
        rsp.add("room", copy);
        return Store.ok(rsp);
    }
}
