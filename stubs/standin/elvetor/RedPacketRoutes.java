// Part of the stand-in for Elvetor's API server (see ElvetorServer): opening a group room's red packet.
// The store's "red_packets" hold each packet (red_envelope_id, group_id, uid of its sender, money_type,
// amount, count of shares) with its "opened" list (uid, amount); the signed-in user is the one of the
// request's token.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class RedPacketRoutes implements ElvetorServer.Routes {

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/chatgroup/open_red_packet/", RedPacketRoutes::open);
    }

    /**
     * The user's share of the packet (red_envelope_id in group_id): what they took before, else an
     * even part of what is left (the last share takes the rest), kept in its "opened"; none when all
     * shares are taken.
     */
    private static JsonObject open(ElvetorServer.Request request, Store store) {
        String self = store.get("session:" + request.param("token"));
        if (self == null) {
            return Store.envelope("U0001", "请先登录", null);
        }
        JsonObject data = request.data();
        JsonObject packet = store.find("red_packets", "red_envelope_id", CoreRoutes.string(data, "red_envelope_id"));
        if (packet == null || !CoreRoutes.string(packet, "group_id").equals(CoreRoutes.string(data, "group_id"))) {
            return Store.envelope("R0001", "红包不存在", null);
        }
        JsonObject answer = new JsonObject();
        answer.add("money_type", packet.get("money_type"));
        synchronized (store) {
            if (!packet.has("opened")) {
                packet.add("opened", new JsonArray());
            }
            JsonArray opened = packet.getAsJsonArray("opened");
            long taken = 0;
            for (JsonElement share : opened) {
                JsonObject mine = share.getAsJsonObject();
                if (self.equals(CoreRoutes.string(mine, "uid"))) {
                    answer.addProperty("is_received", 1);
                    answer.add("got_number", mine.get("amount"));
                    return Store.ok(answer);
                }
                taken += mine.get("amount").getAsLong();
            }
            int left = packet.get("count").getAsInt() - opened.size();
            if (left <= 0) {
                answer.addProperty("is_received", 0);
                answer.addProperty("got_number", 0);
                answer.addProperty("miss_content", "手慢了，红包派完了");
                return Store.ok(answer);
            }
            long rest = packet.get("amount").getAsLong() - taken;
            long amount = left == 1 ? rest : rest / left;
            JsonObject share = new JsonObject();
            share.addProperty("uid", self);
            share.addProperty("amount", amount);
            opened.add(share);
            answer.addProperty("is_received", 1);
            answer.addProperty("got_number", amount);
        }
        return Store.ok(answer);
    }
}
