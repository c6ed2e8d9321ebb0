// Part of the stand-in for Elvetor's API server (see ElvetorServer): the group chat calls (room list,
// banners with the list's tabs, a room picked at random, a group's details (with its share link) and settings, its message history, sending a message, the text check, a group's sing arena) and
// the private chat's (conversation_type "chat": a message to one user, the conversation's history);
// leaving a group, its creator dismissing it, and a room admin kicking a member.
// Messages themselves travel over MQTT; what is sent here is kept as the group's or the conversation's
// history. A private conversation belongs to the signed-in user of the request's token (or, with no
// server sign-in, to the device's token) and the peer t_uid.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class GroupChatRoutes implements ElvetorServer.Routes {

    private static final String[][] GROUPS = {
            {"g1001", "今晚聊聊音乐", "北京"}, {"g1002", "读书会", "上海"}, {"g1003", "夜猫子俱乐部", "广州"},
            {"g1004", "K歌擂台", "成都"}};
    /** The group with the sing arena (multimedia 1). */
    private static final String SING_ARENA_GROUP = "g1004";
    private static final String[] BLOCKED_WORDS = {"赌博", "代开发票"};
    /** The messages in one page of history. */
    private static final int HISTORY_PAGE = 20;

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/chatgroup/room_list/", GroupChatRoutes::roomList);
        routes.put("api/chatgroup/get_room_list/", GroupChatRoutes::roomList);
        routes.put("api/chatgroup/banners/", GroupChatRoutes::banners);
        routes.put("api/chatgroup/get_banner/", GroupChatRoutes::banners);
        routes.put("api/chatgroup/get_chat_group/", GroupChatRoutes::chatGroup);
        routes.put("api/chatgroup/quit_group/", GroupChatRoutes::quit);
        routes.put("api/chatgroup/quit_room/", GroupChatRoutes::quit);
        routes.put("api/chatgroup/dismiss_group/", GroupChatRoutes::dismiss);
        routes.put("api/chatgroup/kick_user/", GroupChatRoutes::kick);
        routes.put("api/chatgroup/random_chat_group/", GroupChatRoutes::randomGroup);
        routes.put("api/chatgroup/fetch_group_config/", GroupChatRoutes::config);
        routes.put("api/chatgroup/room_config/", GroupChatRoutes::config);
        routes.put("api/chatgroup/history/", GroupChatRoutes::history);
        routes.put("api/chatgroup/get_chat_history/", GroupChatRoutes::history);
        routes.put("api/chatgroup/send_chat_msg/", GroupChatRoutes::send);
        routes.put("api/chatgroup/update_group_notice/", GroupChatRoutes::updateNotice);
        routes.put("api/chatgroup/check_security/", GroupChatRoutes::checkSecurity);
        routes.put("api/chatgroup/check_content/", GroupChatRoutes::checkSecurity);
        // A group's sing arena: the store's "sing_arenas" record for group_id, or one not started.
        routes.put("api/chatgroup/get_sing_arena_info/", (request, store) -> {
            JsonObject arena = store.find("sing_arenas", "group_id", string(request.data(), "group_id"));
            if (arena == null) {
                arena = new JsonObject();
                arena.addProperty("group_id", string(request.data(), "group_id"));
                arena.addProperty("session_status", 0);
            }
            return Store.ok(arena.deepCopy());
        });
    }

    /**
     * The groups, made once per store; one call at a time, so calls that come together (the room
     * list's page and its preload of the next) never see them half made or made twice.
     */
    static synchronized List<JsonObject> groups(Store store) {
        List<JsonObject> all = store.all("chat_groups");
        if (all.isEmpty()) {
            for (int i = 0; i < GROUPS.length; i++) {
                JsonObject admin = new JsonObject();
                admin.addProperty("uid", 10001 + i);
                admin.addProperty("user_id", String.valueOf(10001 + i));
                admin.addProperty("nick_name", "群主" + (i + 1));
                admin.addProperty("user_icon", "");
                JsonObject topic = new JsonObject();
                topic.addProperty("text", GROUPS[i][1]);
                topic.addProperty("city", GROUPS[i][2]);
                topic.addProperty("color_start", "#FFD6CCFF");
                topic.addProperty("color_end", "#FFF3D2FB");
                topic.addProperty("topic_cover", "");
                JsonObject group = new JsonObject();
                group.addProperty("id", i + 1);
                group.addProperty("group_id", GROUPS[i][0]);
                group.addProperty("group_name", GROUPS[i][1]);
                group.addProperty("create_user_id", String.valueOf(10001 + i));
                group.addProperty("total_user_cnt", 30 - 5 * i);
                group.addProperty("is_chatroom", 1);
                group.add("topic", topic);
                group.add("group_admin", admin);
                JsonObject share = new JsonObject();
                share.addProperty("share_url", "http://127.0.0.1/share/group?group_id=" + GROUPS[i][0]);
                share.addProperty("share_friend_title", GROUPS[i][1]);
                share.addProperty("share_friend_desc", "邀请你加入群聊");
                group.add("share_info", share);
                if (SING_ARENA_GROUP.equals(GROUPS[i][0])) {
                    JsonArray multimedia = new JsonArray();
                    multimedia.add(1);
                    group.add("multimedia_list", multimedia);
                }
                all.add(group);
            }
        }
        return all;
    }

    static JsonObject group(Store store, String groupId) {
        for (JsonObject group : groups(store)) {
            if (group.get("group_id").getAsString().equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    private static String string(JsonObject data, String name) {
        JsonElement value = data.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Every group as a list item (item_type 1), all on one page. */
    private static JsonObject roomList(ElvetorServer.Request request, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject group : groups(store)) {
            JsonObject item = new JsonObject();
            item.addProperty("item_type", 1);
            item.add("item_info", group.deepCopy());
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("has_more", 0);
        info.addProperty("create_enable", 1);
        info.addProperty("got_like_num", 0);
        info.add("group_list", list);
        return Store.ok(info);
    }

    private static JsonObject banners(ElvetorServer.Request request, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject banner : store.all("banners")) {
            JsonObject item = new JsonObject();
            item.addProperty("picUrl", string(banner, "banner_image"));
            item.addProperty("title", "");
            item.addProperty("linkUri", string(banner, "open_url"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("banners", list);
        JsonObject tab = new JsonObject();
        tab.addProperty("tab_id", 1);
        tab.addProperty("tab_name", "推荐");
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        data.add("tabs", tabs);
        return Store.ok(data);
    }

    private static JsonObject chatGroup(ElvetorServer.Request request, Store store) {
        JsonObject group = group(store, string(request.data(), "group_id"));
        JsonObject data = new JsonObject();
        if (group == null) {
            // A group that is gone answers without group_infos, which the client reads as dismissed.
            data.addProperty("is_active", 0);
            return Store.ok(data);
        }
        data.add("group_infos", group.deepCopy());
        data.addProperty("is_active", 1);
        String self = signedIn(request, store);
        data.addProperty("is_group_admin", self != null && isAdmin(group, self) ? 1 : 0);
        return Store.ok(data);
    }

    /** The room's admins: its creator and its group_admin. */
    private static boolean isAdmin(JsonObject group, String uid) {
        JsonObject admin = group.getAsJsonObject("group_admin");
        return uid.equals(string(group, "create_user_id"))
                || admin != null && (uid.equals(string(admin, "uid")) || uid.equals(string(admin, "user_id")));
    }

    /** The signed-in user leaves the group: kept in the store's "group_quits". */
    private static JsonObject quit(ElvetorServer.Request request, Store store) {
        String groupId = string(request.data(), "group_id");
        String self = signedIn(request, store);
        if (group(store, groupId) == null) {
            return Store.envelope("G0001", "群聊不存在", null);
        }
        if (self == null) {
            return Store.envelope("U0001", "请先登录", null);
        }
        JsonObject left = new JsonObject();
        left.addProperty("group_id", groupId);
        left.addProperty("uid", self);
        store.add("group_quits", left);
        return Store.ok(new JsonObject());
    }

    /** The group's creator dismisses it: it leaves the store's groups. */
    private static JsonObject dismiss(ElvetorServer.Request request, Store store) {
        JsonObject group = group(store, string(request.data(), "group_id"));
        if (group == null) {
            return Store.envelope("G0001", "群聊不存在", null);
        }
        if (!string(group, "create_user_id").equals(signedIn(request, store))) {
            return Store.envelope("G0003", "只有群主可以解散本群", null);
        }
        groups(store).remove(group);
        return Store.ok(new JsonObject());
    }

    /** A room admin removes a member who is no admin (remove_uid): kept in the store's "group_kicks". */
    private static JsonObject kick(ElvetorServer.Request request, Store store) {
        String groupId = string(request.data(), "group_id");
        String removed = string(request.data(), "remove_uid");
        JsonObject group = group(store, groupId);
        String self = signedIn(request, store);
        if (group == null) {
            return Store.envelope("G0001", "群聊不存在", null);
        }
        if (self == null || !isAdmin(group, self)) {
            return Store.envelope("G0003", "只有管理员可以踢人", null);
        }
        JsonObject kick = new JsonObject();
        kick.addProperty("group_id", groupId);
        kick.addProperty("uid", removed);
        boolean removable = !removed.isEmpty() && !isAdmin(group, removed);
        if (removable) {
            store.add("group_kicks", kick);
        }
        JsonObject data = new JsonObject();
        data.addProperty("remove_result", removable ? 1 : 0);
        return Store.ok(data);
    }

    /** One of the store's groups, picked at random, as the chat page's random entry enters it. */
    static JsonObject randomGroup(ElvetorServer.Request request, Store store) {
        List<JsonObject> all = groups(store);
        JsonObject data = new JsonObject();
        data.add("group_infos", all.get(ThreadLocalRandom.current().nextInt(all.size())).deepCopy());
        data.addProperty("is_active", 1);
        return Store.ok(data);
    }

    /** The group's notice, as its creator sets it (kept under group_notice:<group_id>). */
    private static JsonObject updateNotice(ElvetorServer.Request request, Store store) {
        String groupId = string(request.data(), "group_id");
        String content = string(request.data(), "notice_content").trim();
        if (group(store, groupId) == null) {
            return Store.envelope("G0001", "群聊不存在", null);
        }
        if (content.isEmpty()) {
            return Store.envelope("G0002", "群公告不能为空", null);
        }
        store.put("group_notice:" + groupId, content);
        JsonObject data = new JsonObject();
        data.addProperty("notice_id", "n-" + groupId);
        data.addProperty("notice_content", content);
        data.addProperty("success", 1);
        return Store.ok(data);
    }

    private static JsonObject config(ElvetorServer.Request request, Store store) {
        if (group(store, string(request.data(), "group_id")) == null) {
            return Store.envelope("G0001", "群聊不存在", null);
        }
        // The room's gift box is the server's page of the store's gifts.
        JsonObject config = new JsonObject();
        config.addProperty("gift_box_link", System.getProperty(ElvetorServer.SERVER_PROPERTY) + GiftRoutes.GIFT_BOX_PAGE);
        return Store.ok(config);
    }

    /**
     * A page of the group's (or the conversation's) messages as sent, oldest first: the latest HISTORY_PAGE of those sent
     * before the request's timestamp (the oldest message the client holds; 0 for the latest).
     */
    private static JsonObject history(ElvetorServer.Request request, Store store) {
        String groupId = string(request.data(), "group_id");
        String key = groupId.isEmpty() && request.data().has("t_uid")
                ? conversation(request, store, string(request.data(), "t_uid")) : "chat_messages:" + groupId;
        long before = request.data().has("timestamp") ? request.data().get("timestamp").getAsLong() : 0;
        List<JsonObject> earlier = new ArrayList<>();
        for (JsonObject message : store.all(key)) {
            if (before == 0 || (message.has("send_time") && message.get("send_time").getAsLong() < before)) {
                earlier.add(message);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject message : earlier.subList(Math.max(0, earlier.size() - HISTORY_PAGE), earlier.size())) {
            list.add(message.deepCopy());
        }
        JsonObject data = new JsonObject();
        // A private conversation's user may not send while the store's "banned_users" holds them.
        String self = signedIn(request, store);
        data.addProperty("is_banned", groupId.isEmpty() && self != null && store.find("banned_users", "uid", self) != null ? 1 : 0);
        data.addProperty("has_more", earlier.size() > HISTORY_PAGE ? 1 : 0);
        data.add("msg_list", list);
        return Store.ok(data);
    }

    /** A text is secured (1) unless it holds one of the store's blocked words. */
    private static JsonObject checkSecurity(ElvetorServer.Request request, Store store) {
        String content = string(request.data(), "content");
        List<JsonObject> blocked = store.all("blocked_words");
        if (blocked.isEmpty()) {
            for (String text : BLOCKED_WORDS) {
                JsonObject word = new JsonObject();
                word.addProperty("word", text);
                blocked.add(word);
            }
        }
        int secured = 1;
        for (JsonObject word : blocked) {
            if (content.contains(string(word, "word"))) {
                secured = 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_secured", secured);
        return Store.ok(data);
    }

    /** Keeps the message (t_uid names the group) in its group's history and gives it an id. */
    private static JsonObject send(ElvetorServer.Request request, Store store) {
        JsonObject request_ = request.data();
        String groupId = string(request_, "t_uid");
        if ("chat".equals(string(request_, "conversation_type"))) {
            return sendPrivate(request, store);
        }
        if (group(store, groupId) == null) {
            return Store.envelope("G0001", "群聊不存在", null);
        }
        List<JsonObject> history = store.all("chat_messages:" + groupId);
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", groupId + "_" + (history.size() + 1));
        message.addProperty("send_time", System.currentTimeMillis());
        message.addProperty("content_type", request_.has("content_type") ? request_.get("content_type").getAsInt() : 0);
        if (request_.has("content")) {
            message.add("content", request_.get("content").deepCopy());
        }
        history.add(message);
        JsonObject result = new JsonObject();
        result.addProperty("error_code", 0);
        result.addProperty("error_msg", "");
        result.addProperty("roomId", groupId);
        result.add("msg", message.deepCopy());
        return Store.ok(result);
    }

    /** The signed-in user of the request's token, or null. */
    private static String signedIn(ElvetorServer.Request request, Store store) {
        return store.get("session:" + request.param("token"));
    }

    /** The store's key of the conversation between the request's user and the peer. */
    private static String conversation(ElvetorServer.Request request, Store store, String peer) {
        String self = signedIn(request, store);
        return "private_messages:" + (self == null ? "device:" + request.param("token") : self) + ":" + peer;
    }

    /** A message to one user (t_uid, a number): kept in the conversation and answered as kept. */
    private static JsonObject sendPrivate(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String peer = string(data, "t_uid");
        if (!peer.matches("\\d+")) {
            return Store.envelope("P0002", "t_uid must be a user id", null);
        }
        List<JsonObject> history = store.all(conversation(request, store, peer));
        JsonObject to = new JsonObject();
        to.addProperty("id", peer);
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", "p" + peer + "_" + (history.size() + 1));
        message.addProperty("send_time", System.currentTimeMillis());
        message.addProperty("content_type", data.has("content_type") ? data.get("content_type").getAsInt() : 0);
        if (data.has("content")) {
            message.add("content", data.get("content").deepCopy());
        }
        String self = signedIn(request, store);
        if (self != null) {
            JsonObject from = new JsonObject();
            from.addProperty("id", self);
            message.add("from", from);
        }
        message.add("to", to);
        history.add(message);
        JsonObject result = new JsonObject();
        result.addProperty("error_code", 0);
        result.addProperty("error_msg", "");
        result.add("msg", message.deepCopy());
        return Store.ok(result);
    }
}
