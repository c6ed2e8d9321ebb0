// Stand-in server of the Haokan program (not part of the app): the infrastructure's requests
// (part B8): the H5 pages that the web views open.
package standin.haokan;

import org.json.JSONObject;

/**
 * h5/NAME: the H5 page NAME from the store's "pages" collection (its "html" field); 404 when
 * the store has no such page.
 */
public final class BaseRoutes implements HaokanRoute {

    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.startsWith("h5/");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        JSONObject page = store.get("pages", request.path.substring(3));
        return page == null ? HaokanResponse.notFound(request.path) : HaokanResponse.html(page.optString("html"));
    }
}
