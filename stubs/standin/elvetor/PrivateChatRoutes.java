// Part of the stand-in for Elvetor's API server (see ElvetorServer): the private chat's greeting
// hints, the phrases its strip offers to open a conversation with t_uid.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class PrivateChatRoutes implements ElvetorServer.Routes {

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        // The store's "hello_hints" (text, and t_uid for a hint meant for one user): those for t_uid
        // when it has any, else those for everyone.
        routes.put("api/get_hello_hints/", (request, store) -> {
            String peer = CoreRoutes.string(request.data(), "t_uid");
            JsonArray forPeer = new JsonArray();
            JsonArray forAll = new JsonArray();
            for (JsonObject hint : store.all("hello_hints")) {
                String to = CoreRoutes.string(hint, "t_uid");
                if (to.isEmpty()) {
                    forAll.add(CoreRoutes.string(hint, "text"));
                } else if (to.equals(peer)) {
                    forPeer.add(CoreRoutes.string(hint, "text"));
                }
            }
            return Store.ok(forPeer.size() > 0 ? forPeer : forAll);
        });
    }
}
