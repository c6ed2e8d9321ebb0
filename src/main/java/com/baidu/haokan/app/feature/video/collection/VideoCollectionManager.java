/*
 * Keeps one shared record of the video collection now in play: its metadata in videoCollectionData
 * and its ordered videos in collectionEntities. setVideoCollectionData either refreshes the status
 * fields of the same collection or swaps in a new one and reloads the list, and loadEntities can
 * later grow that list at either end. The navigation methods find the playing video by
 * currentPlayVid and step to its neighbour, so updateCurrentPlayVid has to be called as playback
 * moves. While no collection is set, the getters fall back to null, false or 0, and clearAll
 * returns the manager to that empty state.
 */
package com.baidu.haokan.app.feature.video.collection;

import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailModel;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoCollectionManager {

    public static String DEFAULT_TEXT = "";
    /**
     * Null means no collection is loaded: the field getters then return null or false, and the
     * flag setters and updateCurrentPlayVid do nothing.
     */
    public VideoCollectionData videoCollectionData;
    public String title;
    public boolean isVisible;
    /**
     * Videos of the loaded collection in play order; loadEntities prepends earlier pages or
     * appends later ones, and the list is emptied when a different collection is set or clearAll
     * runs.
     */
    public ArrayList<VideoCollectionEntity> collectionEntities;

    public VideoCollectionManager() {
        collectionEntities = new ArrayList<>();
    }

    /**
     * SingletonHolder is initialised only on the first call, so the shared instance is built
     * lazily under the JVM's class-initialisation guarantee, with no explicit locking.
     */
    public static VideoCollectionManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        public final static VideoCollectionManager instance = new VideoCollectionManager();

        public static VideoCollectionManager getInstance() {
            return instance;
        }
    }

    /**
     * videoEntity must be non-null; its vid is stored only while a collection is loaded, and that
     * stored vid drives getPrevEntity, getNextEntity, getCurrentEntity and getCurrentIndex.
     */
    public void updateCurrentPlayVid(VideoEntity videoEntity) {
        if (videoCollectionData != null) {
            videoCollectionData.currentPlayVid = videoEntity.vid;
        }
    }

    public String getCurrentPlayVid() {
        if (videoCollectionData != null) {
            return videoCollectionData.currentPlayVid;
        }
        return null;
    }

    public String getCollectionId() {
        if (videoCollectionData != null) {
            return videoCollectionData.collectionId;
        }
        return null;
    }

    public String getType() {
        if (videoCollectionData != null) {
            return videoCollectionData.type;
        }
        return null;
    }

    public ArrayList<VideoCollectionEntity> getCollectionEntities() {
        return collectionEntities;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean getHasShowHorizontalSlideView() {
        if (videoCollectionData != null) {
            return videoCollectionData.hasShowHorizontalSlideView;
        }
        return false;
    }

    public void setHasShowHorizontalSlideView(boolean hasShowHorizontalSlideView) {
        if (videoCollectionData != null) {
            videoCollectionData.hasShowHorizontalSlideView = hasShowHorizontalSlideView;
        }
    }

    public boolean getHasHorizontalSlideViewScroll() {
        if (videoCollectionData != null) {
            return videoCollectionData.hasHorizontalSlideViewScroll;
        }
        return false;
    }

    public void setHasHorizontalSlideViewScroll(boolean hasHorizontalSlideViewScroll) {
        if (videoCollectionData != null) {
            videoCollectionData.hasHorizontalSlideViewScroll = hasHorizontalSlideViewScroll;
        }
    }

    public void setHasPanelSlideScroll(boolean hasPanelSlideScroll) {
        if (videoCollectionData != null) {
            videoCollectionData.hasPanelSlideScroll = hasPanelSlideScroll;
        }
    }

    public boolean getHasPanelSlideScroll() {
        if (videoCollectionData != null) {
            return videoCollectionData.hasPanelSlideScroll;
        }
        return false;
    }

    public void setVideoCollectionData(VideoCollectionData videoCollectionData) {
        // For the same collection, the existing data object and its loaded list are kept and only
        // four status fields are copied, so flags such as hasShowHorizontalSlideView survive. A
        // null argument, or a current collection with an empty id, always takes the replace
        // branch.
        if (isSameCollection(videoCollectionData)) {
            // 同一合集只更新状态字段
            this.videoCollectionData.currentPlayVid = videoCollectionData.currentPlayVid;
            this.videoCollectionData.isCollect = videoCollectionData.isCollect;
            this.videoCollectionData.hasPrev = videoCollectionData.hasPrev;
            this.videoCollectionData.hasNext = videoCollectionData.hasNext;
        } else {
            this.videoCollectionData = videoCollectionData;
            // Old entries are dropped before loading so the list never mixes videos of two
            // collections; the new page is then appended in its given order.
            collectionEntities.clear();
            if (videoCollectionData != null) {
                loadEntities(videoCollectionData, false);
            }

        }
    }

    public VideoCollectionData getVideoCollectionData() {
        return videoCollectionData;
    }

    public boolean isSameCollection(VideoCollectionData data) {
        return videoCollectionData != null && data != null
                && !TextUtils.isEmpty(videoCollectionData.collectionId)
                && videoCollectionData.collectionId.equals(data.collectionId);
    }

    public boolean shouldShowPanel(VideoCollectionData collectionData, boolean isFullScreen, String abtest) {
        // The panel needs the data's showPanel flag, plus either full screen or an abtest of "1".
        // For example, showPanel true, not full screen and abtest "1" gives true, while abtest "0"
        // in the same case gives false.
        return collectionData != null && collectionData.showPanel && (isFullScreen || "1".equals(abtest));
    }

    /** The entity is one of the loaded collection's videos. */
    public boolean isInCollection(VideoEntity entity) {
        if (entity == null || collectionEntities == null) {
            return false;
        }
        // Matching is by vid text, not object identity, so a different object with the same vid
        // counts; TextUtils.equals also treats two null vids as equal.
        for (VideoCollectionEntity item : collectionEntities) {
            if (item != null && TextUtils.equals(item.vid, entity.vid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 视频详情带有合集数据时发送合集加载事件
     */
    public void onDetailLoaded(VideoDetailModel model) {
        if (model != null &&
                model.detailEntity != null
                && model.detailEntity.videoCollectionData != null) {
            // Only the type set here travels with the event; the model itself is not attached.
            EventBus.getDefault().post(new TabParamBuilder().setType(22003));
        }
    }

    /**
     * 选中合集中的视频时回调，当前不做处理
     */
    public void onEntitySelected(VideoEntity nextVideo, boolean isAutoPlay) {
    }

    public void loadEntities(VideoCollectionData collectionData, boolean isPrev) {
        // Pass isPrev true for a page of earlier videos so it lands ahead of the current ones;
        // false appends a later page.
        addEntities(collectionData.videoCollectionEntities, isPrev);
    }

    /**
     * isPrev 为 true 时插入到列表头部，否则追加到尾部
     */
    private void addEntities(List<VideoCollectionEntity> entity, boolean isPrev) {
        if (isPrev) {
            // The batch keeps its own order at the front: the list [c, d] with a previous batch
            // [a, b] becomes [a, b, c, d].
            collectionEntities.addAll(0, entity);
        } else {
            collectionEntities.addAll(entity);
        }

    }

    public VideoEntity getPrevEntity(boolean isAutoPlay) {
        if (collectionEntities == null) return null;
        // Stays -1 when the playing vid is not in the list or no collection is loaded, because the
        // check below then never matches.
        int prevIndex = -1;
        Iterator<VideoCollectionEntity> iterator = collectionEntities.iterator();
        while (iterator.hasNext()) {
            VideoCollectionEntity item = iterator.next();
            if (videoCollectionData != null) {
                if (!TextUtils.isEmpty(item.vid) && item.vid.equals(videoCollectionData.currentPlayVid)) {
                    // Example: in [a, b, c] with b playing, the index is 1, so prevIndex is 0 and
                    // a is returned; with a playing, prevIndex is -1 and the method returns null.
                    prevIndex = collectionEntities.indexOf(item) - 1;
                    break;
                }
            }
        }
        if (prevIndex < 0) {
            return null;
        }
        VideoCollectionEntity prevEntity = null;
        for (; prevIndex >= 0; prevIndex--) {
            VideoEntity item = collectionEntities.get(prevIndex);
            if (item instanceof VideoCollectionEntity) {
                prevEntity = (VideoCollectionEntity) item;
                onEntitySelected(prevEntity, isAutoPlay);
                break;
            }
        }
        return prevEntity;
    }

    public VideoEntity getNextEntity(boolean isAutoPlay) {
        if (collectionEntities == null) return null;
        int nextIndex = -1;
        Iterator<VideoCollectionEntity> iterator = collectionEntities.iterator();
        while (iterator.hasNext()) {
            VideoCollectionEntity item = iterator.next();
            if (item.vid.equals(videoCollectionData.currentPlayVid)) {
                // Example: in [a, b, c] with b playing, nextIndex is 2 and c is returned; with c
                // playing, nextIndex is 3, which is past size - 1, so the method returns null.
                nextIndex = collectionEntities.indexOf(item) + 1;
                break;
            }
        }
        // A found video gives nextIndex of at least 1, so -1 here means only that the playing vid
        // was not found.
        if (nextIndex == -1) {
            return null;
        }
        if (nextIndex > collectionEntities.size() - 1) {
            return null;
        }
        VideoCollectionEntity nextEntity = null;
        for (; nextIndex < collectionEntities.size(); nextIndex++) {
            VideoEntity item = collectionEntities.get(nextIndex);
            if (item instanceof VideoCollectionEntity) {
                nextEntity = (VideoCollectionEntity) item;
                onEntitySelected(nextEntity, isAutoPlay);
                break;
            }
        }
        return nextEntity;
    }

    public VideoCollectionEntity getCurrentEntity() {
        if (collectionEntities != null && videoCollectionData != null) {
            Iterator<VideoCollectionEntity> iterator = collectionEntities.iterator();
            while (iterator.hasNext()) {
                VideoCollectionEntity item = iterator.next();
                // This is an exact, case-sensitive match, unlike indexOfVid, which ignores case.
                if (item.vid.equals(videoCollectionData.currentPlayVid)) {
                    return item;
                }
            }
        }
        return null;
    }

    public int getCurrentIndex() {
        // Returns 0 when no collection or playing vid is set, which is the same value as for the
        // first video.
        if (videoCollectionData != null && !TextUtils.isEmpty(videoCollectionData.currentPlayVid)) {
            return indexOfVid(videoCollectionData.currentPlayVid);
        }
        return 0;
    }

    public int indexOfVid(String vid) {
        if (videoCollectionData != null && !TextUtils.isEmpty(vid)) {
            for (int i = 0; i < collectionEntities.size(); i++) {
                VideoCollectionEntity item = collectionEntities.get(i);
                // Vids are compared ignoring case; a vid that is not found also falls through to
                // the final 0.
                if (vid.equalsIgnoreCase(item.vid)) {
                    return i;
                }
            }
        }
        return 0;
    }


    public String getTitle() {
        return title;
    }


    public static boolean hasVideoCollection(VideoEntity videoEntity) {
        // True only when the video carries short-to-long data whose payload reports itself as a
        // video collection; no loaded collection is needed, so the method is static.
        return videoEntity != null && videoEntity.mShortToLongEntity != null
                && videoEntity.mShortToLongEntity.hasData()
                && isShortDataCollection(videoEntity.mShortToLongEntity.getShortToLongData());
    }

    public static boolean isShortDataCollection(ShortDataEntity entity) {
        return entity != null && entity.isVideoCollection();
    }

    public boolean isCollectionEntity(VideoEntity entity) {
        return entity != null && entity instanceof VideoCollectionEntity;
    }

    public void clearAll() {
        // Only the collection data and its list are reset; title and isVisible keep their values.
        videoCollectionData = null;
        if (collectionEntities != null) {
            collectionEntities.clear();
        }
    }
}
