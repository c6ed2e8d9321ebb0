// Stand-in server of the Haokan program (not part of the app): the search's requests (part B3).
package standin.haokan;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The search answers from the store: "hotwords" records ({"id", "displayname"}) are the hot words,
 * the "feed" records' "content" are the videos, "authors" records ({"id" = appid, "name",
 * "author_icon", "fans_cnt", "is_subscribe"}) the authors. A word matches a title or name that
 * contains it, case aside.
 * <ul>
 * <li>hot/words: {"status": 0, "data": {"scrollwords_list": [{"displayname", "tag"}]}}, the
 * header's and the search page's hot words.</li>
 * <li>search/v1/presug: {"errno": "0", "data": {"pre_sug": [{"title", "tplName": "sug_text"}]}},
 * the hot words as ready suggestions.</li>
 * <li>search/v1/sug (word, rn): the matching video titles and author names, as the discover page
 * reads them ({"errno": "0", "result": {"logid", "data": [...]}}) and the search page ({"status":
 * 0, "data": [...]}).</li>
 * <li>search/v1/search (title, pn, rn): page pn of the matching videos, as "videoList" cards (each
 * with its resource, "" for the server's own videos), with
 * has_more, pn (the page to ask for next), hit_data 1 when any matched (0 when none did) and the
 * title's words as wordseg, which the results colour; search/v1/author the same for the authors
 * ("author" cards).</li>
 * </ul>
 */
public final class SearchRoutes implements HaokanRoute {
    @Override
    public boolean handles(HaokanRequest request) {
        return request.path.equals("hot/words") || request.path.startsWith("search/v1/");
    }

    @Override
    public HaokanResponse answer(HaokanRequest request, HaokanStore store) {
        try {
            switch (request.path) {
                case "hot/words":
                    return HaokanResponse.json(new JSONObject().put("status", 0)
                            .put("data", new JSONObject().put("scrollwords_list", hotWords(store, "displayname"))));
                case "search/v1/presug":
                    return HaokanResponse.json(new JSONObject().put("errno", "0")
                            .put("data", new JSONObject().put("pre_sug", hotWords(store, "title"))));
                case "search/v1/sug":
                    JSONArray sug = suggestions(store, request.find("word"), number(request.find("rn"), 10));
                    return HaokanResponse.json(new JSONObject().put("errno", "0").put("status", 0).put("data", sug)
                            .put("result", new JSONObject().put("logid", "sug").put("data", sug)));
                case "search/v1/search":
                    return page(request, videos(store, request.find("title")));
                case "search/v1/author":
                    return page(request, authors(store, request.find("title")));
                default:
                    return HaokanResponse.notFound(request.path);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray hotWords(HaokanStore store, String key) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = store.all("hotwords");
        for (int i = 0; i < all.length(); i++) {
            String word = all.getJSONObject(i).optString("displayname");
            out.put(new JSONObject().put(key, word).put("tag", "").put("tplName", "sug_text"));
        }
        return out;
    }

    private static JSONArray suggestions(HaokanStore store, String word, int count) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray videos = videos(store, word);
        for (int i = 0; i < videos.length() && out.length() < count; i++) {
            out.put(new JSONObject().put("title", videos.getJSONObject(i).optString("title")).put("tplName", "sug_text"));
        }
        JSONArray authors = authors(store, word);
        for (int i = 0; i < authors.length() && out.length() < count; i++) {
            JSONObject author = authors.getJSONObject(i);
            out.put(new JSONObject().put("title", author.optString("name")).put("tplName", "sug_author")
                    .put("appid", author.optString("appid")).put("author_icon", author.optString("author_icon")));
        }
        return out;
    }

    private static JSONArray videos(HaokanStore store, String word) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = store.all("feed");
        for (int i = 0; i < all.length(); i++) {
            JSONObject content = all.getJSONObject(i).optJSONObject("content");
            if (content != null && matches(content.optString("title"), word)) {
                JSONObject card = new JSONObject(content.toString());
                card.put("tplName", "videoList");
                card.put("resource", content.optString("resource"));
                out.put(card);
            }
        }
        return out;
    }

    private static JSONArray authors(HaokanStore store, String word) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = store.all("authors");
        for (int i = 0; i < all.length(); i++) {
            JSONObject author = all.getJSONObject(i);
            if (matches(author.optString("name"), word)) {
                JSONObject card = new JSONObject(author.toString());
                card.put("tplName", "author").put("appid", author.optString("id"));
                out.put(card);
            }
        }
        return out;
    }

    /** Page pn (from 1) of rn items: {"status": 0, "data": {"list", "has_more", "pn", "hit_data", "wordseg"}}. */
    private static HaokanResponse page(HaokanRequest request, JSONArray all) throws JSONException {
        int count = Math.max(number(request.find("rn"), 10), 1);
        int from = (Math.max(number(request.find("pn"), 1), 1) - 1) * count;
        JSONArray list = new JSONArray();
        for (int i = from; i < all.length() && i < from + count; i++) {
            list.put(all.get(i));
        }
        JSONObject data = new JSONObject().put("list", list).put("has_more", all.length() > from + count ? 1 : 0)
                .put("pn", from / count + 2).put("hit_data", all.length() > 0 ? 1 : 0);
        JSONArray words = new JSONArray();
        for (String word : request.find("title").trim().split("\\s+")) {
            if (!word.isEmpty()) {
                words.put(word);
            }
        }
        data.put("wordseg", words);
        return HaokanResponse.json(new JSONObject().put("status", 0).put("logid", "search").put("data", data));
    }

    private static boolean matches(String text, String word) {
        return !word.isEmpty() && text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    private static int number(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
