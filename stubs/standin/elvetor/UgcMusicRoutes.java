// Part of the stand-in for Elvetor's API server (see ElvetorServer): the UGC editor's background
// music. The editor asks for its list on the group chat song panel's path, with {key, from, to}
// where the panel sends {page_idx}: that request gets the tracks ("bgm" in the store) as an array;
// each track's music_url is a file route here (its bytes are any answer: the host's player plays
// every source).
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class UgcMusicRoutes implements ElvetorServer.Routes {

    /** music_id, title, singer */
    private static final String[][] TRACKS = {
            {"5001", "轻快的早晨", "小林"},
            {"5002", "夏日海风", "阿杰"},
            {"5003", "夜空漫步", "小雨"}};

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        ElvetorServer.Route songPanel = routes.get("api/music/list/");
        routes.put("api/music/list/", (request, store) -> request.data().has("from")
                ? Store.ok(tracks(store)) : songPanel.answer(request, store));
        for (String[] t : TRACKS) {
            routes.put("ugc/bgm/" + t[0] + ".mp3", (request, store) -> Store.ok(null));
        }
    }

    private static synchronized JsonArray tracks(Store store) {
        List<JsonObject> bgm = store.all("bgm");
        if (bgm.isEmpty()) {
            for (String[] t : TRACKS) {
                JsonObject track = new JsonObject();
                track.addProperty("music_id", Long.parseLong(t[0]));
                track.addProperty("title", t[1]);
                track.addProperty("singer", t[2]);
                track.addProperty("music_url", System.getProperty(ElvetorServer.SERVER_PROPERTY) + "ugc/bgm/" + t[0] + ".mp3");
                bgm.add(track);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject track : bgm) {
            out.add(track.deepCopy());
        }
        return out;
    }
}
