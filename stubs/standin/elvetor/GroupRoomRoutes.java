// Part of the stand-in for Elvetor's API server (see ElvetorServer): what a group room asks for as it
// opens (the replies to the signed-in user's messages, the flowers given to them that they have not
// seen, the gifts sent to them while away, the details of the shown messages, the senders' charm), and
// creating a topic group with its voice clip. The signed-in user is the one of the request's token.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class GroupRoomRoutes implements ElvetorServer.Routes {

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/chatgroup/fetch_recent_reply/", GroupRoomRoutes::recentReplies);
        routes.put("api/chatgroup/fetch_unread_likes/", GroupRoomRoutes::unreadLikes);
        routes.put("api/chatgroup/get_offline_gifts/", GroupRoomRoutes::offlineGifts);
        routes.put("api/chatgroup/get_msg_detail/", GroupRoomRoutes::messageDetails);
        routes.put("api/chatgroup/get_charm_data/", GroupRoomRoutes::charm);
        routes.put("api/chatroom/upload_audio_msg/", GroupRoomRoutes::uploadAudio);
        routes.put("api/chatgroup/create_topic/", GroupRoomRoutes::createTopic);
    }

    static String self(ElvetorServer.Request request, Store store) {
        String uid = store.get("session:" + request.param("token"));
        return uid == null ? "" : uid;
    }

    /** The records of the collection in the request's group_id that are for the signed-in user (to_uid). */
    private static List<JsonObject> mine(String collection, ElvetorServer.Request request, Store store) {
        String groupId = CoreRoutes.string(request.data(), "group_id");
        String self = self(request, store);
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject record : store.all(collection)) {
            if (groupId.equals(CoreRoutes.string(record, "group_id")) && self.equals(CoreRoutes.string(record, "to_uid"))) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * The replies that others gave to the signed-in user's messages in the group (the store's
     * "chat_replies": group_id, to_uid, and both messages as the app sends them with save_reply).
     */
    private static JsonObject recentReplies(ElvetorServer.Request request, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject reply : mine("chat_replies", request, store)) {
            JsonObject item = new JsonObject();
            item.addProperty("reply_message_from", CoreRoutes.string(reply, "reply_message_from"));
            item.addProperty("reply_message_to", CoreRoutes.string(reply, "reply_message_to"));
            list.add(item);
        }
        return Store.ok(list);
    }

    /**
     * The flowers given to the signed-in user in the group that they have not seen yet (the store's
     * "chat_likes": group_id, to_uid, user, read), marked seen as they are answered; with the
     * group's red packet banner items ("red_packet_banners": group_id, item, display_end_timestamp).
     */
    private static JsonObject unreadLikes(ElvetorServer.Request request, Store store) {
        JsonArray users = new JsonArray();
        for (JsonObject like : mine("chat_likes", request, store)) {
            if (like.has("read") && like.get("read").getAsBoolean()) {
                continue;
            }
            like.addProperty("read", true);
            if (like.has("user")) {
                users.add(like.get("user").deepCopy());
            }
        }
        JsonArray items = new JsonArray();
        long displayEnd = 0;
        String groupId = CoreRoutes.string(request.data(), "group_id");
        for (JsonObject banner : store.all("red_packet_banners")) {
            if (groupId.equals(CoreRoutes.string(banner, "group_id"))) {
                items.add(banner.get("item").deepCopy());
                displayEnd = Math.max(displayEnd, banner.get("display_end_timestamp").getAsLong());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("like_num", users.size());
        data.add("like_users", users);
        data.addProperty("display_end_timestamp", displayEnd);
        data.add("items", items);
        return Store.ok(data);
    }

    /**
     * The gifts sent to the signed-in user in the group while they were away (the store's
     * "offline_gifts": group_id, to_uid, and the gift as a room message carries it), handed over once.
     */
    private static JsonObject offlineGifts(ElvetorServer.Request request, Store store) {
        List<JsonObject> mine = mine("offline_gifts", request, store);
        JsonArray gifts = new JsonArray();
        for (JsonObject gift : mine) {
            JsonObject item = gift.deepCopy();
            item.remove("group_id");
            item.remove("to_uid");
            gifts.add(item);
        }
        synchronized (store) {
            store.all("offline_gifts").removeAll(mine);
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_more", 0);
        data.add("offline_gifts", gifts);
        return Store.ok(data);
    }

    /**
     * For each of msg_ids that the group's history holds: who sent it, and the flowers it got (the
     * store's "chat_likes" with its msg_id: how many, by whom, whether the signed-in user gave one).
     */
    private static JsonObject messageDetails(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String groupId = CoreRoutes.string(data, "group_id");
        String self = self(request, store);
        JsonArray infos = new JsonArray();
        JsonArray ids = data.has("msg_ids") && data.get("msg_ids").isJsonArray() ? data.getAsJsonArray("msg_ids") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject message = store.find("chat_messages:" + groupId, "msg_id", id.getAsString());
            if (message == null) {
                continue;
            }
            JsonArray likers = new JsonArray();
            int isLike = 0;
            for (JsonObject like : store.all("chat_likes")) {
                if (id.getAsString().equals(CoreRoutes.string(like, "msg_id"))) {
                    JsonObject user = like.has("user") ? like.getAsJsonObject("user") : new JsonObject();
                    likers.add(user.deepCopy());
                    if (!self.isEmpty() && self.equals(CoreRoutes.string(user, "user_id"))) {
                        isLike = 1;
                    }
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("msg_id", id.getAsString());
            info.addProperty("group_id", groupId);
            info.addProperty("msg_timestamp", message.has("send_time") ? message.get("send_time").getAsLong() : 0);
            info.addProperty("msg_type", message.has("content_type") ? message.get("content_type").getAsInt() : 0);
            info.addProperty("uid", message.has("from") ? CoreRoutes.string(message.getAsJsonObject("from"), "id") : "");
            info.addProperty("like_num", likers.size());
            info.addProperty("flower_count", likers.size());
            info.addProperty("is_like", isLike);
            info.add("like_user", likers);
            infos.add(info);
        }
        JsonObject answer = new JsonObject();
        answer.add("msg_infos", infos);
        return Store.ok(answer);
    }

    /** The charm of each of user_ids that the store's "charm" (uid, charm_value, charm_level) has, by uid. */
    private static JsonObject charm(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        JsonObject byUser = new JsonObject();
        JsonArray ids = data.has("user_ids") && data.get("user_ids").isJsonArray() ? data.getAsJsonArray("user_ids") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject charm = store.find("charm", "uid", id.getAsString());
            if (charm != null) {
                JsonObject value = new JsonObject();
                value.add("charm_value", charm.get("charm_value"));
                value.add("charm_level", charm.get("charm_level"));
                byUser.add(id.getAsString(), value);
            }
        }
        return Store.ok(byUser);
    }

    /** A voice clip for a room or a topic: kept like an upload (with its md5 and scene); answers its url. */
    private static JsonObject uploadAudio(ElvetorServer.Request request, Store store) {
        ElvetorServer.Upload clip = request.files.get("file");
        if (clip == null) {
            return Store.envelope("P0004", "no clip", null);
        }
        int id = store.all("uploads").size() + 1;
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("type", String.valueOf(request.param("type")));
        record.addProperty("data", request.param("data"));
        record.addProperty("name", clip.fileName);
        record.addProperty("size", clip.bytes.length);
        record.addProperty("url", PlatformRoutes.save(store, id, clip));
        store.add("uploads", record);
        JsonObject answer = new JsonObject();
        answer.addProperty("audio_url", record.get("url").getAsString());
        return Store.ok(answer);
    }

    /**
     * A new group on a topic (text) with its voice clip (audio, duration in seconds), made by the
     * signed-in user, beside the store's groups; answers its group_id.
     */
    private static JsonObject createTopic(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String text = CoreRoutes.string(data, "text").trim();
        if (text.isEmpty() || CoreRoutes.string(data, "audio").isEmpty()) {
            return Store.envelope("P0002", "a topic needs its text and its voice", null);
        }
        List<JsonObject> groups = GroupChatRoutes.groups(store);
        String self = self(request, store);
        String groupId = "g" + (1001 + groups.size());
        JsonObject admin = new JsonObject();
        admin.addProperty("user_id", self);
        admin.addProperty("nick_name", "");
        admin.addProperty("user_icon", "");
        JsonObject topic = new JsonObject();
        topic.addProperty("text", text);
        topic.addProperty("audio", CoreRoutes.string(data, "audio"));
        topic.add("duration", data.get("duration"));
        topic.addProperty("topic_cover", "");
        JsonObject group = new JsonObject();
        group.addProperty("id", groups.size() + 1);
        group.addProperty("group_id", groupId);
        group.addProperty("group_name", text);
        group.addProperty("create_user_id", self);
        group.addProperty("total_user_cnt", 1);
        group.addProperty("is_chatroom", 1);
        group.add("topic", topic);
        group.add("group_admin", admin);
        groups.add(group);
        JsonObject answer = new JsonObject();
        answer.addProperty("group_id", groupId);
        return Store.ok(answer);
    }
}
