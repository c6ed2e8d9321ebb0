/*
 * Holds one emoji's identity and image data: its id, name and md5, three image URLs with the
 * original size, plus a type and a time value. Every setter returns the same instance, so the
 * fields can be set in one chain. EmojiAdapter loads thumbnail_url as the GIF shown in each cell
 * and passes the whole entity to the click callback.
 */
package com.zalretor.emoji.data;

import java.io.Serializable;

/**
 * desc   : 单个表情
 */
public class EmojiEntity implements Serializable {
    private int id;
    private String emoji_name;
    private String md5;
    private String origin_url;
    private int origin_width;
    private int origin_height;
    private String clearness_url;
    private String thumbnail_url;
    private int type;
    private long time;

    public int getType() {
        return type;
    }

    public EmojiEntity setType(int type) {
        this.type = type;
        return this;
    }

    public long getTime() {
        return time;
    }

    public EmojiEntity setTime(long time) {
        this.time = time;
        return this;
    }

    public String getClearness_url() {
        return clearness_url;
    }

    public EmojiEntity setClearness_url(String url) {
        this.clearness_url = url;
        return this;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public EmojiEntity setOrigin_url(String url) {
        this.origin_url = url;
        return this;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public EmojiEntity setThumbnail_url(String url) {
        this.thumbnail_url = url;
        return this;
    }

    public int getId() {
        return id;
    }

    public EmojiEntity setId(int id) {
        this.id = id;
        return this;
    }

    public String getEmoji_name() {
        return emoji_name;
    }

    public EmojiEntity setEmoji_name(String name) {
        this.emoji_name = name;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public EmojiEntity setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public int getOrigin_width() {
        return origin_width;
    }

    public EmojiEntity setOrigin_width(int width) {
        this.origin_width = width;
        return this;
    }

    public int getOrigin_height() {
        return origin_height;
    }

    public EmojiEntity setOrigin_height(int height) {
        this.origin_height = height;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof EmojiEntity)) {
            return false;
        }
        // Only id decides equality. Two entries with the same id but different URLs or names
        // therefore count as one, for example in List.contains or indexOf.
        return ((EmojiEntity) obj).id == id;
    }
}
