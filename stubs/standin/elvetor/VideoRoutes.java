// Part of the stand-in for Elvetor's API server (see ElvetorServer): the shell's video calls (part
// A1) beside ShellRoutes' feed: a like ("collect") of a video, which counts on the video and is kept
// for the liker; the signed-in user's own videos and liked videos, a page at a time; one video by
// its vid (a pushed one); a video's voice comments (the "audio_comments" that api/comment/audio/add/
// keeps); the feed's preload; the cloud settings of a level (the store's "cloud_configs" record of
// that config_level); the version check (the newest of the store's "releases" for the channel); and
// the videos related to a video (the store's "related_videos" for its vid).
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class VideoRoutes implements ElvetorServer.Routes {
    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/video/collect/", VideoRoutes::collect);
        routes.put("api/get_my_production/", VideoRoutes::myProduction);
        routes.put("api/get_collected_videos/", VideoRoutes::collectedVideos);
        routes.put("api/get_video_one/", (request, store) -> {
            ShellRoutes.videos(store);
            JsonObject video = store.find("videos", "vid", CoreRoutes.string(request.data(), "vid"));
            return video == null ? Store.envelope("P0004", "no such video", null) : Store.ok(video.deepCopy());
        });
        routes.put("api/comment/audio/get/", VideoRoutes::audioComments);
        // The feed's next videos for the device, without moving its place in the feed.
        routes.put("api/preload_feed/", (request, store) -> {
            JsonObject data = request.data();
            int length = data.has("length") ? data.get("length").getAsInt() : 8;
            String offset = store.get("feed_offset:" + CoreRoutes.string(data, "cuid"));
            List<JsonObject> videos = ShellRoutes.videos(store);
            JsonArray page = new JsonArray();
            for (int i = 0; i < videos.size() && i < length; i++) {
                page.add(videos.get(((offset == null ? 0 : Integer.parseInt(offset)) + i) % videos.size()).deepCopy());
            }
            return Store.ok(page);
        });
        routes.put("api/config/with_level/get/", (request, store) -> {
            JsonObject config = store.find("cloud_configs", "config_level", CoreRoutes.string(request.data(), "config_level"));
            JsonObject data = config == null ? new JsonObject() : config.deepCopy();
            data.remove("config_level");
            return Store.ok(data);
        });
        routes.put("api/check_latest/", VideoRoutes::checkLatest);
        // The videos related to the video "id": those the store's "related_videos" keeps for it
        // ("to_vid"), marked "related".
        routes.put("api/vc/related/", (request, store) -> {
            JsonArray related = new JsonArray();
            for (JsonObject video : store.all("related_videos")) {
                if (CoreRoutes.string(video, "to_vid").equals(request.param("id"))) {
                    JsonObject item = video.deepCopy();
                    item.remove("to_vid");
                    item.addProperty("type", "related");
                    related.add(item);
                }
            }
            return Store.ok(related);
        });
    }

    /**
     * A like ("on" true) or its undoing of the video "vid" by the token's account (or the device,
     * for a guest): kept in the store's "collects" with the time, and counted on the video's
     * favorite_num once per liker.
     */
    private static JsonObject collect(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String vid = CoreRoutes.string(data, "vid");
        String uid = store.get("session:" + request.param("token"));
        String liker = uid == null ? String.valueOf(request.param("token")) : uid;
        boolean on = data.has("on") && data.get("on").getAsBoolean();
        synchronized (store) {
            ShellRoutes.videos(store);
            JsonObject video = store.find("videos", "vid", vid);
            if (video == null) {
                return Store.envelope("P0004", "no such video", null);
            }
            boolean kept = store.all("collects").removeIf(c -> liker.equals(CoreRoutes.string(c, "uid")) && vid.equals(CoreRoutes.string(c, "vid")));
            if (on) {
                JsonObject like = new JsonObject();
                like.addProperty("uid", liker);
                like.addProperty("vid", vid);
                like.addProperty("operation_time", System.currentTimeMillis() / 1000);
                store.add("collects", like);
            }
            long count = video.has("favorite_num") ? video.get("favorite_num").getAsLong() : 0;
            video.addProperty("favorite_num", Math.max(0, count + (on && !kept ? 1 : !on && kept ? -1 : 0)));
            JsonObject answer = new JsonObject();
            answer.addProperty("favorite_num", video.get("favorite_num").getAsLong());
            return Store.ok(answer);
        }
    }

    /** The token's account's own videos, "length" of them after the video "start_id" (from the first without one). */
    private static JsonObject myProduction(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String uid = store.get("session:" + request.param("token"));
        if (uid == null) {
            return Store.envelope("U0001", "未登录", null);
        }
        int length = data.has("length") ? data.get("length").getAsInt() : 15;
        String startId = CoreRoutes.string(data, "start_id");
        JsonArray page = new JsonArray();
        synchronized (store) {
            boolean started = startId.isEmpty();
            for (JsonObject video : ShellRoutes.videos(store)) {
                if (started && uid.equals(CoreRoutes.string(video, "author_id")) && page.size() < length) {
                    page.add(video.deepCopy());
                }
                started = started || startId.equals(CoreRoutes.string(video, "vid"));
            }
        }
        return Store.ok(page);
    }

    /** The videos the token's account liked, newest like first, "length" of them liked before "start_time". */
    private static JsonObject collectedVideos(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String uid = store.get("session:" + request.param("token"));
        if (uid == null) {
            return Store.envelope("U0001", "未登录", null);
        }
        long length = data.has("length") ? data.get("length").getAsLong() : 15;
        long before = data.has("start_time") && !data.get("start_time").isJsonNull() ? data.get("start_time").getAsLong() : Long.MAX_VALUE;
        JsonArray page = new JsonArray();
        synchronized (store) {
            ShellRoutes.videos(store);
            List<JsonObject> likes = new ArrayList<>(store.all("collects"));
            likes.sort((a, b) -> Long.compare(b.get("operation_time").getAsLong(), a.get("operation_time").getAsLong()));
            for (JsonObject like : likes) {
                JsonObject video = store.find("videos", "vid", CoreRoutes.string(like, "vid"));
                if (uid.equals(CoreRoutes.string(like, "uid")) && video != null
                        && like.get("operation_time").getAsLong() < before && page.size() < length) {
                    JsonObject item = video.deepCopy();
                    item.add("operation_time", like.get("operation_time"));
                    item.addProperty("favorite", true);
                    page.add(item);
                }
            }
        }
        return Store.ok(page);
    }

    /** A page ("page" from 1, "size" long) of the voice comments on the video "cid", oldest first. */
    private static JsonObject audioComments(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String cid = CoreRoutes.string(data, "cid");
        int size = data.has("size") ? Math.max(1, data.get("size").getAsInt()) : 10;
        int page = data.has("page") ? Math.max(1, data.get("page").getAsInt()) : 1;
        List<JsonObject> all = new ArrayList<>();
        synchronized (store) {
            for (JsonObject comment : store.all("audio_comments")) {
                if (cid.equals(CoreRoutes.string(comment, "cid"))) {
                    all.add(comment.deepCopy());
                }
            }
        }
        JsonArray comments = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            comments.add(all.get(i));
        }
        JsonObject box = new JsonObject();
        box.addProperty("cid", Long.parseLong(cid));
        box.addProperty("start", (page - 1) * size);
        box.addProperty("page_size", size);
        box.addProperty("page_num", page);
        box.addProperty("count", comments.size());
        box.addProperty("total", all.size());
        box.add("comments", comments);
        return Store.ok(box);
    }

    /**
     * The newest of the store's "releases" (version, document, url, ...) for the channel "pcid" (or
     * for every channel, when a release names none); none (data null) when there is no release or the
     * device's "vcode" is already that version or newer.
     */
    private static JsonObject checkLatest(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String pcid = CoreRoutes.string(data, "pcid");
        String vcode = CoreRoutes.string(data, "vcode");
        JsonObject latest = null;
        for (JsonObject release : store.all("releases")) {
            String channel = CoreRoutes.string(release, "pcid");
            if ((channel.isEmpty() || channel.equals(pcid))
                    && (latest == null || release.get("version").getAsLong() > latest.get("version").getAsLong())) {
                latest = release;
            }
        }
        if (latest == null || !vcode.isEmpty() && Long.parseLong(vcode) >= latest.get("version").getAsLong()) {
            JsonObject answer = Store.ok(null);
            answer.add("data", JsonNull.INSTANCE);
            return answer;
        }
        return Store.ok(latest.deepCopy());
    }
}
