/*
 * Removes the stored notice min and max times from ImPrefsUtil string storage.
 */
package com.baidu.message.im.chatdata;

import com.baidu.message.im.util.ImPrefsUtil;

public class NoticeTimeCache {

    public static void clear() {
        ImPrefsUtil.clearString("notice_min_time");
        ImPrefsUtil.clearString("notice_max_time");
    }

}
