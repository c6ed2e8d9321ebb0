// Part of the stand-in for Elvetor's API server (see ElvetorServer): the bar screens' calls (part
// A1): the bar lists (hot: most members first; new: newest first; joined: the caller's; guessed:
// ones the caller has not joined), joining and leaving a bar, the bar search (bars, users, chat
// groups and videos whose name holds the key, the match marked <em>...</em>), the hot searches and
// hot topics, and a topic's videos. Bars are kept in the store ("bars"); a caller is its signed-in
// uid, else its device token.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class BarRoutes implements ElvetorServer.Routes {
    /** category id, name, members, announcement, the topic (video category) it belongs to */
    private static final String[][] BARS = {
            {"101", "风景摄影吧", "5230", "晒出你拍到的风景", "风景"},
            {"102", "家常菜吧", "8120", "", "美食"},
            {"103", "猫咪吧", "12040", "每天一只猫", "萌宠"},
            {"104", "城市生活吧", "3310", "说说你的城市", "生活"},
            {"105", "狗狗吧", "9900", "", "萌宠"},
            {"106", "甜点烘焙吧", "2100", "新手烘焙交流", "美食"},
            {"107", "徒步旅行吧", "1570", "", "风景"},
            {"108", "夜跑吧", "640", "一起跑步", "生活"}};

    /** The hot topics: the video categories, hottest first. */
    private static final String[] TOPICS = {"萌宠", "美食", "风景", "生活"};

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("bar/hot", (request, store) -> {
            List<JsonObject> sorted = new ArrayList<>(bars(store));
            sorted.sort(Comparator.comparingInt((JsonObject bar) -> bar.get("follower").getAsInt()).reversed());
            return Store.ok(page(sorted, request.data(), caller(request, store), store));
        });
        routes.put("bar/new", (request, store) -> {
            List<JsonObject> sorted = new ArrayList<>(bars(store));
            sorted.sort(Comparator.comparingInt((JsonObject bar) -> bar.get("category_id").getAsInt()).reversed());
            return Store.ok(page(sorted, request.data(), caller(request, store), store));
        });
        routes.put("bar/joined", (request, store) -> {
            String caller = caller(request, store);
            List<JsonObject> joined = new ArrayList<>();
            for (JsonObject bar : bars(store)) {
                if (joined(store, caller, bar)) {
                    joined.add(bar);
                }
            }
            return Store.ok(rows(joined, 0, joined.size(), caller, store));
        });
        routes.put("bar/guess", (request, store) -> {
            String caller = caller(request, store);
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject bar : bars(store)) {
                if (!joined(store, caller, bar)) {
                    others.add(bar);
                }
            }
            return Store.ok(rows(others, 0, length(request.data(), others.size()), caller, store));
        });
        routes.put("bar/follow", BarRoutes::follow);
        routes.put("bar/search/categories", (request, store) -> {
            String key = key(request.data());
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject bar : bars(store)) {
                if (!key.isEmpty() && bar.get("category").getAsString().contains(key)) {
                    found.add(bar);
                }
            }
            JsonArray page = page(found, request.data(), caller(request, store), store);
            for (int i = 0; i < page.size(); i++) {
                JsonObject row = page.get(i).getAsJsonObject();
                row.addProperty("symbol", 4);
                row.addProperty("category", mark(row.get("category").getAsString(), key));
            }
            return Store.ok(page);
        });
        routes.put("bar/search/users", (request, store) -> {
            String key = key(request.data());
            JsonArray found = new JsonArray();
            for (JsonObject user : store.all("users")) {
                String name = CoreRoutes.string(user, "nick_name");
                if (!key.isEmpty() && name.contains(key) && found.size() < length(request.data(), 2)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", user.get("uid").getAsLong());
                    row.addProperty("nick_name", mark(name, key));
                    row.addProperty("user_icon", CoreRoutes.string(user, "user_icon"));
                    found.add(row);
                }
            }
            return Store.ok(found);
        });
        // Chat groups are not searchable on this server: always none.
        routes.put("bar/search/chat_groups", (request, store) -> Store.ok(new JsonArray()));
        routes.put("bar/search/feeds", (request, store) -> {
            String key = key(request.data());
            JsonArray found = new JsonArray();
            for (JsonObject video : ShellRoutes.videos(store)) {
                String title = video.get("desc").getAsString();
                if (!key.isEmpty() && title.contains(key) && found.size() < length(request.data(), 30)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("title", title);
                    row.addProperty("vc_id", video.get("category").getAsString());
                    found.add(row);
                }
            }
            return Store.ok(found);
        });
        // The hot searches: one row per hot topic, its vc id the topic's name.
        routes.put("bar/hot_search", (request, store) -> {
            JsonArray rows = new JsonArray();
            for (int i = 0; i < TOPICS.length && rows.size() < length(request.data(), TOPICS.length); i++) {
                JsonObject row = new JsonObject();
                row.addProperty("category", TOPICS[i]);
                row.addProperty("vc_id", TOPICS[i]);
                row.addProperty("index", i + 1);
                row.addProperty("normal", i > 0);
                row.addProperty("tag", i == 0 ? 1 : 0);
                rows.add(row);
            }
            return Store.ok(rows);
        });
        routes.put("bar/topics", (request, store) -> {
            JsonArray topics = new JsonArray();
            for (int i = 0; i < TOPICS.length; i++) {
                int count = 0;
                for (JsonObject video : ShellRoutes.videos(store)) {
                    if (TOPICS[i].equals(video.get("category").getAsString())) {
                        count++;
                    }
                }
                JsonObject topic = new JsonObject();
                topic.addProperty("id", TOPICS[i]);
                topic.addProperty("title", TOPICS[i]);
                topic.addProperty("count", count);
                topic.addProperty("rank", i < 3 ? i + 1 : 0);
                topics.add(topic);
            }
            JsonObject data = new JsonObject();
            data.add("topics", topics);
            data.addProperty("update_time", "08:00");
            return Store.ok(data);
        });
        // A topic's videos: those of the video category named by the tag.
        routes.put("api/vc/topic/", (request, store) -> {
            String tag = request.param("tag") == null ? "" : request.param("tag");
            JsonArray videos = new JsonArray();
            for (JsonObject video : ShellRoutes.videos(store)) {
                if (tag.equals(video.get("category").getAsString())) {
                    videos.add(video.deepCopy());
                }
            }
            return Store.ok(videos);
        });
    }

    private static synchronized List<JsonObject> bars(Store store) {
        List<JsonObject> bars = store.all("bars");
        if (bars.isEmpty()) {
            for (String[] row : BARS) {
                JsonObject bar = new JsonObject();
                bar.addProperty("category_id", Integer.parseInt(row[0]));
                bar.addProperty("category", row[1]);
                bar.addProperty("follower", Integer.parseInt(row[2]));
                bar.addProperty("announcement", row[3]);
                bar.addProperty("avatar", "");
                bar.addProperty("vc_id", row[4]);
                bar.addProperty("symbol", 0);
                bar.addProperty("normal", true);
                bars.add(bar);
            }
        }
        return bars;
    }

    /** The signed-in uid of the request's token, else the token itself. */
    private static String caller(ElvetorServer.Request request, Store store) {
        String token = String.valueOf(request.param("token"));
        String uid = store.get("session:" + token);
        return uid != null ? "uid:" + uid : "token:" + token;
    }

    private static boolean joined(Store store, String caller, JsonObject bar) {
        return "1".equals(store.get("bar_joined:" + caller + ":" + bar.get("category_id").getAsString()));
    }

    private static String key(JsonObject data) {
        return data.has("key") && !data.get("key").isJsonNull() ? data.get("key").getAsString().trim() : "";
    }

    private static int length(JsonObject data, int fallback) {
        return data.has("length") && data.get("length").getAsInt() > 0 ? data.get("length").getAsInt() : fallback;
    }

    private static String mark(String text, String key) {
        return key.isEmpty() ? text : text.replace(key, "<em>" + key + "</em>");
    }

    /** "length" rows from "start" (10 when no length is given). */
    private static JsonArray page(List<JsonObject> bars, JsonObject data, String caller, Store store) {
        int start = data.has("start") ? Math.max(0, data.get("start").getAsInt()) : 0;
        return rows(bars, start, length(data, 10), caller, store);
    }

    /** Copies of the bars, each with whether the caller has joined it. */
    private static JsonArray rows(List<JsonObject> bars, int start, int length, String caller, Store store) {
        JsonArray rows = new JsonArray();
        for (int i = start; i < bars.size() && rows.size() < length; i++) {
            JsonObject row = bars.get(i).deepCopy();
            row.addProperty("is_followed", joined(store, caller, bars.get(i)));
            rows.add(row);
        }
        return rows;
    }

    /** Joins (follow true) or leaves the bar "category_id"; its member count follows. */
    private static JsonObject follow(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String id = data.has("category_id") ? data.get("category_id").getAsString() : "";
        boolean follow = data.has("follow") && data.get("follow").getAsBoolean();
        synchronized (BarRoutes.class) {
            bars(store);
            JsonObject bar = store.find("bars", "category_id", id);
            if (bar == null) {
                return Store.envelope("B0004", "吧不存在", null);
            }
            String caller = caller(request, store);
            if (joined(store, caller, bar) != follow) {
                store.put("bar_joined:" + caller + ":" + id, follow ? "1" : "0");
                bar.addProperty("follower", Math.max(0, bar.get("follower").getAsInt() + (follow ? 1 : -1)));
            }
            JsonObject row = bar.deepCopy();
            row.addProperty("is_followed", follow);
            return Store.ok(row);
        }
    }
}
