/*
 * Static accessors for a PrefsCache store named sp_television, keeping the last pressed tab id
 * and, for each tab, its selected channel id. The getters fall back to an empty default when
 * nothing is stored.
 */
package com.baidu.haokan.newhaokan.view.television.uiutils;

import com.baidu.rm.utils.PrefsCache;

public class TelevisionPrefs {
    private static final String SP_NAME = "sp_television";

    private static final String KEY_LAST_PRESS_TAB_ID = "last_press_tab_id";

    /**
     * 获取上次点击的tab id
     */
    public static String getLastPressTabId() {
        return PrefsCache.getString(SP_NAME, KEY_LAST_PRESS_TAB_ID, "");
    }

    /**
     * 保存上次点击的tab id
     */
    public static void setLastPressTabId(String lastTabId) {
        PrefsCache.putString2(SP_NAME, KEY_LAST_PRESS_TAB_ID, lastTabId);
    }

    /**
     * 设置频道 tabId 对应的选中频道 channelId
     */
    public static void setChannelId(String tabId, String channelId) {
        // Each tab gets its own key, so tab id 7 becomes 7_channel_id, and getChannelId must be
        // given the same tab id to read it back.
        PrefsCache.putString2(SP_NAME, tabId + "_channel_id", channelId);
    }

    /**
     * 获取频道 tabId 对应的选中频道 channelId
     */
    public static String getChannelId(String tabId) {
        return PrefsCache.getString(SP_NAME, tabId + "_channel_id", "");
    }
}
