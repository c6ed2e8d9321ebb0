package com.zalretor.square.util;

import com.zalretor.square.network.entity.post.ListBean;

/**
 * Names a square post's kind for the statistics, from what its content holds: "group" (a group
 * chat), "video", "music" (a song), "image" (pictures), else "text"; and where it belongs.
 */
public class PostTypeUtil {

    public static String getPostType(ListBean post) {
        if (post == null || post.getContent() == null) {
            return "text";
        }
        ListBean.ContentBean content = post.getContent();
        if (content.getGroup_chat() != null) {
            return "group";
        }
        if (content.getVideo() != null) {
            return "video";
        }
        if (content.getSong() != null) {
            return "music";
        }
        if (content.getImages() != null && !content.getImages().isEmpty()) {
            return "image";
        }
        return "text";
    }

    public static String getType(ListBean post) {
        return getPostType(post);
    }

    /**
     * Where the post belongs: "topic" when it answers a topic, else "square"; never empty.
     */
    public static String getSource(ListBean post) {
        return post != null && post.getTopic_info() != null ? "topic" : "square";
    }
}
