// Stand-in server of the Haokan program (not part of the app): the message centre's requests
// (part B7).
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * msgcenter/v1/subscribeusers (SubscribeHelper2): which of the asked users (the "uids" inside the
 * cmd's value, comma-separated social ids) the account follows, from the store's "follows"
 * collection (records {"id": social id, "uid": number}); answer {"errno": 0, "data": {"items":
 * [{"uid"}]}}.
 * msgcenter/v1/userinfo (MessageRequest, a group's members): the names and avatars of the asked
 * users ("uids", comma-separated) from the store's "users" collection (records {"id": uid, "name",
 * "avatar"}); users the store lacks are left out; answer {"errno": 0, "data": {"items": [{"uid",
 * "name", "avatar"}]}}.
 * msgcenter/v1/broadcast (the notice groups: NoticeListModel sends "data", BroadcastLoader a field
 * named by the path; both carry id, a group or "" for all): the store's "notice_groups" records
 * ({"id", "name", "style", "top", "list": [notices {"id", "title", "content", "send_time"}]}) as
 * {"status": 0, "data": [groups]}, under the path's name for BroadcastLoader.
 */
public final class ImRoutes implements HaokanRoute {

    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.endsWith("msgcenter/v1/subscribeusers") || request.path.endsWith("msgcenter/v1/userinfo")
                || request.path.endsWith("msgcenter/v1/painfo") || request.path.endsWith("msgcenter/v1/broadcast");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        try {
            if (request.path.endsWith("msgcenter/v1/painfo")) {
                String id = request.find("pa_id");
                JSONObject pa = id.isEmpty() ? null : store.get("pas", id);
                if (pa == null) {
                    return HaokanResponse.json(new JSONObject().put("errno", 1));
                }
                return HaokanResponse.json(new JSONObject().put("errno", 0).put("data", new JSONObject()
                        .put("app_id", pa.optString("app_id")).put("is_subscribed", pa.optBoolean("subscribed") ? 1 : 0)));
            }
            JSONArray items = new JSONArray();
            if (request.path.endsWith("msgcenter/v1/broadcast")) {
                String id = request.find("id");
                JSONArray groups = store.all("notice_groups");
                for (int i = 0; i < groups.length(); i++) {
                    if (id.isEmpty() || id.equals(groups.getJSONObject(i).optString("id"))) {
                        items.put(groups.getJSONObject(i));
                    }
                }
                String keyed = "msgcenter/v1/broadcast";
                return request.params.containsKey(keyed) ? HaokanResponse.ok(keyed, items)
                        : HaokanResponse.json(new JSONObject().put("status", 0).put("data", items));
            }
            if (request.path.endsWith("msgcenter/v1/userinfo")) {
                for (String id : request.find("uids").split(",")) {
                    JSONObject user = id.isEmpty() ? null : store.get("users", id);
                    if (user != null) {
                        items.put(new JSONObject().put("uid", id).put("name", user.optString("name"))
                                .put("avatar", user.optString("avatar")));
                    }
                }
                return HaokanResponse.json(new JSONObject().put("errno", 0)
                        .put("data", new JSONObject().put("items", items)));
            }
            for (String id : request.find("uids").split(",")) {
                JSONObject follow = id.isEmpty() ? null : store.get("follows", id);
                if (follow != null && follow.has("uid")) {
                    items.put(new JSONObject().put("uid", follow.optLong("uid")));
                }
            }
            return HaokanResponse.json(new JSONObject().put("errno", 0)
                    .put("data", new JSONObject().put("items", items)));
        } catch (JSONException e) {
            return new HaokanResponse(500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }
}
