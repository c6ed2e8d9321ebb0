/*
 * Holds the string keys used to read and write publisher extras and their json_param payload. The
 * nested class groups the keys that describe a forwarded item, such as its ids, channel, url,
 * text, origin picture and title, plus the keys for mentioned users.
 */
package com.baidu.haokan.publisher.utils;

/**
 * Publisher related json_param
 */
public class PublisherExtra {
    public static final String KEY_TAG = "tag";
    public static final String KEY_JSON_PARAM = "json_param";
    public static final String KEY_TAB = "tab";
    public static final String KEY_FROM = "from";

    /**
     * Holds only compile-time string constants, so the keys can be read as
     * PublisherExtra.ForwardInfo.KEY_X without any instance.
     */
    public class ForwardInfo {
        public static final String KEY_FORWARD_REL_ID = "forward_rel_id";
        public static final String KEY_ID = "id";
        public static final String KEY_VID = "vid";
        public static final String KEY_NID = "nid";
        public static final String KEY_CHANNEL = "channel";
        public static final String KEY_URL = "url";
        public static final String KEY_FORWARD_CONTENT = "forward_content";
        public static final String KEY_THREAD_ID = "thread_id";
        public static final String KEY_REC_TYPE = "rec_type";
        public static final String KEY_VIDEO_TYPE = "video_type";
        public static final String KEY_ORIGIN_PIC = "origin_pic";
        public static final String KEY_ORIGIN_TITLE = "origin_title";

        /**
         * These keys carry the users mentioned in the forward: their uk, their names and a JSON
         * form of the list.
         */
        public static final String KEY_AT_UK = "at_uk";
        public static final String KEY_AT_USER_NAME = "at_user_name";
        public static final String KEY_JSON_AT_USER = "json_at_user";
    }
}
