/*
 * Adds helpers for video ad views to AdViewHolder. Each helper dispatches on the concrete type of
 * adView and does nothing, or returns a neutral value, for unsupported types. getRootLocation
 * gives the row's position in the window, and setVisibleRect fills in the thumbnail's visible
 * rectangle.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.haokan.ad.video.AdFeedVerticalVideoView;
import com.baidu.haokan.ad.video.AdFeedVideoNewView;
import com.baidu.haokan.ad.video.AdFeedVideoView;

public class AdVideoViewHolder extends AdViewHolder {

    public AdVideoViewHolder(Context context, AdViewHolder2 ad, View view, int type, String page) {
        super(context, ad, view, type, page);
    }

    @Override
    public void onBind(Object entity, int position) {
        super.onBind(entity, position);
    }

    /**
     * 获得 ItemRoot 在 Window  中的位置
     *
     * @return int[]
     */
    @Override
    public int[] getRootLocation() {
        // When mRoot is null a fresh {0, 0} array comes back, which looks the same as a root at
        // the window's top-left corner.
        int[] pos = new int[2];
        if (mRoot != null) {
            mRoot.getLocationInWindow(pos);
        }
        return pos;
    }

    /**
     * 设置可见区域
     *
     * @param rect rect
     */
    public void setVisibleRect(Rect rect) {
        // rect is filled in place; for any other view type it is left unchanged.
        if (adView instanceof AdFeedVideoView) {
            ((AdFeedVideoView) adView).fillThumbRect(rect);
        } else if (adView instanceof AdFeedVideoNewView) {
            ((AdFeedVideoNewView) adView).getThumbVisibleRect(rect);
        }
    }

    /**
     * 获取当前AdVideoView 的视频链接地址
     *
     * @return String
     */
    public String getVideoUrl() {
        // The value returned is the view's vid; an empty string means adView is neither of the two
        // supported types.
        if (adView instanceof AdFeedVideoView) {
            return ((AdFeedVideoView) adView).getVid();
        } else if (adView instanceof AdFeedVideoNewView) {
            return ((AdFeedVideoNewView) adView).getVid();
        }
        return "";
    }

    // 控制是否正在产生动画
    public void setAnimating(boolean isDoingAnimator) {
        // Passes the animating flag to the view so it can switch its click listeners; other view
        // types ignore it.
        if (adView instanceof AdFeedVideoView) {
            ((AdFeedVideoView) adView).updateClickListeners(isDoingAnimator);
        } else if (adView instanceof AdFeedVideoNewView) {
            ((AdFeedVideoNewView) adView).switchClickListener(isDoingAnimator);
        }
    }

    public boolean getIsDoingAnimator() {
        // Only AdFeedVerticalVideoView reports an animation state, a different type from the two
        // handled by setAnimating, so every other view gives false.
        if (adView instanceof AdFeedVerticalVideoView) {
            return ((AdFeedVerticalVideoView) adView).getIsDoingAnimator();
        }
        return false;
    }

}
