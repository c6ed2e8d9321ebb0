// Part of the stand-in for Elvetor's API server (see ElvetorServer): the gift panel's calls (a scene's
// gift list, sending a gift), a chat room's gift box page, and the wallet that pays for them. The
// wallet starts empty (nothing is bought here): a gift with a price is refused while the gold does
// not cover it; free gifts go through.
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
        JsonObject answer = new JsonObject();
        answer.addProperty("giftMsgId", store.all("gift_sends").size());
        return Store.ok(answer);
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
