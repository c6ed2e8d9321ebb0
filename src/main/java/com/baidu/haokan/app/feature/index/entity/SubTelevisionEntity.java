/*
 * Describes one TV channel entry. initFromData builds it from JSON with an optional play-time
 * limit, and updateData later merges the cover and programme info taken from another instance.
 */
package com.baidu.haokan.app.feature.index.entity;

import android.text.TextUtils;

import com.baidu.haokan.newhaokan.view.television.program.model.ProgramItem;

import java.io.Serializable;

import org.json.JSONObject;

public class SubTelevisionEntity implements Serializable{
    public ProgramItem epgEntity;
    public String tvChannelName;
    public String sort;
    public String tvChannelId;
    public String tvIconUrl;
    public String channelSource;
    public String channelCover;
    public boolean logShowed;
    public String astrictPlayTimeStr;
    public int astrictPlayTime;
    public String parentTabID;
    public int itemPosition;
    /**
     * A limit applies only when positive; 0 means none, whether the text was absent, empty or not
     * a number.
     */
    public boolean isNeedAstrict(){
        return astrictPlayTime > 0;
    }

    public SubTelevisionEntity(){
        astrictPlayTime = 0;
        logShowed = false;
    }

    public static SubTelevisionEntity initFromData(JSONObject obj) {
        if (obj == null) return null;
        SubTelevisionEntity item = new SubTelevisionEntity();
        item.tvChannelName = obj.optString("tv_channel_name");
        item.sort = obj.optString("sort");
        item.tvChannelId = obj.optString("tv_channel_id");
        item.tvIconUrl = obj.optString("tv_icon_url");
        item.channelSource = obj.optString("channel_source");
        // The cover always starts empty here and is filled only through updateData.
        item.channelCover = "";
        item.astrictPlayTimeStr = obj.optString("astrict_play_time");
        // Text such as "30" gives 30 and makes isNeedAstrict true; text such as "abc" throws
        // NumberFormatException, which is logged and leaves the limit at 0.
        try {
            if (!TextUtils.isEmpty(item.astrictPlayTimeStr)) {
                item.astrictPlayTime = Integer.parseInt(item.astrictPlayTimeStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }


    public void updateData(SubTelevisionEntity data){
        if(data == null){
            return;
        }
        // Copied unconditionally, so a source with no cover clears this one, while epgEntity is
        // replaced only when the source has one.
        this.channelCover = data.channelCover;
        if(null != data.epgEntity){
            this.epgEntity = data.epgEntity;
        }
    }
}
