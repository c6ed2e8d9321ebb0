/*
 * Runnable that finds the first visible ad row in the owner's channel list whose ad image is shown
 * enough, and calls updateAdLocationFor on it. It does nothing while a video plays, while
 * isAdFlagD is set, while the scroll state is non-zero or while barrage is visible. It walks
 * visible positions from first to last and reads each child's AdImmersiveViewHolder tag. For each
 * ad row it measures how much of the cover or thumb image is on screen and stops at the first row
 * that qualifies. The threshold is the full image height while isPendingAutoPlay is true, and the
 * ad config's reveal scale otherwise.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.baidu.fc.sdk.AdConfig;
import com.baidu.haokan.ad.video.AdImmersiveFeedContainer;
import com.baidu.haokan.ad.video.AdImmersiveFeedContainerV4Plus;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$12 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelImmersiveAct owner;

    public IndexChannelImmersiveAct$12(IndexChannelImmersiveAct act) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{act};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.owner = act;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // The current video view may be null, and every later check on it allows for that.
        HkVideoView videoView = this.owner.getUiHelper().getCurrentVideoView();
        // Continues only if there is no current video or it is neither playing nor isAdFlagD, the
        // owner's scroll state is 0, and barrage is hidden.
        if ((videoView == null || (!videoView.isPlaying() && !videoView.isAdFlagD())) && IndexChannelImmersiveAct.getScrollState(this.owner) == 0 && !AutoPlaySettings.isBarrageVisible()) {
            // An ad already showing in the video's ad manager ends the run. Each link of the chain
            // is null-checked, so a missing controller or manager only skips this test.
            if (videoView != null && videoView.adController != null && videoView.adController.getRealAdVideoViewManager() != null && videoView.adController.getRealAdVideoViewManager().isAdShowing()) {
                return;
            }
            // A front ad on the current video also skips the scan, by falling through instead of
            // returning.
            if (videoView == null || !videoView.isFrontAdShowing()) {
                int findFirstVisibleItemPosition = IndexChannelImmersiveAct.getLayoutManagerOf(this.owner).findFirstVisibleItemPosition();
                int findLastVisibleItemPosition = IndexChannelImmersiveAct.getLayoutManagerOf(this.owner).findLastVisibleItemPosition();
                // Visible positions are adapter positions, but getChildAt takes an index among the
                // attached children, so subtracting the first position maps one onto the other.
                // With first 4 and last 6, children 0, 1 and 2 are read.
                for (int i = findFirstVisibleItemPosition; i <= findLastVisibleItemPosition; i++) {
                    View childAt = IndexChannelImmersiveAct.getChannelRecycler(this.owner).getChildAt(i - findFirstVisibleItemPosition);
                    // A missing child, or a tag that is not an ad holder, is skipped and the loop
                    // moves on.
                    if (childAt != null) {
                        Object tag = childAt.getTag();
                        if (tag instanceof AdImmersiveViewHolder) {
                            AdImmersiveViewHolder adImmersiveViewHolder = (AdImmersiveViewHolder) tag;
                            int[] rootLocation = adImmersiveViewHolder.getRootLocation();
                            ImageView imageView = null;
                            // i2 holds the ad view's top. It stays 0 and imageView stays null when
                            // the ad view is neither container type, which makes the row skip.
                            int i2 = 0;
                            if (adImmersiveViewHolder.getAdView() instanceof AdImmersiveFeedContainer) {
                                AdImmersiveFeedContainer adImmersiveFeedContainer = (AdImmersiveFeedContainer) adImmersiveViewHolder.getAdView();
                                imageView = adImmersiveFeedContainer.coverView;
                                i2 = adImmersiveFeedContainer.getTop();
                            } else if (adImmersiveViewHolder.getAdView() instanceof AdImmersiveFeedContainerV4Plus) {
                                AdImmersiveFeedContainerV4Plus adImmersiveFeedContainerV4Plus = (AdImmersiveFeedContainerV4Plus) adImmersiveViewHolder.getAdView();
                                imageView = adImmersiveFeedContainerV4Plus.thumbView;
                                i2 = adImmersiveFeedContainerV4Plus.getTop();
                            }
                            if (imageView != null) {
                                Rect rect = new Rect();
                                // getLocalVisibleRect fills rect with the on-screen part of the
                                // image and returns false when none of it is visible. height
                                // starts as that visible height.
                                boolean localVisibleRect = imageView.getLocalVisibleRect(rect);
                                int height = rect.height();
                                int measuredHeight = imageView.getMeasuredHeight();
                                // When index config is off, height may instead be derived from the
                                // ad view's top against the top bar.
                                if (!IndexConfig.indexConfigEnabled) {
                                    // y is the ad top minus the top bar height and minus the bar's
                                    // current Y. A negative y means the ad starts under the bar,
                                    // so height becomes the measured height less that overlap. For
                                    // example, top 100, bar height 150 and bar Y 0 give a y of
                                    // -50, and a measured height of 600 then gives a height of
                                    // 550. A y of 0 or more keeps the visible-rect height.
                                    int y = i2 - IndexChannelImmersiveAct.getTopBarHeight(this.owner) - (int) IndexChannelImmersiveAct.getTopBarView(this.owner).getY();
                                    if (y < 0) {
                                        height = measuredHeight + y;
                                    }
                                }
                                double revealAdScale = AdConfig.getInstance().getRevealAdScale();
                                // While auto play is pending, a row counts only if ad auto play is
                                // on and the whole image is visible. Otherwise the row is passed
                                // over and the scan continues.
                                if (IndexChannelImmersiveAct.isPendingAutoPlay(this.owner)) {
                                    if (AdConfig.getInstance().isAutoPlay() && localVisibleRect && height >= measuredHeight) {
                                        IndexChannelImmersiveAct.updateAdLocationFor(this.owner, childAt, rootLocation, adImmersiveViewHolder);
                                        // Only the first qualifying row is handled, because
                                        // returning ends the scan.
                                        return;
                                    }
                                } else if (localVisibleRect) {
                                    double d = measuredHeight;
                                    if (height >= d * revealAdScale) {
                                        IndexChannelImmersiveAct.updateAdLocationFor(this.owner, childAt, rootLocation, adImmersiveViewHolder);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
