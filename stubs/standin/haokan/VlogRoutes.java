// Stand-in server of the Haokan program (not part of the app): the vlog tab's request (part B1, job H1).
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vlog/index: {"vlog/index": {"status": 0, "data": {"pageIndex", "pageSize", "topics": the store's
 * "vlog" records (each a topic: id, title, "videos": [...]) on page 1, none after}}}.
 */
public final class VlogRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("vlog/index");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        String page = request.find("pageIndex");
        try {
            JSONArray topics = "1".equals(page) ? store.all("vlog") : new JSONArray();
            return HaokanResponse.ok(request.path, new JSONObject().put("pageIndex", page)
                    .put("pageSize", request.find("pageSize")).put("topics", topics));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
