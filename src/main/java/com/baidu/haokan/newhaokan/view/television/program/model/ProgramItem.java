/*
 * Holds one broadcast entry read from a JSON object. Each snake_case key is copied into its
 * matching field with opt getters, so absent keys give defaults rather than exceptions.
 */
package com.baidu.haokan.newhaokan.view.television.program.model;

import org.json.JSONObject;

/**
 * 一档节目的信息
 */
public class ProgramItem {

    //节目名称
    public String programName;
    //节目简介
    public String programDesc;
    //节目封面
    public String poster;
    //节目状态
    public int programStatus;
    //回播状态
    public int playBackStatus;
    //播放状态
    public int playStatus;
    //开始时间
    public long playStartTime;
    //结束时间
    public long playEndTime;
    //视频url
    public String playUrl;
    //跳转scheme
    public String scheme;

    /**
     * Returns null only for null input. Otherwise every field is set, and missing numeric keys
     * become 0.
     */
    public static ProgramItem fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ProgramItem programItem = new ProgramItem();
        programItem.programName = jsonObject.optString("program_name");
        programItem.programDesc = jsonObject.optString("program_desc");
        programItem.programStatus = jsonObject.optInt("program_status");
        programItem.poster = jsonObject.optString("poster");
        programItem.playStatus = jsonObject.optInt("play_status");
        // Start and end times are read as long values exactly as sent, with no unit conversion
        // here.
        programItem.playStartTime = jsonObject.optLong("play_start_time");
        programItem.playEndTime = jsonObject.optLong("play_end_time");
        programItem.playBackStatus = jsonObject.optInt("play_back_status");
        programItem.scheme = jsonObject.optString("scheme");
        programItem.playUrl = jsonObject.optString("play_url");
        return programItem;
    }

}
