/*
 * Holds one page of past-show data read from a JSON object: the show videos, a title, the selected
 * tab key and an ordered list of name/value tab entries. getFromJson builds an instance.
 * getTabNames and getTabValues turn the tab entries into parallel arrays, with one name and one
 * value per entry in the same order.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastShowsListInfo implements Serializable {
    public String title;
    public String selectedTab;
    public String[] tabNames;
    public String[] tabValues;
    public List<VideoEntity> videoEntities;
    public List<TimeEntity> timeEntities;

    /**
     * Both lists start empty, so the getters return empty lists, not null, unless a setter was
     * given null.
     */
    public PastShowsListInfo() {
        this.videoEntities = new ArrayList<VideoEntity>();
        this.timeEntities = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    public List<VideoEntity> getVideoEntities() {
        return videoEntities;
    }

    public void setVideoEntities(List<VideoEntity> videoEntities) {
        this.videoEntities = videoEntities;
    }

    public void setTimeEntities(List<TimeEntity> entities) {
        this.timeEntities = entities;
    }

    public List<TimeEntity> getTimeEntities() {
        return timeEntities;
    }

    /**
     * Rebuilds the array from timeEntities on every call and also stores it in tabNames, so that
     * field reflects the last call rather than later list changes.
     */
    public String[] getTabNames() {
        List<String> timeList = new ArrayList<>();
        for (TimeEntity timeEntity: timeEntities) {
            timeList.add(timeEntity.name);
        }
        tabNames = new String[timeList.size()];
        return tabNames = timeList.toArray(tabNames);
    }

    /**
     * Follows the same order as getTabNames, so index i of both arrays describes one tab. Entries
     * {name A, value x} and {name B, value y} give names [A, B] and values [x, y].
     */
    public String[] getTabValues() {
        List<String> timeList = new ArrayList<>();
        for (TimeEntity timeEntity: timeEntities) {
            timeList.add(timeEntity.value);
        }
        tabValues = new String[timeList.size()];
        return tabValues = timeList.toArray(tabValues);
    }

    public static PastShowsListInfo getFromJson(JSONObject jsonObject) throws JSONException {
        PastShowsListInfo info = new PastShowsListInfo();
        // A null object, or one without show_list, yields an empty info with null title and
        // selected tab instead of an exception.
        if (jsonObject == null) { return info; }
        if (!jsonObject.has("show_list")) { return info; }
        JSONArray array = jsonObject.getJSONArray("show_list");
        VideoEntityParser videoEntityParser = new VideoEntityParser("", "");
        for (int i = 0; i < array.length(); i++) {
            VideoEntity entity = videoEntityParser.parseVideoJson(array.getJSONObject(i));
            // Entries the parser returns as null are dropped, so list positions can differ from
            // show_list indices.
            if (entity != null) {
                info.videoEntities.add(entity);
            }
        }

        // optString returns an empty string when the key is missing.
        info.setTitle(jsonObject.optString("title"));
        info.setSelectedTab(jsonObject.optString("selected_tab"));

        List<TimeEntity> selectedList = new ArrayList<>();
        // Unlike the optional keys above, time_list is read with getJSONArray. A payload that has
        // show_list but no time_list therefore throws JSONException, and no info is returned.
        JSONArray jArray = jsonObject.getJSONArray("time_list");
        for (int i = 0; i < jArray.length(); i++) {
            // TimeEntity is an inner, non-static class, so it must be created through an owning
            // info instance.
            TimeEntity entity = info.new TimeEntity();
            JSONObject jObject = jArray.getJSONObject(i);
            if (jObject == null) { continue; }
            entity.name = jObject.optString("name");
            // A missing name or value key becomes an empty string, not null.
            entity.value = jObject.optString("value");
            selectedList.add(entity);
        }
        info.setTimeEntities(selectedList);

        return info;
    }

    class TimeEntity implements Serializable {
        public String name;
        public String value;
    }
}
