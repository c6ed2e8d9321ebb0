package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "video/tabupdateremind" answer's data list: the tab it belongs to and the
 * number its bubble shows (the tab strip shows the number as text and tags the bubble with the
 * tab's name).
 */
public class TabBubbleInfo {
    @SerializedName("tab_name")
    public String tabName;
    @SerializedName("remind_number")
    public String remindNumber;

    public String getTabName() {
        return tabName;
    }

    public String getRemindNumber() {
        return remindNumber;
    }
}
