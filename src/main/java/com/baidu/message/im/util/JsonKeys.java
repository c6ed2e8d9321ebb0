package com.baidu.message.im.util;

/**
 * JSON and intent keys shared by the IM pages and their logs.
 */
public class JsonKeys {
    public static final String PAGE_ENTRY = "page_entry";
    public static final String KEY_APP_ID = "app_id";
}
