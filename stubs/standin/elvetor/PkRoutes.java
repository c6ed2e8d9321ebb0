// Part of the stand-in for Elvetor's API server (see ElvetorServer): the anchors' PK calls
// (check, random match, invitations and their answers, exit, settings, the invite list).
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class PkRoutes implements ElvetorServer.Routes {
    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/live/pk/check/", (request, store) -> {
            // An anchor in "pk_banned" has no PK right (refuse_type 1); everyone else has.
            String uid = self(request, store);
            boolean banned = store.find("pk_banned", "uid", uid) != null;
            JsonObject rsp = new JsonObject();
            rsp.addProperty("uid", uid.isEmpty() ? 0 : Long.parseLong(uid));
            rsp.addProperty("pk_right", banned ? 0 : 1);
            rsp.addProperty("refuse_type", banned ? 1 : 0);
            return Store.ok(rsp);
        });
        routes.put("api/live/pk/random/", (request, store) -> {
            // One anchor picked at random among those who are live and take invitations.
            List<JsonObject> free = invitable(store, self(request, store));
            if (free.isEmpty()) {
                return Store.envelope("P0002", "暂无匹配主播", null);
            }
            return Store.ok(free.get(ThreadLocalRandom.current().nextInt(free.size())).deepCopy());
        });
        routes.put("api/live/pk/invite/list/", (request, store) -> {
            // A page (page, page_size) of the anchors this one may invite.
            JsonObject data = request.data();
            int page = data.has("page") ? data.get("page").getAsInt() : 0;
            int size = data.has("page_size") && data.get("page_size").getAsInt() > 0 ? data.get("page_size").getAsInt() : 20;
            List<JsonObject> free = invitable(store, self(request, store));
            JsonArray users = new JsonArray();
            for (int i = page * size; i < free.size() && users.size() < size; i++) {
                users.add(free.get(i).deepCopy());
            }
            JsonObject rsp = new JsonObject();
            rsp.add("users", users);
            return Store.ok(rsp);
        });
        routes.put("api/live/pk/invite/", (request, store) -> {
            // Opens a PK session from uid to invited_uid, which must be invitable.
            JsonObject data = request.data();
            String from = self(request, store);
            String to = CoreRoutes.string(data, "invited_uid");
            boolean known = false;
            for (JsonObject anchor : invitable(store, from)) {
                known |= String.valueOf(anchor.get("uid").getAsLong()).equals(to);
            }
            if (!known) {
                return Store.envelope("P0003", "对方暂时无法PK", null);
            }
            JsonObject session = new JsonObject();
            session.addProperty("session_id", "pk_" + (store.all("pk_sessions").size() + 1));
            session.addProperty("uid", from);
            session.addProperty("invited_uid", to);
            session.addProperty("state", 0);
            store.add("pk_sessions", session);
            return Store.ok(session.deepCopy());
        });
        routes.put("api/live/pk/accept/", (request, store) -> setState(request, store, 1));
        routes.put("api/live/pk/refuse/", (request, store) -> setState(request, store, 2));
        routes.put("api/live/pk/exit/", (request, store) -> {
            JsonObject session = store.find("pk_sessions", "session_id", CoreRoutes.string(request.data(), "session_id"));
            if (session != null) {
                session.addProperty("state", 3);
            }
            JsonObject rsp = new JsonObject();
            rsp.addProperty("success", 1);
            return Store.ok(rsp);
        });
        routes.put("api/live/pk/setting/set/", (request, store) -> {
            // Keeps the anchor's setting (setting_name -> setting_value).
            JsonObject data = request.data();
            String uid = self(request, store);
            JsonObject setting = store.find("pk_settings", "uid", uid);
            if (setting == null) {
                setting = new JsonObject();
                setting.addProperty("uid", uid);
                store.add("pk_settings", setting);
            }
            setting.add(CoreRoutes.string(data, "setting_name"), data.get("setting_value"));
            return Store.ok(setting.deepCopy());
        });
    }

    /** The anchor asking: the data's uid, else the signed-in user of the request's token. */
    private static String self(ElvetorServer.Request request, Store store) {
        String session = store.get("session:" + request.param("token"));
        return request.data().has("uid") || session == null ? CoreRoutes.string(request.data(), "uid") : session;
    }

    /** The session of the request answered (1 accepted, 2 refused); an unknown session answers P0004. */
    private static JsonObject setState(ElvetorServer.Request request, Store store, int state) {
        JsonObject session = store.find("pk_sessions", "session_id", CoreRoutes.string(request.data(), "session_id"));
        if (session == null) {
            return Store.envelope("P0004", "PK邀请已失效", null);
        }
        session.addProperty("state", state);
        return Store.ok(session.deepCopy());
    }

    /** The anchors of live rooms, other than uid, who did not turn PK invitations off. */
    private static List<JsonObject> invitable(Store store, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : store.all("rooms")) {
            JsonObject anchor = room.getAsJsonObject("anchor");
            String anchorUid = String.valueOf(anchor.get("uid").getAsLong());
            JsonObject setting = store.find("pk_settings", "uid", anchorUid);
            boolean off = setting != null && setting.has("accept_online") && setting.get("accept_online").getAsInt() == 0;
            boolean live = !room.has("room_state") || room.get("room_state").getAsInt() != 0;
            if (live && !off && !anchorUid.equals(uid)) {
                out.add(anchor);
            }
        }
        return out;
    }
}
