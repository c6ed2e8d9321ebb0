// Part of the stand-in for Elvetor's API server (see ElvetorServer): what a user does in and around
// the group rooms: a flower (send_like) or a dislike (send_dislike) on a message, a welcome to a
// newcomer, a message fetched by its id, the people a gift can go to, the users nearby, closing a
// private chat, the flowers the user got, and a room picked at random from the room list. Each is
// kept in or answered from the store; the signed-in user is the one of the request's token.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomActionRoutes implements ElvetorServer.Routes {

    /** The people in one page of gift receivers, and of users nearby. */
    private static final int PAGE = 20;

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/chatgroup/send_like/", RoomActionRoutes::like);
        routes.put("api/chatgroup/send_dislike/", RoomActionRoutes::dislike);
        routes.put("api/chatgroup/send_welcome/", RoomActionRoutes::welcome);
        routes.put("api/chatgroup/get_reply_msg/", RoomActionRoutes::message);
        routes.put("api/chatgroup/get_gift_receivers/", RoomActionRoutes::giftReceivers);
        routes.put("api/chatgroup/fetch_near_by_users/", RoomActionRoutes::nearBy);
        routes.put("api/chatgroup/close_chat/", RoomActionRoutes::closeChat);
        routes.put("api/chatgroup/like_num/", RoomActionRoutes::likeNum);
        routes.put("api/chatgroup/random_group/", GroupChatRoutes::randomGroup);
    }

    /** A user as the rooms show them: uid, with the name and icon of the store's account (or user). */
    private static JsonObject user(Store store, String uid) {
        JsonObject account = store.find("accounts", "uid", uid);
        if (account == null) {
            account = store.find("users", "uid", uid);
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid.matches("\\d+") ? Long.parseLong(uid) : 0);
        user.addProperty("user_id", uid);
        user.addProperty("nick_name", account == null ? "" : CoreRoutes.string(account, "nick_name"));
        user.addProperty("user_icon", account == null ? "" : CoreRoutes.string(account, "user_icon"));
        return user;
    }

    /**
     * The signed-in user's flower on msg_id of group_id, for its sender (like_uid), kept in the store's
     * "chat_likes" (once a user and message); answers the message's flowers.
     */
    private static JsonObject like(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String groupId = CoreRoutes.string(data, "group_id");
        String msgId = CoreRoutes.string(data, "msg_id");
        String self = GroupRoomRoutes.self(request, store);
        if (self.isEmpty()) {
            return Store.envelope("U0001", "请登录", null);
        }
        JsonArray likers = new JsonArray();
        boolean given = false;
        synchronized (store) {
            for (JsonObject like : store.all("chat_likes")) {
                if (msgId.equals(CoreRoutes.string(like, "msg_id"))) {
                    JsonObject user = like.has("user") ? like.getAsJsonObject("user") : new JsonObject();
                    likers.add(user.deepCopy());
                    given |= self.equals(CoreRoutes.string(user, "user_id"));
                }
            }
            if (!given) {
                JsonObject like = new JsonObject();
                like.addProperty("group_id", groupId);
                like.addProperty("msg_id", msgId);
                like.addProperty("to_uid", CoreRoutes.string(data, "like_uid"));
                like.add("user", user(store, self));
                like.addProperty("read", false);
                for (String field : new String[]{"session_id", "send_source"}) {
                    if (data.has(field)) {
                        like.add(field, data.get(field));
                    }
                }
                store.add("chat_likes", like);
                likers.add(like.get("user").deepCopy());
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("msg_id", msgId);
        info.addProperty("group_id", groupId);
        info.addProperty("uid", CoreRoutes.string(data, "like_uid"));
        info.addProperty("like_num", likers.size());
        info.addProperty("flower_count", likers.size());
        info.addProperty("is_like", 1);
        info.add("like_user", likers);
        return Store.ok(info);
    }

    /** The signed-in user's dislike of msg_id (by dislike_uid), kept in "chat_dislikes": result false for a second one. */
    private static JsonObject dislike(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String msgId = CoreRoutes.string(data, "msg_id");
        String self = GroupRoomRoutes.self(request, store);
        boolean kept = false;
        synchronized (store) {
            boolean before = false;
            for (JsonObject dislike : store.all("chat_dislikes")) {
                before |= msgId.equals(CoreRoutes.string(dislike, "msg_id")) && self.equals(CoreRoutes.string(dislike, "uid"));
            }
            if (!self.isEmpty() && !before) {
                JsonObject dislike = new JsonObject();
                dislike.addProperty("group_id", CoreRoutes.string(data, "group_id"));
                dislike.addProperty("msg_id", msgId);
                dislike.addProperty("to_uid", CoreRoutes.string(data, "dislike_uid"));
                dislike.addProperty("uid", self);
                if (data.has("session_id")) {
                    dislike.add("session_id", data.get("session_id"));
                }
                store.add("chat_dislikes", dislike);
                kept = true;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", kept);
        return Store.ok(result);
    }

    /** A welcome to a newcomer of group_id (t_uid: the welcome tip's message), kept in "chat_welcomes". */
    private static JsonObject welcome(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        if (GroupChatRoutes.group(store, CoreRoutes.string(data, "group_id")) == null) {
            return Store.envelope("G0001", "群聊不存在", null);
        }
        JsonObject welcome = new JsonObject();
        welcome.addProperty("group_id", CoreRoutes.string(data, "group_id"));
        welcome.addProperty("t_uid", CoreRoutes.string(data, "t_uid"));
        welcome.addProperty("uid", GroupRoomRoutes.self(request, store).isEmpty() ? CoreRoutes.string(data, "uid") : GroupRoomRoutes.self(request, store));
        store.add("chat_welcomes", welcome);
        return Store.ok(new JsonObject());
    }

    /** The message msg_id as a room's history keeps it (msg_info), or no msg_info when no room has it. */
    private static JsonObject message(ElvetorServer.Request request, Store store) {
        String msgId = CoreRoutes.string(request.data(), "msg_id");
        JsonObject data = new JsonObject();
        for (JsonObject group : GroupChatRoutes.groups(store)) {
            JsonObject message = store.find("chat_messages:" + CoreRoutes.string(group, "group_id"), "msg_id", msgId);
            if (message != null) {
                data.add("msg_info", message.deepCopy());
                break;
            }
        }
        data.addProperty("time", System.currentTimeMillis() / 1000);
        return Store.ok(data);
    }

    /**
     * The people of group_id a gift can go to, page page_index (from 0): the room's admin and each
     * sender of its history, the signed-in user left out.
     */
    private static JsonObject giftReceivers(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String groupId = CoreRoutes.string(data, "group_id");
        JsonObject group = GroupChatRoutes.group(store, groupId);
        Set<String> uids = new LinkedHashSet<>();
        if (group != null && group.has("group_admin")) {
            uids.add(CoreRoutes.string(group.getAsJsonObject("group_admin"), "user_id"));
        }
        for (JsonObject message : new ArrayList<>(store.all("chat_messages:" + groupId))) {
            if (message.has("from") && message.get("from").isJsonObject()) {
                uids.add(CoreRoutes.string(message.getAsJsonObject("from"), "id"));
            }
        }
        uids.remove(GroupRoomRoutes.self(request, store));
        uids.remove("");
        List<String> all = new ArrayList<>(uids);
        int page = data.has("page_index") ? data.get("page_index").getAsInt() : 0;
        JsonArray receivers = new JsonArray();
        for (int i = Math.max(0, page * PAGE); i < all.size() && receivers.size() < PAGE; i++) {
            receivers.add(user(store, all.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("has_more", (page + 1) * PAGE < all.size() ? 1 : 0);
        answer.add("receivers", receivers);
        return Store.ok(answer);
    }

    /**
     * Page page_index (from 0) of the store's users, the signed-in user left out, each at an unknown
     * distance (-1: the store keeps a user's city, not where they are); the session goes on.
     */
    private static JsonObject nearBy(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String self = GroupRoomRoutes.self(request, store);
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject user : store.all("users")) {
            if (!self.equals(CoreRoutes.string(user, "uid"))) {
                others.add(user);
            }
        }
        int page = data.has("page_index") ? data.get("page_index").getAsInt() : 0;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, page * PAGE); i < others.size() && list.size() < PAGE; i++) {
            JsonObject user = others.get(i);
            JsonObject item = user(store, CoreRoutes.string(user, "uid"));
            item.remove("user_id");
            item.add("sex", user.get("sex"));
            item.addProperty("city", CoreRoutes.string(user, "location"));
            item.addProperty("distance", -1);
            item.addProperty("description", CoreRoutes.string(user, "description"));
            item.addProperty("impression_id", "nearby-" + CoreRoutes.string(user, "uid"));
            list.add(item);
        }
        String session = CoreRoutes.string(data, "session_id");
        JsonObject answer = new JsonObject();
        answer.add("user_list", list);
        answer.addProperty("has_more", (page + 1) * PAGE < others.size() ? 1 : 0);
        answer.addProperty("session_id", session.isEmpty() ? "nearby-" + System.currentTimeMillis() : session);
        return Store.ok(answer);
    }

    /** The private chat with t_uid is closed for the signed-in user (or the device): kept with its time. */
    private static JsonObject closeChat(ElvetorServer.Request request, Store store) {
        String self = GroupRoomRoutes.self(request, store);
        String owner = self.isEmpty() ? "device:" + request.param("token") : self;
        store.put("chat_closed:" + owner + ":" + CoreRoutes.string(request.data(), "t_uid"),
                String.valueOf(System.currentTimeMillis()));
        return Store.ok(new JsonObject());
    }

    /** The flowers given to the signed-in user in every room ("chat_likes"), and how many are unseen. */
    private static JsonObject likeNum(ElvetorServer.Request request, Store store) {
        String self = GroupRoomRoutes.self(request, store);
        long got = 0;
        long unseen = 0;
        for (JsonObject like : new ArrayList<>(store.all("chat_likes"))) {
            if (self.equals(CoreRoutes.string(like, "to_uid"))) {
                got++;
                if (!like.has("read") || !like.get("read").getAsBoolean()) {
                    unseen++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("got_like_num", got);
        data.addProperty("add_like_num", unseen);
        return Store.ok(data);
    }
}
