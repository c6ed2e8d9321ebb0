/*
 * Hosts one immersive ad inside the feed and forwards each player and view request to whichever ad
 * container type `adView` is at runtime. `onBind` stores the data and its model, then hands the
 * model to the container. The other methods check the container's type and call the matching
 * method on it. Most of them read `model`, so `onBind` must run before `refreshView` or
 * `isTopView` is called. `mObject` links `onBind` and `reset`: binding the same object twice is
 * skipped until `reset` clears it.
 */
package com.baidu.haokan.newhaokan.view.index.holder.newstyle;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.debug.AdDebugOverlay;
import com.baidu.fc.sdk.immersive.feed.FeedRequester;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.topview.ui.TopViewImmersiveFeedContainer;
import com.baidu.haokan.ad.video.AdImmersiveFeedContainer;
import com.baidu.haokan.ad.video.AdImmersiveFeedContainerV4Plus;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;

public class AdImmersiveViewHolder extends AdViewHolder {
    public AdBaseModel model;
    /**
     * The last object passed to `onBind`, compared by reference to skip a repeat bind; `reset`
     * sets it back to null.
     */
    public Object mObject;

    public AdImmersiveViewHolder(Context context, AdViewHolder2 adView, View itemView, int showStyle, String page) {
        super(context, adView, itemView, showStyle, page);
    }

    /**
     * 沉浸式数据绑定方法
     */
    @Override
    public void onBind(Object data, int dataIndex) {
        // A reference check, not `equals`, so only the very same object is skipped, and the debug
        // reset and timing below run once per new item.
        if (mObject == data) {
            return;
        }
        AdDebugOverlay.getInstance().reset();
        FeedRequester.getInstance().startTiming();
        mObject = data;
        // data must be an AdEntity with a non-null model, or this line or the next throws.
        model = ((AdEntity) data).model;
        // Set before `bindData` so the container already sees the item's feed position when it
        // binds.
        model.itemPosition = dataIndex;
        adView.setClickInfoProvider(new AdTouchInfoProvider(adView.getOriginView()));
        // The model's own DA page wins when it is non-empty; otherwise the page this holder was
        // built with is used.
        if (TextUtils.isEmpty(model.getDaPage())) {
            adView.bindData(model, page);
        } else {
            adView.bindData(model, model.getDaPage());
        }
        if (adView instanceof TopViewImmersiveFeedContainer){
            model.setTopViewShown(true);
        }
        // V4Plus containers also get the same data and index to prepare the next cover.
        if (adView instanceof AdImmersiveFeedContainerV4Plus){
            ((AdImmersiveFeedContainerV4Plus)adView).bindNextCover(data, dataIndex);
        }
    }

    @Override
    public void startPlayback() {
        // Checks run in order and the first matching type wins; a container of any other type is
        // left untouched.
        if (adView instanceof  AdImmersiveFeedContainer){
            ((AdImmersiveFeedContainer)adView).attachVideoView();
        } else if (adView instanceof TopViewImmersiveFeedContainer){
            ((TopViewImmersiveFeedContainer)adView).attachVideoView();
        } else if (adView instanceof AdImmersiveFeedContainerV4Plus){
            ((AdImmersiveFeedContainerV4Plus)adView).attachVideoView();
        }
    }

    /**
     * Fills the caller's `rect` in place. V4Plus reports its thumb rect rather than a cover rect,
     * and any other container leaves `rect` as it was.
     */
    public void updateVisibleRect(Rect rect) {
        if (adView instanceof AdImmersiveFeedContainer) {
            ((AdImmersiveFeedContainer)adView).getCoverVisibleRect(rect);
        } else if (adView instanceof TopViewImmersiveFeedContainer) {
            ((TopViewImmersiveFeedContainer)adView).getCoverVisibleRect(rect);
        } else if (adView instanceof AdImmersiveFeedContainerV4Plus) {
            ((AdImmersiveFeedContainerV4Plus)adView).getThumbVisibleRect(rect);
        }
    }

    /** The container's vid (the key the home player plays the ad under); "" for other containers. */
    public String getVideoUrl() {
        // `TopViewImmersiveFeedContainer` is not checked here, so it falls through to "", unlike
        // in `getTabId3`.
        if (adView instanceof AdImmersiveFeedContainer) {
            return ((AdImmersiveFeedContainer) adView).getVid();
        } else if (adView instanceof AdImmersiveFeedContainerV4Plus) {
            return ((AdImmersiveFeedContainerV4Plus) adView).getVid();
        }
        return "";
    }

    public String getTabId3() {
        if (adView instanceof AdImmersiveFeedContainer) {
            return ((AdImmersiveFeedContainer)adView).getTabId();
        } else if (adView instanceof TopViewImmersiveFeedContainer) {
            return ((TopViewImmersiveFeedContainer)adView).getTabId();
        } else if (adView instanceof AdImmersiveFeedContainerV4Plus) {
            return ((AdImmersiveFeedContainerV4Plus)adView).getTabId();
        }
        return "";
    }

    /**
     * Returns false for any container type other than the three checked.
     */
    public boolean isPlaying() {
        if (adView instanceof AdImmersiveFeedContainer) {
            return ((AdImmersiveFeedContainer)adView).isAdVideoPlaying();
        } else if (adView instanceof TopViewImmersiveFeedContainer) {
            return ((TopViewImmersiveFeedContainer)adView).isAdVideoPlaying();
        } else if (adView instanceof AdImmersiveFeedContainerV4Plus) {
            return ((AdImmersiveFeedContainerV4Plus)adView).isAdVideoPlaying();
        }
        return false;
    }

    public void reset() {
        // Clearing `mObject` makes the next `onBind` with the same object bind fully again. Only
        // the first two container types get `resetView` here; V4Plus is reset in `refreshView`.
        mObject = null;
        if (adView instanceof AdImmersiveFeedContainer) {
            ((AdImmersiveFeedContainer)adView).resetView();
        } else if (adView instanceof TopViewImmersiveFeedContainer) {
            ((TopViewImmersiveFeedContainer)adView).resetView();
        }
    }

    public void refreshView() {
        // If the model is not yet marked shown, only a TopView container marks it. Once it is
        // marked, only a V4Plus container is reset. For example, two calls on a TopView container
        // set the flag on the first call and do nothing on the second.
        if (!model.isTopViewShown()) {
            if (adView instanceof TopViewImmersiveFeedContainer){
                model.setTopViewShown(true);
            }
        } else {
            if (adView instanceof AdImmersiveFeedContainerV4Plus){
                ((AdImmersiveFeedContainerV4Plus)adView).resetView();
            }
        }
    }

    public void setAutoPlay(boolean value) {
        if (adView instanceof AdImmersiveFeedContainer) {
            ((AdImmersiveFeedContainer) adView).setAutoPlay(value);
        } else if (adView instanceof AdImmersiveFeedContainerV4Plus) {
            ((AdImmersiveFeedContainerV4Plus) adView).setAutoPlay(value);
        }
    }

    /**
     * Reads `model`, so it throws until `onBind` has run once.
     */
    public boolean isTopView(){
        return model.isTopView();
    }

    public void setTabId(String tabId){
        // V4Plus is tested before `AdImmersiveFeedContainer` here, whereas the other dispatchers
        // test `AdImmersiveFeedContainer` first.
        if (adView instanceof TopViewImmersiveFeedContainer){
            ((TopViewImmersiveFeedContainer)adView).setTabId(tabId);
        } else if (adView instanceof AdImmersiveFeedContainerV4Plus){
            ((AdImmersiveFeedContainerV4Plus)adView).setTabId(tabId);
        } else if (adView instanceof AdImmersiveFeedContainer){
            ((AdImmersiveFeedContainer)adView).setTabId(tabId);
        }
    }

    /**
     * Only V4Plus containers react, passing the scroll deltas on to update their cover alpha.
     */
    public void onScrolled(int dx, int dy) {
        if (adView instanceof AdImmersiveFeedContainerV4Plus){
            ((AdImmersiveFeedContainerV4Plus)adView).updateCoverAlpha(dx, dy);
        }
    }

}
