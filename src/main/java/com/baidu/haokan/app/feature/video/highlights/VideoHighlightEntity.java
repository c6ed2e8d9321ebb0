/*
 * Holds one video entry of the highlights list: Gson-mapped fields, display text and a play state.
 * It picks its list item type from a category string when it is built.
 */
package com.baidu.haokan.app.feature.video.highlights;

import com.google.gson.annotations.SerializedName;

public class VideoHighlightEntity extends VideoHighlightBaseEntity {
    @SerializedName("start")
    public String start;

    @SerializedName("right_tag")
    public String right_tag;

    public String startTime;

    public String videoTime;

    @SerializedName("parentVid")
    public String parentVid;

    public int currentPlayState;

    /**
     * A null catid falls to 22, because equalsIgnoreCase returns false for null.
     */
    public VideoHighlightEntity(String catid) {
        // item type depends on the category: show, tv, anything else
        if ("show".equalsIgnoreCase(catid)) {
            itemType = 20;
        } else if ("tv".equalsIgnoreCase(catid)) {
            itemType = 21;
        } else {
            itemType = 22;
        }
    }
}
