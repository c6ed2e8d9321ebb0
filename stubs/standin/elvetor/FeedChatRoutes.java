// Part of the stand-in for Elvetor's API server (see ElvetorServer): the home feed's video chat.
// The chats on offer are the store's "feed_chats" (vid, room_name, and the room owner's user_id,
// udid, nick_name); an ask to watch together is kept in "feed_chat_asks", the end of a chat in
// "feed_chat_ends" (with the call's path). The owner's answer travels over MQTT, not through here.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class FeedChatRoutes implements ElvetorServer.Routes {

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("feed/chat/fetch_users", (request, store) -> {
            JsonArray chats = new JsonArray();
            store.all("feed_chats").forEach(chat -> chats.add(chat.deepCopy()));
            return Store.ok(chats);
        });
        routes.put("feed/chat/get_user_info", (request, store) -> {
            JsonObject owner = store.find("feed_chats", "user_id", CoreRoutes.string(request.data(), "user_id"));
            return owner == null ? Store.envelope("U0004", "用户不存在", null) : Store.ok(owner.deepCopy());
        });
        routes.put("feed/chat/ask_together", (request, store) -> {
            JsonObject chat = store.find("feed_chats", "user_id", CoreRoutes.string(request.data(), "room_owner_uid"));
            if (chat == null) {
                return Store.envelope("U0004", "用户不存在", null);
            }
            store.add("feed_chat_asks", request.data());
            JsonObject room = new JsonObject();
            room.add("room_name", chat.get("room_name"));
            room.addProperty("room_token", "token_" + CoreRoutes.string(chat, "room_name"));
            room.addProperty("watch_chat_creating_timeout", 30);
            return Store.ok(room);
        });
        for (String end : new String[]{"feed/chat/finish_connect", "feed/chat/finish_rtc"}) {
            routes.put(end, (request, store) -> {
                JsonObject record = request.data();
                record.addProperty("path", end);
                store.add("feed_chat_ends", record);
                JsonObject result = new JsonObject();
                result.addProperty("result", true);
                return Store.ok(result);
            });
        }
    }
}
