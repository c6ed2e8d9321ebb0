/*
 * Runnable that looks for an ad video among the visible feed rows and starts the first one that
 * shows enough of its thumbnail. run() first gives up if the home video is playing or reports
 * isAdFlagD, if the list is not idle, if barrage is visible, or if a real ad video or front ad is
 * already showing. It then walks the visible positions from top to bottom, finds each row's view
 * holder through the view tag and measures its thumbnail. The first row that passes is handed to
 * the enclosing activity's play-ad hook and the search stops. All state it reads or changes
 * belongs to this$0.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdFeedBaseView;
import com.baidu.haokan.ad.video.AdFeedVideoNewView;
import com.baidu.haokan.ad.video.AdFeedVideoView;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.view.index.holder.AdVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelImmersiveAct$20 implements Runnable {
    /**
     * When non-null, each constructor and method here first offers its call to this interceptor,
     * which can take over the work.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The enclosing activity; every list, layout manager and play call below goes through its
     * static access methods.
     */
    public SubscribeChannelImmersiveAct this$0;

    public SubscribeChannelImmersiveAct$20(SubscribeChannelImmersiveAct subscribeChannelImmersiveAct) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = subscribeChannelImmersiveAct;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // With bit 1 of the returned flag set, the interceptor runs the constructor body
            // itself and this$0 is not assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = subscribeChannelImmersiveAct;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor replaces the whole search.
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        HkVideoView homeVideoView = this.this$0.getUiHelper().getHomeVideoView();
        // The stored scroll state comes from RecyclerView scroll-state callbacks, so 0 means idle.
        // A playing or flagged home video, any non-idle state, or visible barrage ends the run
        // with nothing started.
        if (!((homeVideoView != null && homeVideoView.isPlaying()) || (homeVideoView != null && homeVideoView.isAdFlagD())) && SubscribeChannelImmersiveAct.accessScrollState(this.this$0) == 0 && !AutoPlaySettings.isBarrageVisible()) {
            // Each link of this chain is null-checked, so a missing controller or manager lets the
            // search go on instead of failing.
            if (homeVideoView != null && homeVideoView.adController != null && homeVideoView.adController.getRealAdVideoViewManager() != null && homeVideoView.adController.getRealAdVideoViewManager().isAdVideoShowing()) {
                return;
            }
            if (homeVideoView != null && homeVideoView.isFrontAdShowing()) {
                return;
            }
            int findFirstVisibleItemPosition = SubscribeChannelImmersiveAct.accessLayoutManager(this.this$0).findFirstVisibleItemPosition();
            int findLastVisibleItemPosition = SubscribeChannelImmersiveAct.accessLayoutManager(this.this$0).findLastVisibleItemPosition();
            for (int i = findFirstVisibleItemPosition; i <= findLastVisibleItemPosition; i++) {
                // getChildAt takes an index among attached children, so the adapter position is
                // shifted by the first visible one; with first 5, position 7 reads child 2.
                View childAt = SubscribeChannelImmersiveAct.accessRecyclerView(this.this$0).getChildAt(i - findFirstVisibleItemPosition);
                if (childAt != null) {
                    Object tag = childAt.getTag();
                    if (tag instanceof AdVideoViewHolder) {
                        AdVideoViewHolder adVideoViewHolder = (AdVideoViewHolder) tag;
                        int[] rootLocation = adVideoViewHolder.getRootLocation();
                        AdFeedBaseView adFeedBaseView = (AdFeedBaseView) adVideoViewHolder.getAdView();
                        ImageView imageView = null;
                        // Only these two ad view types expose a thumbView; for any other type
                        // imageView stays null and the row is skipped.
                        if (adFeedBaseView instanceof AdFeedVideoView) {
                            imageView = ((AdFeedVideoView) adFeedBaseView).thumbView;
                        } else if (adFeedBaseView instanceof AdFeedVideoNewView) {
                            imageView = ((AdFeedVideoNewView) adFeedBaseView).thumbView;
                        }
                        if (imageView != null) {
                            Rect rect = new Rect();
                            // rect receives the part of the thumbnail visible in its own
                            // coordinates, and height starts as that visible height.
                            boolean localVisibleRect = imageView.getLocalVisibleRect(rect);
                            int height = rect.height();
                            int measuredHeight = imageView.getMeasuredHeight();
                            // With the index config flag off, a row whose top, less the top
                            // offset, lies above the top bar's y gets its height cut by the
                            // covered part: measured 600, top 100, bar y 160 gives 600 + (100 -
                            // 160) = 540.
                            if (!IndexConfig.indexConfigEnabled) {
                                int top = adFeedBaseView.getTop() - SubscribeChannelImmersiveAct.accessTopOffset(this.this$0);
                                int y = (int) SubscribeChannelImmersiveAct.accessTopBar(this.this$0).getY();
                                if (top - y < 0) {
                                    height = measuredHeight + (top - y);
                                }
                            }
                            // Outside auto-play mode, this scale sets the share of the thumbnail
                            // that must show; with scale 0.5 and measured height 600, a visible
                            // height of 300 is enough.
                            double revealAdScale = AdConfig.getInstance().getRevealAdScale();
                            if (!SubscribeChannelImmersiveAct.accessAutoPlayMode(this.this$0)) {
                                if (localVisibleRect && height >= measuredHeight * revealAdScale) {
                                    // Returning here means at most one ad video is started per
                                    // run, always the topmost row that passes.
                                    SubscribeChannelImmersiveAct.accessPlayAdVideo(this.this$0, childAt, rootLocation, adVideoViewHolder);
                                    return;
                                }
                            } else if (AdConfig.getInstance().isAutoPlay() && localVisibleRect && height >= measuredHeight) {
                                SubscribeChannelImmersiveAct.accessPlayAdVideo(this.this$0, childAt, rootLocation, adVideoViewHolder);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
