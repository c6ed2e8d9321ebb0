/*
 * Small static helpers for the author page: map a tab code to a tab label and find that tab's
 * position, turn a sort type into a request parameter, and format a play count string for display.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthorFilterUtils {

    public static Map<String, String> tabLabels = new HashMap<>();

    static {
        tabLabels.put("0", "video");
        tabLabels.put("1", "ugc");
        tabLabels.put("3", "topic");
        tabLabels.put("4", "dynamic");
    }

    /**
     * HOT and TIME map to fixed parameter strings; any other value, including null, yields an
     * empty string.
     */
    public static String getSortParam(SortType type) {

        if (type == SortType.HOT) {
            return "sort_by_hot";
        } else if (type == SortType.TIME) {
            return "sort_by_time";
        } else {
            return "";
        }
    }

    public static String formatPlayCount(String playCountStr) {
        try {
            int playCount = Integer.parseInt(playCountStr);
            if (playCount <= 0) {
                return "0次播放";
            }
            // Integer division truncates, so 25000 gives "2万次播放", while exactly 10000 falls
            // through to "10000次播放". Null or non-numeric input is caught and yields an empty
            // string.
            if (playCount > 10000) {
                return playCount / 10000 + "万次播放";
            }
            return playCount + "次播放";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the first tab whose label matches the mapped code, otherwise the last "video" tab
     * seen, or 0. With tabs {video, ugc, topic}, code "3" gives 2, and an unmapped code such as
     * "2" gives 0.
     */
    public static int indexOfTab(String[] tabs, String index) {

        final int len = tabs.length;
        int videoIndex = 0;
        String tabTag = "";

        if (!TextUtils.isEmpty(index)) {
            tabTag = tabLabels.get(index);
        }

        for (int i = 0; i < len; i++) {
            if ("video".equals(tabs[i])) {
                videoIndex = i;
            }

            if (!TextUtils.isEmpty(tabTag) && tabTag.equals(tabs[i])) {
                return i;
            }
        }

        return videoIndex;
    }

}
