// Part of the stand-in for Elvetor's API server (see ElvetorServer): the anchor's calls around a
// show, beside LiveRoutes' start and stop: the room's update (its cover, its place) and the state of
// the anchor's page (in front or in the background) during a show.
package standin.elvetor;

import com.google.gson.JsonObject;

import java.util.Map;

final class LivePushRoutes implements ElvetorServer.Routes {
    private static final String[] ROOM_FIELDS = {"cover_img", "location", "longitude", "latitude"};

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        // The fields that the request sets, in the signed-in anchor's room (or the one that
        // room/mine gave this device).
        routes.put("api/live/room/update/", (request, store) -> {
            JsonObject room = anchorRoom(store, store.get("session:" + request.param("token")));
            if (room == null) {
                room = store.find("rooms", "room_id", store.get("anchor_room:" + request.param("token")));
            }
            if (room == null) {
                return Store.envelope("L0001", "直播间不存在", null);
            }
            JsonObject data = request.data();
            for (String field : ROOM_FIELDS) {
                if (data.has(field) && !data.get(field).isJsonNull()) {
                    room.add(field, data.get(field).deepCopy());
                }
            }
            return Store.ok(new JsonObject());
        });
        // app_state (0 in front, 1 in the background) of the room whose show is show_id.
        routes.put("api/live/room/app_state/", (request, store) -> {
            JsonObject room = store.find("rooms", "show_id", CoreRoutes.string(request.data(), "show_id"));
            if (room == null) {
                return Store.envelope("L0001", "直播不存在", null);
            }
            room.add("app_state", request.data().get("app_state"));
            return Store.ok(new JsonObject());
        });
    }

    private static JsonObject anchorRoom(Store store, String uid) {
        for (JsonObject room : store.all("rooms")) {
            if (uid != null && room.has("anchor") && uid.equals(CoreRoutes.string(room.getAsJsonObject("anchor"), "uid"))) {
                return room;
            }
        }
        return null;
    }
}
