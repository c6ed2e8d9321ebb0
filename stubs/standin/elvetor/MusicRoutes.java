// Part of the stand-in for Elvetor's API server (see ElvetorServer): the group chat's song panel.
// The songs (with their lyrics) sit in the store ("songs"); the list comes a page at a time from
// page_idx 0, the search matches a word in a song's name or singer.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MusicRoutes implements ElvetorServer.Routes {

    static final int PAGE_SIZE = 10;

    /** id, name, singer, lyrics */
    private static final String[][] SONGS = {
            {"3001", "晴天", "周同学", "故事的小黄花\n从出生那年就飘着"},
            {"3002", "月亮代表我的心", "邓老师", "你问我爱你有多深\n我爱你有几分"},
            {"3003", "后来", "刘同学", "后来 我总算学会了\n如何去爱"},
            {"3004", "小幸运", "田同学", "我听见雨滴落在青青草地"}};

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/music/list/", (request, store) -> page(songs(store), request.data()));
        routes.put("api/music/search/", (request, store) -> {
            JsonObject data = request.data();
            String word = data.has("word") ? data.get("word").getAsString().trim() : "";
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject song : songs(store)) {
                if (!word.isEmpty() && (song.get("name").getAsString().contains(word)
                        || song.get("artists").getAsString().contains(word))) {
                    found.add(song);
                }
            }
            return page(found, data);
        });
    }

    private static synchronized List<JsonObject> songs(Store store) {
        List<JsonObject> songs = store.all("songs");
        if (songs.isEmpty()) {
            for (String[] s : SONGS) {
                JsonObject song = new JsonObject();
                song.addProperty("id", Long.parseLong(s[0]));
                song.addProperty("name", s[1]);
                song.addProperty("artists", s[2]);
                song.addProperty("lyrics", s[3]);
                songs.add(song);
            }
        }
        return songs;
    }

    private static JsonObject page(List<JsonObject> songs, JsonObject data) {
        JsonElement index = data.get("page_idx");
        int page = index == null || index.isJsonNull() ? 0 : index.getAsInt();
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < songs.size() && out.size() < PAGE_SIZE; i++) {
            out.add(songs.get(i).deepCopy());
        }
        JsonObject album = new JsonObject();
        album.add("songs", out);
        album.addProperty("has_more", (page + 1) * PAGE_SIZE < songs.size() ? 1 : 0);
        return Store.ok(album);
    }
}
