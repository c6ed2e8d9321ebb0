// Part of the stand-in for Elvetor's API server (see ElvetorServer): its starting records.
package standin.elvetor;

import com.google.gson.JsonObject;

final class Seed {
    private static final String[][] ANCHORS = {
            {"10001", "小雨", "北京"}, {"10002", "阿杰", "上海"}, {"10003", "晴天", "广州"},
            {"10004", "木木", "成都"}, {"10005", "大鹏", "杭州"}, {"10006", "安安", "西安"},
            {"10007", "乐乐", "南京"}, {"10008", "星星", "武汉"}, {"10009", "小白", "长沙"},
            {"10010", "一一", "重庆"}, {"10011", "阳光", "天津"}, {"10012", "海浪", "厦门"}};

    private Seed() {
    }

    static void fill(Store store) {
        for (int i = 0; i < ANCHORS.length; i++) {
            long uid = Long.parseLong(ANCHORS[i][0]);
            JsonObject anchor = new JsonObject();
            anchor.addProperty("uid", uid);
            anchor.addProperty("nick_name", ANCHORS[i][1]);
            anchor.addProperty("user_icon", "");
            anchor.addProperty("sex", i % 2 + 1);
            anchor.addProperty("location", ANCHORS[i][2]);
            anchor.addProperty("user_role", 1);
            anchor.addProperty("is_follow", 0);
            store.add("users", anchor);

            JsonObject room = new JsonObject();
            room.addProperty("room_id", 20001 + i);
            room.addProperty("show_id", 30001 + i);
            room.addProperty("name", ANCHORS[i][1] + "的直播间");
            room.addProperty("description", "欢迎来到" + ANCHORS[i][1] + "的直播间");
            room.addProperty("location", ANCHORS[i][2]);
            room.addProperty("cover_img", "");
            room.addProperty("audience_count", 100 * (ANCHORS.length - i));
            room.addProperty("popularity", 1000 * (ANCHORS.length - i));
            room.addProperty("impression_id", 40001 + i);
            room.addProperty("cdn", 0);
            room.addProperty("need_cut", 0);
            room.addProperty("pull_stream_url", "rtmp://127.0.0.1/live/room" + (20001 + i));
            room.addProperty("is_preview", 0);
            room.addProperty("is_popular", i < 3 ? 1 : 0);
            room.add("anchor", anchor.deepCopy());
            store.add("rooms", room);
        }
        // The voice hotline: the people the user called lately.
        for (int i = 2; i < 4; i++) {
            JsonObject callee = new JsonObject();
            callee.addProperty("uid", Long.parseLong(ANCHORS[i][0]));
            callee.addProperty("nick_name", ANCHORS[i][1]);
            callee.addProperty("portrait", "");
            store.add("recent_callees", callee);
        }
        JsonObject banner = new JsonObject();
        banner.addProperty("open_url", "https://www.example.com/live/activity");
        banner.addProperty("banner_image", "");
        store.add("banners", banner);
        String[] reasons = {"色情低俗", "政治敏感", "违法犯罪", "垃圾广告", "人身攻击", "其他"};
        for (int i = 0; i < reasons.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("text", reasons[i]);
            store.add("report_categories", item);
        }
    }
}
