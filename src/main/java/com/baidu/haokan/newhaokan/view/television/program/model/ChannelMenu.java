/*
 * Parses a TV channel's program schedule from JSON into a ChannelMenu that holds one DayMenu per
 * day. Each DayMenu in turn holds ProgramItem entries. fromJson walks the menu_days array and
 * passes each object to DayMenu.fromJson.
 */
package com.baidu.haokan.newhaokan.view.television.program.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电视台节目单信息
 */
public class ChannelMenu {

    //数据源
    public String source;
    //电视台id
    public int tvChannelId;
    //电视台名称
    public String channelName;
    //电视台状态
    public int tvChannelStatus;
    //节目信息，按天列出
    public List<DayMenu> menuDays;

    public ChannelMenu() {
        // Starts empty so callers can iterate it even when the JSON has no menu_days.
        menuDays = new ArrayList<>();
    }

    public static ChannelMenu fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ChannelMenu channelMenu = new ChannelMenu();
        // The opt getters fall back to defaults for missing keys instead of throwing.
        channelMenu.tvChannelId = jsonObject.optInt("tv_channel_id");
        channelMenu.channelName = jsonObject.optString("tv_channel_name");
        channelMenu.tvChannelStatus = jsonObject.optInt("tv_channel_status");
        channelMenu.source = jsonObject.optString("source");

        JSONArray menuDaysJson = jsonObject.optJSONArray("menu_days");
        // A missing or empty array leaves menuDays empty, and entries that are not objects are
        // skipped, so the list can be shorter than the array.
        if (menuDaysJson != null && menuDaysJson.length() > 0) {
            for (int i = 0; i < menuDaysJson.length(); i++) {
                JSONObject dayJson = menuDaysJson.optJSONObject(i);
                if (dayJson != null) {
                    channelMenu.menuDays.add(DayMenu.fromJson(dayJson));
                }
            }
        }
        return channelMenu;
    }
}
