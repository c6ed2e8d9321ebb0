// Part of the stand-in for Elvetor's API server (see ElvetorServer): the square's calls (the post feed,
// publishing, a post and its comments, likes, deleting and reporting; topics with their details and
// their voices; the voice clips uploaded for them). Posts, comments, topics, voices and clips live in
// the server's store; a few posts and topics are made the first time the square is asked for.
package standin.elvetor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class SquareRoutes implements ElvetorServer.Routes {

    static final int PAGE_SIZE = 10;
    private static final String POSTS = "square_posts";
    private static final String TOPICS = "square_topics";

    @Override
    public void register(Map<String, ElvetorServer.Route> routes) {
        routes.put("api/square/post/list/", SquareRoutes::postList);
        routes.put("api/square/post/detail/", SquareRoutes::postDetail);
        routes.put("api/square/post/publish/", SquareRoutes::publish);
        routes.put("api/square/post/like/", SquareRoutes::likePost);
        routes.put("api/square/post/delete/", SquareRoutes::deletePost);
        routes.put("api/square/comment/list/", SquareRoutes::commentList);
        routes.put("api/square/comment/add/", SquareRoutes::addComment);
        routes.put("api/square/comment/delete/", SquareRoutes::deleteComment);
        routes.put("api/square/report/", SquareRoutes::report);
        routes.put("api/square/topic/list/", SquareRoutes::topicList);
        routes.put("api/square/topic/detail/", SquareRoutes::topicDetail);
        routes.put("api/square/topic/audio/list/", SquareRoutes::topicAudioList);
        routes.put("api/square/topic/audio/publish/", SquareRoutes::publishTopicAudio);
        routes.put("api/square/topic/audio/like/", SquareRoutes::likeTopicAudio);
        routes.put("api/square/v2/upload/audio/", SquareRoutes::uploadAudio);
    }

    // ---- store

    private static long nextId(Store store, String counter, long first) {
        String last = store.get(counter);
        long id = last == null ? first : Long.parseLong(last) + 1;
        store.put(counter, String.valueOf(id));
        return id;
    }

    /** The url of the clip kept under audio_id by api/square/v2/upload/audio/, or "" for none. */
    private static String audioUrl(Store store, long audioId) {
        JsonObject clip = store.find("uploads", "audio_id", String.valueOf(audioId));
        return clip == null ? "" : clip.get("url").getAsString();
    }

    private static JsonObject user(long uid, String name, String city) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("nick_name", name);
        user.addProperty("user_icon", "");
        user.addProperty("city", city);
        user.addProperty("is_online", 1);
        return user;
    }

    private static JsonObject newPost(Store store, long uid, String name, String city, String text, long topicId) {
        long id = nextId(store, "square_post_id", 5001);
        JsonObject nums = new JsonObject();
        nums.addProperty("reply_num", 0);
        nums.addProperty("digg_num", 0);
        nums.addProperty("share_num", 0);
        JsonObject content = new JsonObject();
        content.addProperty("text", text);
        JsonObject post = new JsonObject();
        post.addProperty("post_id", id);
        post.addProperty("s_post_id", String.valueOf(id));
        post.addProperty("post_type", 1);
        post.addProperty("liked", 0);
        post.addProperty("timestamp", System.currentTimeMillis() / 1000);
        post.addProperty("source", 1);
        post.add("nums_info", nums);
        post.add("user", user(uid, name, city));
        post.add("content", content);
        if (topicId != 0) {
            JsonObject topic = topic(store, topicId);
            JsonObject info = new JsonObject();
            info.addProperty("topic_id", topicId);
            info.addProperty("title", topic == null ? "" : string(topic, "title"));
            post.add("topic_info", info);
        }
        return post;
    }

    /** The feed, newest first; seeded once. */
    private static List<JsonObject> posts(Store store) {
        List<JsonObject> all = store.all(POSTS);
        if (all.isEmpty() && store.get("square_seeded") == null) {
            store.put("square_seeded", "1");
            topics(store);
            String[][] seed = {{"20001", "小雨", "北京", "今天的晚霞真好看", "0"},
                    {"20002", "阿杰", "上海", "有人一起去听音乐节吗", "3001"},
                    {"20003", "木木", "广州", "周末读完了一本书，推荐给大家", "0"}};
            for (String[] row : seed) {
                all.add(newPost(store, Long.parseLong(row[0]), row[1], row[2], row[3], Long.parseLong(row[4])));
            }
        }
        return all;
    }

    private static JsonObject post(Store store, long postId) {
        for (JsonObject post : posts(store)) {
            if (post.get("post_id").getAsLong() == postId) {
                return post;
            }
        }
        return null;
    }

    /** The user who wrote one of the square's posts, or null. */
    static JsonObject author(Store store, long uid) {
        for (JsonObject post : posts(store)) {
            JsonObject user = post.getAsJsonObject("user");
            if (user != null && user.get("uid").getAsLong() == uid) {
                return user;
            }
        }
        return null;
    }

    private static List<JsonObject> topics(Store store) {
        List<JsonObject> all = store.all(TOPICS);
        if (all.isEmpty()) {
            String[][] seed = {{"3001", "音乐节", "说说你最想去的音乐节"}, {"3002", "深夜食堂", "这么晚了你在吃什么"}};
            for (String[] row : seed) {
                JsonObject topic = new JsonObject();
                topic.addProperty("topic_id", Long.parseLong(row[0]));
                topic.addProperty("topic_type", 1);
                topic.addProperty("title", row[1]);
                topic.addProperty("descrip", row[2]);
                topic.addProperty("description", row[2]);
                topic.addProperty("join_num", 0);
                topic.add("image_list", new JsonArray());
                topic.add("audio_list", new JsonArray());
                all.add(topic);
            }
        }
        return all;
    }

    private static JsonObject topic(Store store, long topicId) {
        for (JsonObject topic : topics(store)) {
            if (topic.get("topic_id").getAsLong() == topicId) {
                return topic;
            }
        }
        return null;
    }

    private static String string(JsonObject data, String name) {
        JsonElement value = data.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long number(JsonObject data, String name) {
        JsonElement value = data.get(name);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsLong();
    }

    private static JsonObject page(List<JsonObject> records, int page, String listName) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, page * PAGE_SIZE);
        for (int i = from; i < records.size() && list.size() < PAGE_SIZE; i++) {
            list.add(records.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_more", from + PAGE_SIZE < records.size() ? 1 : 0);
        data.add(listName, list);
        return data;
    }

    private static JsonObject missing(String what) {
        return Store.envelope("S0404", what + "不存在", null);
    }

    // ---- posts

    /** A page of the feed, or of one topic's posts (topic_id). */
    private static JsonObject postList(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        long topicId = number(data, "topic_id");
        List<JsonObject> chosen = new java.util.ArrayList<>();
        for (JsonObject post : posts(store)) {
            if (topicId == 0 || (post.has("topic_info")
                    && post.getAsJsonObject("topic_info").get("topic_id").getAsLong() == topicId)) {
                chosen.add(post);
            }
        }
        return Store.ok(page(chosen, (int) number(data, "page"), "list"));
    }

    private static JsonObject postDetail(ElvetorServer.Request request, Store store) {
        JsonObject post = post(store, number(request.data(), "post_id"));
        return post == null ? missing("帖子") : Store.ok(post.deepCopy());
    }

    /** A new post leads the feed; text alone needs at least one character. */
    private static JsonObject publish(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        String text = string(data, "content");
        long audioId = number(data, "audio_id");
        if (text.trim().isEmpty() && audioId == 0) {
            return Store.envelope("S0001", "内容不能为空", null);
        }
        String uid = store.get("session:" + request.param("token"));
        JsonObject account = uid == null ? null : store.find("accounts", "uid", uid);
        long sourceId = number(data, "source_id");
        JsonObject post = newPost(store, uid == null ? 1 : Long.parseLong(uid), account == null ? "我" : string(account, "nick_name"),
                number(data, "hide_location") == 1 ? "" : string(data, "city"), text,
                topic(store, sourceId) == null ? 0 : sourceId);
        if (audioId != 0) {
            JsonObject audio = new JsonObject();
            audio.addProperty("audio_id", audioId);
            audio.addProperty("duration", number(data, "duration"));
            audio.addProperty("file_url", audioUrl(store, audioId));
            audio.addProperty("mp3_url", "");
            post.getAsJsonObject("content").add("audio", audio);
        }
        posts(store).add(0, post);
        return Store.ok(post.deepCopy());
    }

    /** liked 1 gives a flower, 0 takes it back; the count follows. */
    private static JsonObject likePost(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        JsonObject post = post(store, number(data, "post_id"));
        if (post == null) {
            return missing("帖子");
        }
        int liked = number(data, "liked") == 1 ? 1 : 0;
        JsonObject nums = post.getAsJsonObject("nums_info");
        int count = nums.get("digg_num").getAsInt();
        if (liked != post.get("liked").getAsInt()) {
            count = Math.max(0, count + (liked == 1 ? 1 : -1));
        }
        nums.addProperty("digg_num", count);
        post.addProperty("liked", liked);
        JsonObject answer = new JsonObject();
        answer.addProperty("liked", liked);
        answer.addProperty("digg_num", count);
        return Store.ok(answer);
    }

    private static JsonObject deletePost(ElvetorServer.Request request, Store store) {
        long postId = number(request.data(), "post_id");
        for (Iterator<JsonObject> it = posts(store).iterator(); it.hasNext(); ) {
            if (it.next().get("post_id").getAsLong() == postId) {
                it.remove();
                return Store.ok(new JsonObject());
            }
        }
        return missing("帖子");
    }

    // ---- comments

    private static JsonObject commentList(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        List<JsonObject> comments = store.all("square_comments:" + number(data, "post_id"));
        return Store.ok(page(comments, (int) number(data, "page"), "list"));
    }

    /** The session's account's text or voice comment leads the post's comments; an empty text is refused. */
    private static JsonObject addComment(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        JsonObject post = post(store, number(data, "post_id"));
        if (post == null) {
            return missing("帖子");
        }
        String text = string(data, "text");
        long audioId = number(data, "audio_id");
        if (text.trim().isEmpty() && audioId == 0) {
            return Store.envelope("S0002", "评论不能为空", null);
        }
        String uid = store.get("session:" + request.param("token"));
        JsonObject account = uid == null ? null : store.find("accounts", "uid", uid);
        long userId = uid == null ? 1 : Long.parseLong(uid);
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", nextId(store, "square_comment_id", 7001));
        comment.addProperty("uid", userId);
        comment.add("user", user(userId, account == null ? "我" : string(account, "nick_name"), ""));
        comment.addProperty("text", text);
        comment.addProperty("city_name", "");
        comment.addProperty("add_time", System.currentTimeMillis() / 1000);
        if (audioId != 0) {
            JsonObject audio = new JsonObject();
            audio.addProperty("duration", number(data, "duration"));
            audio.addProperty("file_url", audioUrl(store, audioId));
            audio.addProperty("mp3_url", "");
            comment.add("audio", audio);
        }
        store.all("square_comments:" + post.get("post_id").getAsLong()).add(0, comment);
        JsonObject nums = post.getAsJsonObject("nums_info");
        nums.addProperty("reply_num", nums.get("reply_num").getAsInt() + 1);
        return Store.ok(comment.deepCopy());
    }

    private static JsonObject deleteComment(ElvetorServer.Request request, Store store) {
        long commentId = number(request.data(), "comment_id");
        for (JsonObject post : posts(store)) {
            List<JsonObject> comments = store.all("square_comments:" + post.get("post_id").getAsLong());
            for (Iterator<JsonObject> it = comments.iterator(); it.hasNext(); ) {
                if (it.next().get("comment_id").getAsLong() == commentId) {
                    it.remove();
                    JsonObject nums = post.getAsJsonObject("nums_info");
                    nums.addProperty("reply_num", Math.max(0, nums.get("reply_num").getAsInt() - 1));
                    return Store.ok(new JsonObject());
                }
            }
        }
        return missing("评论");
    }

    private static JsonObject report(ElvetorServer.Request request, Store store) {
        store.all("square_reports").add(request.data().deepCopy());
        return Store.ok(new JsonObject());
    }

    // ---- topics

    private static JsonObject topicList(ElvetorServer.Request request, Store store) {
        String previous = string(request.data(), "previous_id");
        JsonArray items = new JsonArray();
        boolean after = previous.isEmpty();
        String last = previous;
        for (JsonObject topic : topics(store)) {
            String id = string(topic, "topic_id");
            if (after && items.size() < PAGE_SIZE) {
                items.add(topic.deepCopy());
                last = id;
            }
            if (id.equals(previous)) {
                after = true;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_more", 0);
        data.addProperty("previous_id", last);
        data.add("items", items);
        return Store.ok(data);
    }

    private static JsonObject topicDetail(ElvetorServer.Request request, Store store) {
        JsonObject topic = topic(store, number(request.data(), "topic_id"));
        if (topic == null) {
            return missing("话题");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("title", string(topic, "title"));
        detail.addProperty("description", string(topic, "description"));
        detail.add("image_list", topic.get("image_list").deepCopy());
        return Store.ok(detail);
    }

    /** A page of a topic's voices, newest first, with the count. */
    private static JsonObject topicAudioList(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        List<JsonObject> voices = store.all("square_topic_voices:" + number(data, "topic_id"));
        JsonObject page = page(voices, (int) number(data, "page"), "items");
        page.addProperty("page_count", PAGE_SIZE);
        page.addProperty("total_cnt", voices.size());
        return Store.ok(page);
    }

    private static JsonObject publishTopicAudio(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        long topicId = number(data, "topic_id");
        if (topic(store, topicId) == null) {
            return missing("话题");
        }
        if (number(data, "audio_id") == 0) {
            return Store.envelope("S0003", "语音不存在", null);
        }
        String uid = store.get("session:" + request.param("token"));
        JsonObject account = uid == null ? null : store.find("accounts", "uid", uid);
        long userId = uid == null ? 1 : Long.parseLong(uid);
        JsonObject audio = new JsonObject();
        audio.addProperty("audio_id", number(data, "audio_id"));
        audio.addProperty("duration", number(data, "duration"));
        audio.addProperty("file_url", audioUrl(store, number(data, "audio_id")));
        audio.addProperty("mp3_url", "");
        JsonObject voice = new JsonObject();
        voice.addProperty("topic_id", topicId);
        voice.addProperty("comment_id", nextId(store, "square_voice_id", 9001));
        voice.add("user", user(userId, account == null ? "我" : string(account, "nick_name"), ""));
        voice.addProperty("timestamp", System.currentTimeMillis() / 1000);
        voice.addProperty("content", string(data, "content"));
        voice.addProperty("digg_num", 0);
        voice.addProperty("liked", 0);
        voice.add("audio", audio);
        store.all("square_topic_voices:" + topicId).add(0, voice);
        return Store.ok(voice.deepCopy());
    }

    private static JsonObject likeTopicAudio(ElvetorServer.Request request, Store store) {
        JsonObject data = request.data();
        long commentId = number(data, "comment_id");
        for (JsonObject voice : store.all("square_topic_voices:" + number(data, "topic_id"))) {
            if (voice.get("comment_id").getAsLong() == commentId) {
                int liked = number(data, "liked") == 1 ? 1 : 0;
                int count = voice.get("digg_num").getAsInt();
                if (liked != voice.get("liked").getAsInt()) {
                    count = Math.max(0, count + (liked == 1 ? 1 : -1));
                }
                voice.addProperty("liked", liked);
                voice.addProperty("digg_num", count);
                JsonObject answer = new JsonObject();
                answer.addProperty("liked", liked);
                answer.addProperty("digg_num", count);
                return Store.ok(answer);
            }
        }
        return missing("语音");
    }

    /**
     * A voice clip (the "file" part) for a post, a comment or a topic's voice: kept like an upload
     * with its duration and md5 from "data"; answers its audio_id, duration and url.
     */
    private static JsonObject uploadAudio(ElvetorServer.Request request, Store store) {
        ElvetorServer.Upload clip = request.files.get("file");
        if (clip == null) {
            return Store.envelope("P0004", "no clip", null);
        }
        JsonObject data = request.data();
        int id = store.all("uploads").size() + 1;
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("type", String.valueOf(request.param("type")));
        record.addProperty("audio_id", id);
        record.addProperty("duration", number(data, "duration"));
        record.addProperty("md5", string(data, "md5"));
        record.addProperty("name", clip.fileName);
        record.addProperty("size", clip.bytes.length);
        record.addProperty("url", PlatformRoutes.save(store, id, clip));
        store.add("uploads", record);
        JsonObject answer = new JsonObject();
        answer.addProperty("audio_id", id);
        answer.addProperty("duration", number(data, "duration"));
        answer.addProperty("file_url", record.get("url").getAsString());
        return Store.ok(answer);
    }
}
