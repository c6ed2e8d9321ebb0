// Part of the stand-in for Elvetor's API server (see ElvetorServer): the platform's calls (part A3):
// file uploads (a video with its cover from the publish screen, which joins the store's videos, an
// avatar, a voice clip, a video's voice comment: each file is written to the server's upload folder and
// kept as a record), the device report
// of the start's environment check, and the feed's activity ("market") entrance, from the store.
package standin.elvetor;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

final class PlatformRoutes implements ElvetorServer.Routes {
    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("upload/file", PlatformRoutes::upload);
        routes.put("api/comment/audio/add/", PlatformRoutes::audioAdd);
        // The device's environment report (SensorCollector): kept; the app only needs the answer.
        routes.put("api/report_device/", (request, store) -> {
            store.add("device_reports", request.data());
            return Store.ok(new JsonObject());
        });
        // The entrance of the category (or of the video's vc_id) when the store has one; no
        // entrance (data null) otherwise.
        routes.put("api/market/get/", (request, store) -> {
            JsonObject data = request.data();
            JsonObject market = store.find("markets", "category_id", CoreRoutes.string(data, "category_id"));
            return Store.ok(market == null ? JsonNull.INSTANCE : market.deepCopy());
        });
    }

    /**
     * Writes each file of the post ("file", and "cover" beside a video) to the upload folder and
     * keeps a record of it with the post's type and data (which may be encrypted: it is kept as
     * sent). Answers the stored file's id and url (an avatar's as icon_url, a chat picture's as its
 * resource with its size, as its callers read them).
     */
    private static JsonObject upload(ElvetorServer.Request request, Store store) {
        ElvetorServer.Upload file = request.files.get("file");
        if (file == null) {
            return Store.envelope("P0004", "no file", null);
        }
        String type = String.valueOf(request.param("type"));
        int id = store.all("uploads").size() + 1;
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("type", type);
        record.addProperty("data", request.param("data"));
        record.addProperty("name", file.fileName);
        record.addProperty("size", file.bytes.length);
        record.addProperty("url", save(store, id, file));
        ElvetorServer.Upload cover = request.files.get("cover");
        if (cover != null) {
            record.addProperty("cover_url", save(store, id, cover));
        }
        store.add("uploads", record);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("url", record.get("url").getAsString());
        if ("icon".equals(type)) {
            answer.addProperty("icon_url", record.get("url").getAsString());
        }
        if ("video".equals(type)) {
            // The published video, as the success page reads it: its vid, cid and cover (logo).
            JsonObject video = publish(request, store, record);
            answer.add("vid", video.get("vid"));
            answer.add("cid", video.get("vid"));
            answer.add("logo", video.get("cover"));
        }
        if ("chat".equals(type)) {
            // A chat picture's resource, as the chat sends it on: the stored file at each size.
            answer.addProperty("res_id", id);
            for (String size : new String[]{"origin_url", "clearness_url", "thumbnail_url"}) {
                answer.addProperty(size, record.get("url").getAsString());
            }
            try {
                java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file.bytes));
                answer.addProperty("width", image == null ? 0 : image.getWidth());
                answer.addProperty("height", image == null ? 0 : image.getHeight());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return Store.ok(answer);
    }

    /**
     * A published video joins the store's videos as the device's signed-in user's, with its file, its
     * cover and the title ("comment") and category of the post's data when that is plain JSON.
     */
    private static JsonObject publish(ElvetorServer.Request request, Store store, JsonObject upload) {
        JsonObject data;
        try {
            data = request.data();
        } catch (RuntimeException encrypted) {
            data = new JsonObject();
        }
        // A multipart post carries no token: the token the server gave the device (the data's udid)
        // names the session.
        String uid = store.get("session:" + store.get("token:" + CoreRoutes.string(data, "udid")));
        JsonObject account = uid == null ? null : store.find("accounts", "uid", uid);
        synchronized (store) {
            List<JsonObject> videos = ShellRoutes.videos(store);
            long vid = 1;
            for (JsonObject other : videos) {
                vid = Math.max(vid, other.get("vid").getAsLong() + 1);
            }
            JsonObject video = new JsonObject();
            video.addProperty("vid", vid);
            video.addProperty("s_vid", String.valueOf(vid));
            video.addProperty("desc", CoreRoutes.string(data, "comment"));
            video.addProperty("author_id", uid == null ? 0 : Long.parseLong(uid));
            video.addProperty("nick_name", account == null ? "" : CoreRoutes.string(account, "nick_name"));
            video.addProperty("cover", upload.has("cover_url") ? upload.get("cover_url").getAsString() : "");
            video.addProperty("play_url", upload.get("url").getAsString());
            video.addProperty("duration", data.has("duration") ? data.get("duration").getAsLong() : 0);
            video.addProperty("category_id", data.has("category_id") ? data.get("category_id").getAsInt() : 0);
            video.addProperty("status", 1);
            videos.add(video);
            return video;
        }
    }

    /**
     * A voice comment on the video "cid" by the signed-in user: the clip is kept like an upload and the comment joins the
     * video's "audio_comments" (which api/comment/audio/list/ lists); answers it.
     */
    private static JsonObject audioAdd(ElvetorServer.Request request, Store store) {
        ElvetorServer.Upload clip = request.files.get("file");
        JsonObject data = request.data();
        if (clip == null || !data.has("cid")) {
            return Store.envelope("P0004", "no clip", null);
        }
        int id = 90001 + store.all("audio_comments").size();
        // The multipart post carries no token nor udid: the device's session names the writer.
        String uid = store.lastSession();
        JsonObject account = uid == null ? null : store.find("accounts", "uid", uid);
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", id);
        comment.addProperty("uid", uid == null ? 0 : Long.parseLong(uid));
        comment.addProperty("nick_name", account == null ? "" : CoreRoutes.string(account, "nick_name"));
        comment.addProperty("user_icon", account == null ? "" : CoreRoutes.string(account, "user_icon"));
        comment.add("cid", data.get("cid"));
        comment.add("vid", data.get("cid"));
        comment.add("duration", data.get("duration"));
        comment.add("md5", data.get("md5"));
        comment.addProperty("audio_url", save(store, id, clip));
        comment.addProperty("add_time", System.currentTimeMillis() / 1000);
        store.add("audio_comments", comment);
        return Store.ok(comment.deepCopy());
    }

    static String save(Store store, int id, ElvetorServer.Upload upload) {
        try {
            String folder = store.get("upload_folder");
            if (folder == null) {
                folder = Files.createTempDirectory("elvetor-uploads").toString();
                store.put("upload_folder", folder);
            }
            Path target = Paths.get(folder, id + "-" + Paths.get(upload.fileName).getFileName());
            Files.write(target, upload.bytes);
            return target.toUri().toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
