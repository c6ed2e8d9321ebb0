// Stand-in server of the Haokan program (not part of the app): the download center's requests (part B3).
package standin.haokan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * user/appguesslike: the apps the download center suggests, {"user/appguesslike": {"status": 0,
 * "data": {"list": the store's "apps" records ({"id", "app_name", "app_size", "desc", "icon",
 * "url"}) with their "app_id", and "more_data": {} for the suggestions' title row (the app gives it its
 * own title) while there are any}}}.
 */
public final class DownloadRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("user/appguesslike");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        try {
            JSONArray list = new JSONArray();
            JSONArray apps = store.all("apps");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = new JSONObject(apps.getJSONObject(i).toString());
                list.put(app.put("app_id", app.optLong("id")));
            }
            JSONObject data = new JSONObject().put("list", list);
            return HaokanResponse.ok(request.path, list.length() > 0 ? data.put("more_data", new JSONObject()) : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
