// Part of the stand-in for Elvetor's API server (see ElvetorServer): the nearby ("city") list. Its
// entries (live rooms, group chats, games, videos) sit at fixed places; a page lists them nearest
// first, with the distance from the place asked for (unknown without one), and a video's details
// open it in the player.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CityRoutes implements ElvetorServer.Routes {

    static final int PAGE_SIZE = 10;

    /** type, name, latitude, longitude, id */
    private static final String[][] ENTRIES = {
            {"live", "晚间电台", "39.9087", "116.3975", "801"},
            {"chat", "附近的人聊音乐", "39.9200", "116.4100", "g1001"},
            {"game", "周末桌游局", "39.9500", "116.3000", "901"},
            {"video", "胡同里的早餐", "39.9300", "116.4000", "60001"},
            {"chat", "读书会", "31.2304", "121.4737", "g1002"}};

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/city/list/", CityRoutes::list);
        routes.put("api/city/video_info/", CityRoutes::videoInfo);
    }

    private static double number(JsonObject data, String name, double otherwise) {
        JsonElement value = data.get(name);
        return value == null || value.isJsonNull() ? otherwise : value.getAsDouble();
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject entry(String[] row, String distance) {
        JsonObject item = new JsonObject();
        item.addProperty("city_type", row[0]);
        item.addProperty("str_dist", distance);
        item.addProperty("cover", "");
        item.addProperty("name", row[1]);
        item.addProperty("nick_name", row[1]);
        switch (row[0]) {
            case "live":
                item.addProperty("room_id", Long.parseLong(row[4]));
                item.addProperty("show_id", Long.parseLong(row[4]));
                item.addProperty("cover_img", "");
                item.addProperty("audience_count", 12);
                JsonObject anchor = new JsonObject();
                anchor.addProperty("uid", 30000 + Long.parseLong(row[4]));
                item.add("anchor", anchor);
                break;
            case "chat":
                item.addProperty("group_id", row[4]);
                item.addProperty("num", 20);
                JsonObject admin = new JsonObject();
                admin.addProperty("user_icon", "");
                item.add("group_admin", admin);
                JsonObject topic = new JsonObject();
                topic.addProperty("text", row[1]);
                topic.addProperty("audio", "");
                topic.addProperty("topic_cover", "");
                topic.addProperty("color_start", "#FFD6CCFF");
                topic.addProperty("color_end", "#FFF3D2FB");
                item.add("topic", topic);
                break;
            case "game":
                item.addProperty("url", "https://game.example/" + row[4]);
                break;
            default:
                item.addProperty("vid", Long.parseLong(row[4]));
                item.addProperty("favorite_num", 3);
                break;
        }
        return item;
    }

    /** A page nearest first; without a place (negative coordinates) in the list's own order. */
    private static JsonObject list(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        final double latitude = number(data, "latitude", -1);
        final double longitude = number(data, "longitude", -1);
        int page = (int) number(data, "page", 0);
        boolean located = latitude >= 0 && longitude >= 0;
        List<String[]> rows = new ArrayList<>();
        for (String[] row : ENTRIES) {
            rows.add(row);
        }
        if (located) {
            rows.sort(Comparator.comparingDouble(row -> distanceKm(latitude, longitude,
                    Double.parseDouble(row[2]), Double.parseDouble(row[3]))));
        }
        JsonArray list = new JsonArray();
        int from = Math.max(0, page * PAGE_SIZE);
        for (int i = from; i < rows.size() && list.size() < PAGE_SIZE; i++) {
            String[] row = rows.get(i);
            String distance = "";
            if (located) {
                double km = distanceKm(latitude, longitude, Double.parseDouble(row[2]), Double.parseDouble(row[3]));
                distance = km < 1 ? Math.round(km * 1000) + "m" : String.format(java.util.Locale.US, "%.1fkm", km);
            }
            list.add(entry(row, distance));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("has_more", from + PAGE_SIZE < rows.size() ? 1 : 0);
        answer.add("list", list);
        return Store.ok(answer);
    }

    private static JsonObject videoInfo(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String vid = data.has("vid") ? data.get("vid").getAsString() : "";
        for (String[] row : ENTRIES) {
            if (row[0].equals("video") && row[4].equals(vid)) {
                JsonObject video = new JsonObject();
                video.addProperty("vid", Long.parseLong(vid));
                video.addProperty("title", row[1]);
                video.addProperty("desc", row[1]);
                video.addProperty("playUrl", "");
                video.addProperty("logo", "");
                return Store.ok(video);
            }
        }
        return Store.envelope("C0404", "视频不存在", null);
    }
}
