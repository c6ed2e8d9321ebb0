// Part of the stand-in for Elvetor's API server (see ElvetorServer): the gift panel's calls (a scene's
// gift list, sending a gift), a chat room's gift box page, and the wallet that pays for them. The
// wallet starts empty (nothing is bought here): a gift with a price is refused while the gold does
// not cover it; free gifts go through. A gift sent in a group room becomes the room's gift message,
// kept in its history and pushed to the rooms' topic, as every member's room hears it.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class GiftRoutes implements ElvetorServer.Routes {

    /** id, name, price (gold), gtype (1 combo, 2 large), special_type (1 the chat group's flower). */
    private static final Object[][] GIFTS = {
            {1L, "小花", 0, 0, 1}, {2L, "棒棒糖", 0, 1, 0}, {3L, "爱心", 10, 1, 0}, {4L, "跑车", 500, 2, 0}};

    /** The path of the gift box page, a chat room's gift_box_link (ElvetorServer serves it). */
    static final String GIFT_BOX_PAGE = "h5/gift_box";

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/gift/list/", GiftRoutes::list);
        routes.put("api/gift/send/", GiftRoutes::send);
        routes.put("api/charge/wallet/", GiftRoutes::wallet);
    }

    private static synchronized List<JsonObject> gifts(Store store) {
        List<JsonObject> all = store.all("gifts");
        if (all.isEmpty()) {
            for (Object[] row : GIFTS) {
                JsonObject gift = new JsonObject();
                gift.addProperty("gift_id", (Long) row[0]);
                gift.addProperty("name", (String) row[1]);
                gift.addProperty("price", (Integer) row[2]);
                gift.addProperty("gtype", (Integer) row[3]);
                gift.addProperty("special_type", (Integer) row[4]);
                gift.addProperty("gift_image_url", "");
                all.add(gift);
            }
        }
        return all;
    }

    /** The gift box page: the store's gifts, each with its name and price. */
    static String giftBoxPage(Store store) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>礼物盒</title></head>"
                + "<body><h1>礼物盒</h1><ul>");
        for (JsonObject gift : gifts(store)) {
            long price = number(gift, "price");
            page.append("<li>").append(gift.get("name").getAsString()).append(" ")
                    .append(price == 0 ? "免费" : price + "金币").append("</li>");
        }
        return page.append("</ul></body></html>").toString();
    }

    /** The user's wallet record (gold, vcoin), made empty on first use. */
    static synchronized JsonObject walletRecord(Store store) {
        List<JsonObject> wallets = store.all("wallet");
        if (wallets.isEmpty()) {
            JsonObject wallet = new JsonObject();
            wallet.addProperty("uid", "");
            wallet.addProperty("gold", 0L);
            wallet.addProperty("vcoin", 0L);
            wallet.addProperty("diamond", 0L);
            wallets.add(wallet);
        }
        return wallets.get(0);
    }

    private static long number(JsonObject data, String name) {
        JsonElement value = data.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    private static JsonObject list(ElvetorServer.Request request, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject gift : gifts(store)) {
            list.add(gift.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("gifts", list);
        data.add("default_count", new JsonArray());
        data.addProperty("activity_text", "");
        return Store.ok(data);
    }

    /** Pays price x count out of the wallet's gold and keeps the gift with its sender; refused when the gold is short. */
    private static JsonObject send(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        long giftId = number(data, "gift_id");
        long count = Math.max(1, number(data, "count"));
        JsonObject gift = null;
        for (JsonObject candidate : gifts(store)) {
            if (candidate.get("gift_id").getAsLong() == giftId) {
                gift = candidate;
            }
        }
        if (gift == null) {
            return Store.envelope("X0002", "礼物不存在", null);
        }
        JsonObject wallet = walletRecord(store);
        long cost = gift.get("price").getAsLong() * count;
        long gold = wallet.get("gold").getAsLong();
        if (cost > gold) {
            return Store.envelope("X0001", "余额不足，请先充值", null);
        }
        wallet.addProperty("gold", gold - cost);
        JsonObject record = data.deepCopy();
        record.addProperty("cost", cost);
        if (!record.has("uid")) {
            // The sender: the session's account.
            String uid = store.get("session:" + request.param("token"));
            record.addProperty("uid", uid == null ? "" : uid);
        }
        store.add("gift_sends", record);
        if (record.has("group_id")) {
            roomGift(store, record, gift, count, cost);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("giftMsgId", store.all("gift_sends").size());
        return Store.ok(answer);
    }

    /**
     * The group room's gift message (content_type 1, msg_type 6, the gift with its sender and receiver
     * in the content's extra, as GiftMsg reads it), kept in the group's history and published as a
     * push; the gift's charm (its gold) adds to the receiver's charm in the store.
     */
    private static void roomGift(Store store, JsonObject record, JsonObject gift, long count, long cost) {
        String groupId = CoreRoutes.string(record, "group_id");
        String to = CoreRoutes.string(record, "t_uid");
        JsonObject charm = store.find("charm", "uid", to);
        if (charm == null) {
            charm = new JsonObject();
            charm.addProperty("uid", to);
            charm.addProperty("charm_value", 0L);
            charm.addProperty("charm_level", 0);
            store.add("charm", charm);
        }
        charm.addProperty("charm_value", charm.get("charm_value").getAsLong() + cost);
        // The card's colours: the store's gifts carry none, so every gift has one dark pair (white reads on it).
        JsonObject colours = new JsonObject();
        colours.addProperty("start", "#8E2A5A");
        colours.addProperty("end", "#5B2A86");
        JsonObject sent = new JsonObject();
        sent.add("gfid", gift.get("gift_id"));
        sent.add("gname", gift.get("name"));
        sent.addProperty("gcnt", count);
        sent.add("price", gift.get("price"));
        sent.addProperty("image_url", CoreRoutes.string(gift, "gift_image_url"));
        sent.addProperty("charm_value", cost);
        sent.add("bg_color", colours);
        JsonObject from = member(store, CoreRoutes.string(record, "uid"));
        JsonObject receiver = member(store, to);
        receiver.add("charm_value", charm.get("charm_value"));
        receiver.add("charm_level", charm.get("charm_level"));
        JsonObject extra = new JsonObject();
        extra.addProperty("msg_type", 6);
        extra.add("gift_id", gift.get("gift_id"));
        extra.add("from_user", from);
        extra.add("to_user", receiver);
        extra.add("gift", sent);
        for (String field : new String[]{"session_id", "send_source"}) {
            if (record.has(field)) {
                extra.add(field, record.get(field));
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("body", "");
        content.add("extra", extra);
        JsonObject sender = new JsonObject();
        sender.add("id", from.get("s_uid"));
        JsonObject senderExtra = new JsonObject();
        senderExtra.add("name", from.get("nick_name"));
        senderExtra.add("portrait", from.get("user_icon"));
        sender.add("extra", senderExtra);
        JsonObject room = new JsonObject();
        room.addProperty("id", groupId);
        List<JsonObject> history = store.all("chat_messages:" + groupId);
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", groupId + "_" + (history.size() + 1));
        message.addProperty("content_type", 1);
        message.addProperty("send_time", System.currentTimeMillis());
        message.add("content", content);
        message.add("from", sender);
        message.add("to", room);
        history.add(message);
        ChatRoutes.push(message.deepCopy());
    }

    /** A member as a gift message names them: uid, with the name and icon of the store's account. */
    private static JsonObject member(Store store, String uid) {
        JsonObject account = store.find("accounts", "uid", uid);
        JsonObject member = new JsonObject();
        member.addProperty("uid", uid.matches("\\d+") ? Long.parseLong(uid) : 0);
        member.addProperty("s_uid", uid);
        member.addProperty("nick_name", account == null ? "" : CoreRoutes.string(account, "nick_name"));
        member.addProperty("user_icon", account == null ? "" : CoreRoutes.string(account, "user_icon"));
        return member;
    }

    private static JsonObject wallet(ElvetorServer.Request request, Store store) {
        JsonObject rate = new JsonObject();
        rate.addProperty("gold", 10);
        rate.addProperty("vcoin", 1);
        JsonObject data = new JsonObject();
        data.add("wallet", walletRecord(store).deepCopy());
        data.add("exchange_rate", rate);
        return Store.ok(data);
    }
}
