package com.baidu.haokan.app.feature.setting.entity;

import org.json.JSONObject;

/**
 * One entry of the personal center's service bar (ucenter_middle_bar_conf): its texts, icon,
 * colours, the scheme it opens and the name it is logged under. The keys are the ones the other
 * bar entries use (main_title, icon, scheme, need_login, log_name).
 */
public class TabEntity {
    public String title;
    public String summary;
    public String icon;
    public String scheme;
    public String logValue;
    public String titleColor;
    public String summaryColor;
    public String backgroudColor;
    public int isNeedLogin;

    public void parseFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        title = json.optString("main_title");
        summary = json.optString("sub_title");
        icon = json.optString("icon");
        scheme = json.optString("scheme");
        logValue = json.optString("log_name");
        titleColor = json.optString("main_title_color");
        summaryColor = json.optString("sub_title_color");
        backgroudColor = json.optString("bg_color");
        isNeedLogin = json.optInt("need_login");
    }
}
