/*
 * Keeps one shared, ordered list of highlight videos and the current play position within it, and
 * moves playback forward and backward through that list. Data comes in through setHighlightsData
 * or loadHighlights. For "show" and "tv" types, the clips are grouped by episode, with a divider
 * line item placed before each group; other types are added as a flat list. The field
 * currentPlayVid in highlightsData is the cursor that the navigation and index methods search for,
 * and markExcellent is what moves it. Source flags, ad visibility and the short-data entity are
 * stored alongside the list for callers to read back.
 */
package com.baidu.haokan.app.feature.video.highlights;

import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailModel;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HighlightsManager {
    /**
     * Holds clips (VideoHighlightEntity) mixed with episode dividers (VideoHighlightLineEntity),
     * so navigation code must skip the dividers.
     */
    public ArrayList<VideoHighlightBaseEntity> highlightItems;
    public VideoHighlightsData highlightsData;
    public boolean fromShortLong;
    public boolean isVisible;
    public boolean disableAd;

    public static String pendingVid = "";

    public HighlightsManager() {
        highlightItems = new ArrayList<>();
    }

    public void setHighlightsData(VideoHighlightsData data) {
        highlightsData = data;
        // The list is emptied even when data is null, so clearing the data also clears the items.
        highlightItems.clear();

        if (highlightsData != null) {
            disableAd = highlightsData.disableAd;
            loadHighlights(highlightsData, false);
        }
    }

    public VideoHighlightsData getHighlightsData() {
        return highlightsData;
    }

    public void markExcellent(VideoEntity entity) {
        // Only acts when data is loaded and the entity carries excellent info; in that case the
        // entity becomes the cursor that getNextVideo and getPreviousVideo start from.
        if (highlightsData != null && entity.mExcellentInfo != null) {
            highlightsData.currentPlayVid = entity.vid;
            entity.contentTag = "jingcai_album";
            entity.videoStatisticsEntity.tab = "detail";
            if (TextUtils.isEmpty(entity.mFte.searchFrom)) {
                entity.mFte.searchFrom = "feed";
            }
        }

    }

    public String getCurrentPlayVid() {
        return highlightsData != null ? highlightsData.currentPlayVid : null;
    }

    public String getTitle() {
        return highlightsData != null ? highlightsData.title : null;
    }

    public ArrayList<VideoHighlightBaseEntity> getHighlightItems() {
        return highlightItems;
    }

    public boolean isWhiteTheme() {
        if (highlightsData != null && !TextUtils.isEmpty(highlightsData.theme)) {
            return "white".equalsIgnoreCase(highlightsData.theme);
        }
        // With no data or an empty theme, the white theme is the default.
        return true;
    }

    /**
     * isPagePrev means the page lies before the current items, so it is inserted at the front
     * rather than appended.
     */
    public void loadHighlights(VideoHighlightsData data, boolean isPagePrev) {
        List<VideoHighlightEntity> highlights = data.highlightList;
        List<VideoHighlightEntity> highlightSeries = null;
        if ("show".equalsIgnoreCase(data.type) || "tv".equalsIgnoreCase(data.type)) {
            highlightSeries = highlights;
        }

        if (highlightSeries == null) {
            addHighlights(highlights, isPagePrev);
        } else {
            if (isPagePrev) {
                prependHighlights(highlightSeries);
            } else {
                appendHighlights(highlightSeries);
            }
        }
    }

    private void prependHighlights(List<VideoHighlightEntity> highlights) {
        int localSize = highlightItems.size();
        int size = highlights.size();

        String last = null;
        VideoHighlightBaseEntity curFirstItem = null;
        VideoHighlightEntity lastItem = null;
        // If the list is empty, last stays null, so the first entity from the end always opens a
        // new group.
        if (localSize > 0) {
            curFirstItem = highlightItems.get(0);
            last = curFirstItem.episode;
        }
        if (size > 0) {
            lastItem = highlights.get(size - 1);
        }
        // A divider at the head is removed so that the group above it can merge with it; last
        // keeps that divider's episode, so clips of the same episode join the existing group
        // without a second line.
        if (curFirstItem != null && lastItem != null
                && curFirstItem instanceof VideoHighlightLineEntity) {
            //如果已有第一条记录是分割线，就移除它
            highlightItems.remove(curFirstItem);
            last = curFirstItem.episode;
        }
        /**
         * i=0，连接目前数据
         */
        for (int i = size - 1; i >= 0; i--) {
            VideoHighlightEntity entity = highlights.get(i);
            if (!TextUtils.isEmpty(last) && last.equalsIgnoreCase(entity.episode)) {
                highlightItems.add(0, entity);
            } else {
                if (!highlightItems.isEmpty()) {
                    // The divider inserted here carries the episode of the group below it, which
                    // closes that group before a new episode starts above.
                    insertEpisodeLine(last, true);
                }
                highlightItems.add(0, entity);
                last = entity.episode;
            }
            // The first clip of the page always gets a divider above it, so the new head of the
            // list is a divider again.
            if (i == 0) {
                insertEpisodeLine(entity.episode, true);
            }
        }
    }

    private void appendHighlights(List<VideoHighlightEntity> highlights) {
        int localSize = highlightItems.size();
        int size = highlights.size();

        String last = null;
        if (localSize > 0) {
            last = highlightItems.get(localSize - 1).episode;
        }
        for (int i = 0; i < size; i++) {
            VideoHighlightEntity entity = highlights.get(i);
            // A clip whose episode matches the current tail, ignoring case, continues that group;
            // any other clip starts a group with its own divider. For example, [lineA, a1] plus
            // [a2, b1] gives [lineA, a1, a2, lineB, b1].
            if (!TextUtils.isEmpty(last) && last.equalsIgnoreCase(entity.episode)) {
                highlightItems.add(entity);
            } else {
                insertEpisodeLine(entity.episode, false);
                highlightItems.add(entity);
                last = entity.episode;
            }
        }
    }

    private void insertEpisodeLine(String episode, boolean isPagePrev) {
        VideoHighlightLineEntity item = new VideoHighlightLineEntity();
        item.episode = episode;
        if (isPagePrev) {
            highlightItems.add(0, item);
        } else {
            highlightItems.add(item);
        }
    }

    private void addHighlights(List<VideoHighlightEntity> highlights, boolean isPagePrev) {
        if (isPagePrev) {
            highlightItems.addAll(0, highlights);
        } else {
            highlightItems.addAll(highlights);
        }
    }

    public VideoEntity getPreviousVideo(boolean apply) {
        if (highlightItems == null) {
            return null;
        }
        VideoEntity videoEntity = null;

        int prevIndex = -1;
        // The search uses exact equals on vid, while indexOfVid ignores case.
        for (VideoHighlightBaseEntity entity : highlightItems) {
            if (entity.vid.equals(highlightsData.currentPlayVid)) {
                //找到当前
                prevIndex = highlightItems.indexOf(entity) - 1;
                break;
            }
        }

        // The value is negative when the current clip is first in the list or is not in the list
        // at all.
        if (prevIndex < 0) {
            //越界
            return null;
        }


        // The walk goes backward past divider lines to the nearest real clip.
        for (int i = prevIndex; i >= 0; i--) {
            VideoEntity entity = highlightItems.get(i);
            if (entity instanceof VideoHighlightEntity) {
                applySearchFrom(entity, apply);
                videoEntity = entity;
                break;
            }
        }

        return videoEntity;
    }

    public VideoEntity getNextVideo(boolean apply) {
        if (highlightItems == null) {
            return null;
        }
        VideoEntity videoEntity = null;

        int targetIndex = -1;
        for (VideoHighlightBaseEntity entity : highlightItems) {
            if (entity.vid.equals(highlightsData.currentPlayVid)) {
                //找到当前
                targetIndex = highlightItems.indexOf(entity) + 1;
                break;
            }
        }
        // The value is -1 when the current clip is not found. When it is the last item, the index
        // equals size, so the loop is skipped and null is returned.
        if (targetIndex != -1 && targetIndex <= highlightItems.size() - 1) {
            for (int i = targetIndex; i < highlightItems.size(); i++) {
                VideoEntity entity = highlightItems.get(i);
                if (entity instanceof VideoHighlightEntity) {
                    applySearchFrom(entity, apply);
                    videoEntity = entity;
                    break;
                }
            }
        }

        return videoEntity;
    }

    public void applySearchFrom(VideoEntity entity, boolean apply) {
        if (!apply) {
            return;
        }
        // The searchFrom tag follows the source chosen by setSource.
        if (fromShortLong) {
            entity.mFte.searchFrom = "short_long";
        } else {
            entity.mFte.searchFrom = "feed";
        }
    }

    public VideoHighlightEntity getCurrentHighlight() {
        if (highlightItems == null || highlightsData == null) {
            return null;
        }
        for (VideoHighlightBaseEntity entity : highlightItems) {
            // The cast assumes the item that matches the current vid is a clip and not a divider.
            if (entity.vid.equals(highlightsData.currentPlayVid)) {
                return (VideoHighlightEntity) entity;
            }
        }
        return null;
    }

    //当前高亮视频在集合中的位置
    public int getCurrentIndex() {
        if (highlightsData != null && !TextUtils.isEmpty(highlightsData.currentPlayVid)) {
            return indexOfVid(highlightsData.currentPlayVid);
        }
        // Returns 0 when there is no current vid.
        return 0;
    }


    public int indexOfVid(String vid) {
        // Starts at 0, so "no match" and "first item" both return 0.
        int index = 0;
        if (highlightsData != null && !TextUtils.isEmpty(vid)) {
            for (int i = 0; i < highlightItems.size(); i++) {
                if (vid.equalsIgnoreCase(highlightItems.get(i).vid)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * The holder class is loaded, and the instance created, only on the first call to getInstance.
     */
    private static class InstanceHolder {
        public static final HighlightsManager instance = new HighlightsManager();

        public static HighlightsManager getInstance() {
            return instance;
        }
    }

    public static HighlightsManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String sourceType;

    public void setSource(String from) {
        // Any value other than "short_long", including null, maps to "feed".
        if ("short_long".equals(from)) {
            fromShortLong = true;
            sourceType = "short_long";
        } else {
            fromShortLong = false;
            sourceType = "feed";
        }
    }

    public String getSource() {
        return sourceType;
    }

    public boolean isFromShortLong() {
        return fromShortLong;
    }

    public static boolean isPendingPlay(VideoEntity videoEntity) {
        // One-shot check: pendingVid is reset to empty on every call, so a second call for the
        // same video returns false.
        boolean isPedding = false;
        if (videoEntity != null && !TextUtils.isEmpty(videoEntity.vid)) {
            isPedding = videoEntity.vid.equals(pendingVid);
        }
        pendingVid = "";
        return isPedding;
    }

    public void onDetailLoaded(VideoDetailModel detailModel) {
        // A refresh is posted only when the detail response carries highlights data.
        if (detailModel != null && detailModel.detailEntity != null && detailModel.detailEntity.videoHighlightsData != null) {
            postRefreshEvent();
        }
    }


    public void postRefreshEvent() {
        // Subscribers on the default EventBus get a TabParamBuilder event of this type.
        EventBus.getDefault().post(new TabParamBuilder().setType(190041));
    }

    public boolean shouldHideAd() {
        // Ads are hidden only while the highlights view is visible and the loaded data disables
        // ads.
        return isVisible && disableAd;
    }

    public void setShortData(ShortDataEntity entity) {
        // A null entity leaves the previous shortData in place.
        if (entity == null) {
            return;
        }
        shortData = entity;
    }

    public ShortDataEntity shortData;

    public String getShortDataVid() {
        return shortData == null ? null : shortData.vid;
    }
}
