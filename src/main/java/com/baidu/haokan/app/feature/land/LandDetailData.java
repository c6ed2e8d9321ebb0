/*
 * Holds a mini video's detail, filled by Gson from the content object of the videodetail response.
 * Nested types cover the share, comment, count, text, button, link, status and tool sections. It
 * also carries page state, such as the draft text and image that CommentAddCallback stores on
 * every draft change.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.CommentConf;

/**
 * Gson matches these field names to JSON keys, so renaming a field stops it from being filled.
 */
public class LandDetailData {
    public ButtonInfo buttonInfo;
    public CommentInfo commentInfo;
    public int status;
    public CountInfo countInfo;
    public TextInfo textInfo;
    public ToolItem toolItem;
    public LinkInfo linkInfo;
    public StatusInfo statusInfo;
    public boolean commentEnabled;
    /** True while a like of this item waits for the login that it asked for. */
    public boolean isLiking;
    public String id;
    public String title;
    /**
     * Replaced on every draft change, including an empty one, so it always reflects the latest
     * edit.
     */
    public String draftText;
    public ImageItem draftImage;
    public boolean hasDraft;
    public ShareInfo shareInfo;

    public static class TextInfo {
        public String primaryText;
        public String secondaryText;
    }

    public static class CountInfo {
        public String ext;
        public int status;
        public int count;
        public String text;
    }

    public static class CommentInfo {
        public CommentConf commentConf;
        public int count;
        public String threadId;
        public String tips;
    }

    public static class ButtonInfo {
        public String cmd;
        public int show;
    }

    public static class LinkInfo {
        public String key;
        public String url;
    }

    public static class StatusInfo {
        public int flag;
        public String ext;
        public int show;
    }

    public static class ToolItem {
        public String cmd;
        public String icon;
        public String id;
        public String name;
        public int show;
        public int vip;
    }

    public static class ShareInfo {
        public String content;
        public String ext;
        public String icon;
        public String link;
        public int shareNum;
        /** 1 when the page shows the share count (it then counts each share locally). */
        public int showShareNum;
        public int shareType;
        public String title;
    }
}
