// Part of the stand-in for Elvetor's API server (see ElvetorServer): the live hall's calls.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class LiveRoutes implements ElvetorServer.Routes {
    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/live/room/list/", LiveRoutes::roomList);
        routes.put("api/live/room/info/", LiveRoutes::roomInfo);
        routes.put("api/live/banner/list/", (request, store) -> {
            JsonArray list = new JsonArray();
            store.all("banners").forEach(item -> list.add(item.deepCopy()));
            JsonObject rsp = new JsonObject();
            rsp.add("banner_list", list);
            return Store.ok(rsp);
        });
    }

    /**
     * One page of live rooms, most watched first: page_index and page_size of the request choose
     * it; has_more tells whether another page follows.
     */
    private static JsonObject roomList(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        int page = data.has("page_index") ? data.get("page_index").getAsInt() : 0;
        int size = data.has("page_size") && data.get("page_size").getAsInt() > 0 ? data.get("page_size").getAsInt() : 10;
        JsonArray shows = store.page("rooms", page, size);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("page_index", page);
        rsp.addProperty("has_more", (page + 1) * size < store.all("rooms").size() ? 1 : 0);
        rsp.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        rsp.addProperty("new_count", 0);
        rsp.add("shows", shows);
        return Store.ok(rsp);
    }

    /** The room that room_id names, under "room". */
    private static JsonObject roomInfo(ElvetorServer.Request request, Store store) {
        String roomId = CoreRoutes.string(request.data(), "room_id");
        JsonObject room = store.find("rooms", "room_id", roomId);
        if (room == null) {
            return Store.envelope("L0001", "直播间不存在", null);
        }
        JsonObject rsp = new JsonObject();
        rsp.add("room", room.deepCopy());
        return Store.ok(rsp);
    }
}
