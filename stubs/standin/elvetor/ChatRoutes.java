// Part of the stand-in for Elvetor's API server (see ElvetorServer): the calls of the chat and
// community screens (MQTT sign-in and the pongs to the app's pings, comments, voice comments,
// emoji panel, statistics upload, a user's profile for the private chat's title, blocking a
// private chat's partner).
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ChatRoutes implements ElvetorServer.Routes {

    /** The setting that names the MQTT broker the sign-in hands out (tcp://host:port). */
    static final String BROKER_PROPERTY = "elvetor.mqtt";
    /** Every client listens and publishes on one topic; the app keeps what belongs to its room. */
    static final String CHAT_TOPIC = "elvetor/chatroom";
    /**
     * The app-level ping's interval (seconds) that the sign-in hands out; the app restarts a link
     * that hears nothing for a minute (on the host's clock, which a test may run faster than real
     * time), and this stand-in answers each ping with its pong.
     */
    static final int PING_INTERVAL = 2;
    /** The client that answers pings on each broker, by the broker's address. */
    private static final Map<String, MqttAsyncClient> PING_ANSWERERS = new ConcurrentHashMap<>();

    /**
     * Publishes a room message to the topic as a push (a V8:Msg whose plain_data is the message),
     * through the broker that the sign-in hands out; with no broker there, no client hears it.
     */
    static void push(JsonObject message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject push = new JsonObject();
        push.addProperty("ts", System.currentTimeMillis() * 1000 * 1000);
        push.addProperty("msg_id", "push_" + CoreRoutes.string(message, "msg_id") + "_" + System.nanoTime());
        push.addProperty("ack", 0);
        push.addProperty("tag", "chatroom");
        push.addProperty("data_type", "V8:Msg");
        push.add("plain_data", messages);
        try {
            MqttClient client = new MqttClient(System.getProperty(BROKER_PROPERTY, "tcp://127.0.0.1:1883"),
                    MqttClient.generateClientId(), new MemoryPersistence());
            client.connect();
            client.publish(CHAT_TOPIC, push.toString().getBytes(StandardCharsets.UTF_8), 1, false);
            client.disconnect();
            client.close();
        } catch (MqttException e) {
            System.err.println("standin: no push, " + e);
        }
    }

    /**
     * Listens on the chat topic of the broker (once while that broker is up) and answers each ping
     * (tag "sys", data_type "ping") with a pong (resp_id the ping's msg_id) on the same topic.
     */
    static void answerPings(String broker) {
        PING_ANSWERERS.computeIfAbsent(broker, address -> {
            try {
                MqttAsyncClient client = new MqttAsyncClient(address, MqttAsyncClient.generateClientId(), new MemoryPersistence());
                client.setCallback(new MqttCallback() {
                    @Override
                    public void connectionLost(Throwable cause) {
                        PING_ANSWERERS.remove(address, client);
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) {
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                    }
                });
                client.connect().waitForCompletion(5_000);
                client.subscribe(CHAT_TOPIC, 0, (topic, message) -> pong(client, message)).waitForCompletion(5_000);
                return client;
            } catch (MqttException e) {
                System.err.println("standin: no ping answers, " + e);
                return null;
            }
        });
    }

    private static void pong(MqttAsyncClient client, MqttMessage message) throws MqttException {
        JsonElement parsed;
        try {
            parsed = com.google.gson.JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8));
        } catch (RuntimeException notJson) {
            return;
        }
        if (!parsed.isJsonObject()) {
            return;
        }
        JsonObject ping = parsed.getAsJsonObject();
        if (!"sys".equals(CoreRoutes.string(ping, "tag")) || !"ping".equals(CoreRoutes.string(ping, "data_type"))) {
            return;
        }
        JsonObject pong = new JsonObject();
        pong.addProperty("ts", System.currentTimeMillis() * 1000 * 1000);
        pong.addProperty("msg_id", "pong_" + System.nanoTime());
        pong.addProperty("resp_id", CoreRoutes.string(ping, "msg_id"));
        pong.addProperty("ack", 0);
        pong.addProperty("tag", "sys");
        pong.addProperty("data_type", "pong");
        pong.add("plain_data", new JsonObject());
        client.publish(CHAT_TOPIC, pong.toString().getBytes(StandardCharsets.UTF_8), 0, false);
    }

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/mqtt/auth/", ChatRoutes::mqttAuth);
        routes.put("api/check_banned/", (request, store) -> banned(request, store, null));
        routes.put("api/ban_chat/", (request, store) -> banned(request, store, "1"));
        routes.put("api/unban_chat/", (request, store) -> banned(request, store, "0"));
        routes.put("api/comment/list/", ChatRoutes::commentList);
        routes.put("api/comment/add/", ChatRoutes::commentAdd);
        routes.put("api/comment/favorite/", ChatRoutes::commentFavorite);
        routes.put("api/comment/delete/", ChatRoutes::commentDelete);
        routes.put("api/comment/reply/list/", ChatRoutes::replyList);
        routes.put("api/comment/audio/list/", ChatRoutes::audioList);
        routes.put("api/comment/score/", (request, store) -> Store.ok(new JsonObject()));
        routes.put("api/log/upload/", ChatRoutes::logUpload);
        routes.put("api/emoji/tabs/", (request, store) -> {
            JsonArray tabs = new JsonArray();
            store.all("emoji_tabs").forEach(tab -> tabs.add(tab.deepCopy()));
            return Store.ok(tabs);
        });
        routes.put("api/emoji/list/", ChatRoutes::emojiList);
        routes.put("api/user/info/", ChatRoutes::userInfo);
    }

    /** A user's profile (user_id): a signed-up account, else an author of the square's posts. */
    private static JsonObject userInfo(ElvetorServer.Request request, Store store) {
        String id = CoreRoutes.string(request.data(), "user_id");
        JsonObject user = store.find("accounts", "uid", id);
        if (user == null && id.matches("\\d+")) {
            user = SquareRoutes.author(store, Long.parseLong(id));
        }
        if (user == null) {
            return Store.envelope("U0004", "用户不存在", null);
        }
        JsonObject info = new JsonObject();
        info.addProperty("uid", Long.parseLong(id));
        info.addProperty("nick_name", CoreRoutes.string(user, "nick_name"));
        info.addProperty("user_icon", CoreRoutes.string(user, "user_icon"));
        info.addProperty("is_alived", intOf(user, "is_online", 0));
        return Store.ok(info);
    }

    /**
     * The broker's address, this client's topics and the ping interval; the client id comes from
     * the udid. The broker's pings are answered from then on.
     */
    private static JsonObject mqttAuth(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String udid = CoreRoutes.string(data, "udid");
        if (udid.isEmpty()) {
            return Store.envelope("M0001", "udid missing", null);
        }
        String broker = System.getProperty(BROKER_PROPERTY, "tcp://127.0.0.1:1883");
        answerPings(broker);
        JsonObject auth = new JsonObject();
        auth.addProperty("addr", broker);
        auth.addProperty("cid", "elvetor_" + udid);
        auth.addProperty("username", udid);
        auth.addProperty("password", CoreRoutes.string(data, "token"));
        auth.addProperty("topic", CHAT_TOPIC);
        auth.addProperty("sendTopic", CHAT_TOPIC);
        auth.addProperty("willTopic", "elvetor/will");
        auth.addProperty("pingInterval", PING_INTERVAL);
        auth.addProperty("pingStrategy", "");
        return Store.ok(auth);
    }

    private static long longOf(JsonObject data, String name) {
        JsonElement value = data.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    private static int intOf(JsonObject data, String name, int fallback) {
        JsonElement value = data.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    /** The video's top-level comments, newest first, a page at a time (page_index from 1). */
    private static JsonObject commentList(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        long cid = longOf(data, "cid");
        int size = Math.max(1, intOf(data, "page_size", intOf(data, "length", 10)));
        int index = Math.max(1, intOf(data, "page_index", 1));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject comment : store.all("comments")) {
            if (longOf(comment, "cid") == cid && longOf(comment, "root_comment_id") == 0) {
                all.add(0, comment);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            // Each comment shows its reply count and its first two replies.
            JsonObject comment = all.get(i).deepCopy();
            List<JsonObject> replies = replies(store, longOf(comment, "comment_id"));
            JsonArray preview = new JsonArray();
            for (int r = 0; r < Math.min(2, replies.size()); r++) {
                preview.add(replies.get(r).deepCopy());
            }
            comment.addProperty("reply_count", replies.size());
            comment.add("reply_comments", preview);
            page.add(comment);
        }
        JsonObject rsp = new JsonObject();
        rsp.add("comments", page);
        rsp.addProperty("comment_count", all.size());
        rsp.add("exclude", new JsonArray());
        return Store.ok(rsp);
    }

    /** Adds a comment (or a reply, when root_comment_id is set) and answers with it. */
    private static JsonObject commentAdd(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String content = CoreRoutes.string(data, "content");
        if (content.trim().isEmpty()) {
            return Store.envelope("C0001", "评论内容不能为空", null);
        }
        JsonObject comment = new JsonObject();
        long id = store.all("comments").size() + 1;
        comment.addProperty("comment_id", id);
        comment.addProperty("cid", longOf(data, "cid"));
        comment.addProperty("content", content);
        comment.addProperty("comment_type", intOf(data, "comment_type", 1));
        comment.addProperty("root_comment_id", longOf(data, "root_comment_id"));
        comment.addProperty("reply_to", longOf(data, "reply_to"));
        comment.addProperty("reply_to_uid", longOf(data, "reply_to_uid"));
        comment.addProperty("add_time", System.currentTimeMillis() / 1000);
        comment.addProperty("digg_num", 0);
        comment.addProperty("is_favorite", false);
        String udid = request.param("udid") == null ? "" : request.param("udid");
        comment.addProperty("udid", udid);
        // The writer is the session's user; a device without a session writes as v8用户.
        String uid = store.get("session:" + request.param("token"));
        JsonObject account = uid == null ? null : store.find("accounts", "uid", uid);
        if (account != null) {
            comment.addProperty("uid", Long.parseLong(uid));
            comment.addProperty("user_icon", CoreRoutes.string(account, "user_icon"));
        }
        comment.addProperty("nick_name", account == null ? "v8用户" : CoreRoutes.string(account, "nick_name"));
        store.add("comments", comment);
        return Store.ok(comment.deepCopy());
    }

    /** Likes (toggle_on true) or unlikes a comment; the count never goes below 0. */
    private static JsonObject commentFavorite(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        JsonObject comment = store.find("comments", "comment_id", String.valueOf(longOf(data, "comment_id")));
        if (comment == null) {
            return Store.envelope("C0002", "评论不存在", null);
        }
        boolean on = data.has("toggle_on") && data.get("toggle_on").getAsBoolean();
        boolean was = comment.has("is_favorite") && comment.get("is_favorite").getAsBoolean();
        if (on != was) {
            int count = intOf(comment, "digg_num", 0) + (on ? 1 : -1);
            comment.addProperty("digg_num", Math.max(0, count));
            comment.addProperty("is_favorite", on);
        }
        return Store.ok(new JsonObject());
    }

    private static JsonObject commentDelete(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String id = String.valueOf(longOf(data, "comment_id"));
        JsonObject comment = store.find("comments", "comment_id", id);
        if (comment == null) {
            return Store.envelope("C0002", "评论不存在", null);
        }
        store.all("comments").remove(comment);
        return Store.ok(new JsonObject());
    }

    /** The replies of one comment, oldest first, as an array. */
    private static JsonObject replyList(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        long root = longOf(data, "root_comment_id") != 0 ? longOf(data, "root_comment_id") : longOf(data, "comment_id");
        long after = longOf(data, "start_id");
        int size = Math.max(1, intOf(data, "length", 10));
        JsonArray replies = new JsonArray();
        for (JsonObject comment : replies(store, root)) {
            if (longOf(comment, "comment_id") > after && replies.size() < size) {
                replies.add(comment.deepCopy());
            }
        }
        return Store.ok(replies);
    }

    /** A comment's replies (root_comment_id), oldest first. */
    private static List<JsonObject> replies(Store store, long root) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : store.all("comments")) {
            if (root != 0 && longOf(comment, "root_comment_id") == root) {
                found.add(comment);
            }
        }
        return found;
    }

    /** A video's voice comments, a page at a time (page_index from 1), with their total. */
    private static JsonObject audioList(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        long vid = longOf(data, "vid");
        int size = Math.max(1, intOf(data, "page_size", 10));
        int index = Math.max(1, intOf(data, "page_index", 1));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject audio : store.all("audio_comments")) {
            if (longOf(audio, "vid") == vid) {
                all.add(audio);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            page.add(all.get(i).deepCopy());
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("total", all.size());
        rsp.add("comments", page);
        return Store.ok(rsp);
    }

    /** Keeps the uploaded statistics, each as {event_type, event_body, ts}. */
    private static JsonObject logUpload(ElvetorServer.Request request, Store store) {
        String raw = request.param("data");
        if (raw != null && !raw.isEmpty()) {
            JsonElement batch = com.google.gson.JsonParser.parseString(raw);
            if (batch.isJsonArray()) {
                for (JsonElement item : batch.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        store.add("logs", item.getAsJsonObject());
                    }
                }
            }
        }
        return Store.ok(new JsonObject());
    }

    /** One page of a tab's emojis (page from 1); has_more tells whether another follows. */
    private static JsonObject emojiList(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String tab = CoreRoutes.string(data, "tab_id");
        int size = Math.max(1, intOf(data, "page_size", 20));
        int index = Math.max(1, intOf(data, "page", 1));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject emoji : store.all("emojis")) {
            if (tab.isEmpty() || tab.equals(CoreRoutes.string(emoji, "tab_id"))) {
                all.add(emoji);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            items.add(all.get(i).deepCopy());
        }
        JsonObject rsp = new JsonObject();
        rsp.add("items", items);
        rsp.addProperty("has_more", index * size < all.size() ? 1 : 0);
        return Store.ok(rsp);
    }

    /** Whether the device's user blocks the partner t_uid (is_banned 1), after setting it when {@code set} is given. */
    private static JsonObject banned(ElvetorServer.Request request, Store store, String set) {
        String key = "banned:" + request.param("token") + ":" + CoreRoutes.string(request.data(), "t_uid");
        if (set != null) {
            store.put(key, set);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_banned", "1".equals(store.get(key)) ? 1 : 0);
        return Store.ok(data);
    }
}
