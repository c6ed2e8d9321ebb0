// Part of the stand-in for Elvetor's API server (see ElvetorServer): a private chat's voice line
// (part A2): the peer's line card, its price, and what a line of deposit_num units costs against the
// wallet's gold (GiftRoutes' wallet). Line holders are the store's "hotline_acceptors" (uid, icon,
// introduce, directed_match, and deposit_info: the line's price as the server sends it).
package standin.elvetor;

import com.google.gson.JsonObject;

import java.util.Map;

final class PrivateLineRoutes implements ElvetorServer.Routes {

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/hotline/acceptor_info/", (request, store) -> {
            JsonObject acceptor = acceptor(request, store);
            return acceptor == null ? Store.envelope("H0001", "no such line", null) : Store.ok(acceptor.deepCopy());
        });
        // No minutes are left over from an earlier deposit; the price is the line's.
        routes.put("api/hotline/pre_start/", (request, store) -> {
            JsonObject acceptor = acceptor(request, store);
            if (acceptor == null) {
                return Store.envelope("H0001", "no such line", null);
            }
            JsonObject minutes = new JsonObject();
            minutes.addProperty("second_remain", 0);
            minutes.addProperty("remain_str", "");
            JsonObject data = new JsonObject();
            data.add("minute_info", minutes);
            data.add("deposit_info", acceptor.get("deposit_info").deepCopy());
            return Store.ok(data);
        });
        // deposit_num units at the line's current price, and the wallet's gold.
        routes.put("api/hotline/pre_deposit/", (request, store) -> {
            JsonObject acceptor = acceptor(request, store);
            if (acceptor == null) {
                return Store.envelope("H0001", "no such line", null);
            }
            JsonObject deposit = acceptor.getAsJsonObject("deposit_info").deepCopy();
            int units = Math.max(1, request.data().has("deposit_num") ? request.data().get("deposit_num").getAsInt() : 1);
            deposit.addProperty("need_golds", units * deposit.get("cur_deposit_golds").getAsInt());
            deposit.addProperty("min_deposit_num", 1);
            deposit.addProperty("max_deposit_num", 10);
            JsonObject wallet = new JsonObject();
            wallet.addProperty("user_gold", GiftRoutes.walletRecord(store).get("gold").getAsLong());
            JsonObject data = new JsonObject();
            data.add("deposit_info", deposit);
            data.add("user_wallet", wallet);
            return Store.ok(data);
        });
    }

    private static JsonObject acceptor(ElvetorServer.Request request, Store store) {
        return store.find("hotline_acceptors", "uid", CoreRoutes.string(request.data(), "acceptor_uid"));
    }
}
