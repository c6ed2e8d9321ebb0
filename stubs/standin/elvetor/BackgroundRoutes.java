// Part of the stand-in for Elvetor's API server (see ElvetorServer): the background calls (job
// E13): the message status that DeamonService polls while the app is in the background. It
// answers the notice state, message state and unread count kept in the store under
// "msg_status:<field>" (0 when not set).
package standin.elvetor;

import com.google.gson.JsonObject;

import java.util.Map;

final class BackgroundRoutes implements ElvetorServer.Routes {
    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/get_msg_status/", (request, store) -> {
            JsonObject status = new JsonObject();
            for (String field : new String[] {"noticeState", "messageState", "unreadCount"}) {
                String kept = store.get("msg_status:" + field);
                status.addProperty(field, kept == null ? 0 : Integer.parseInt(kept));
            }
            return Store.ok(status);
        });
    }
}
