/*
 * Scroll listener for the fragment's detail list that drives paging, ad callbacks and the
 * half-screen subscribe area. onScroll stores the first visible index, the total count and the
 * last visible index in the fragment, and onScrollStateChanged reads them back to decide when to
 * load more. The wasIdle field lets the ad manager receive at most one scroll-start call per touch
 * scroll that begins from idle. When the list returns to its top, it also hides the play-after
 * mask or offers autoplay again.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.view.View;
import android.widget.AbsListView;

import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorGuideHelper;
import com.baidu.haokan.app.feature.video.NextTipConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ListScrollListener implements AbsListView.OnScrollListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment fragment;
    /**
     * Starts true, is set true whenever the list goes idle, and is set false when a touch scroll
     * begins from idle.
     */
    public boolean wasIdle;

    public ListScrollListener(VideoDetailFragment fragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{fragment};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.fragment = fragment;
        this.wasIdle = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048577, this, view, scrollState) == null) {
            // (count - 1) + 1 is just the adapter count, so with 10 adapter items the idle case
            // loads more when the recorded last visible position is 10. States follow AbsListView:
            // 0 idle, 1 touch scroll, 2 fling. During a touch scroll, more data loads once 16 or
            // fewer items remain past the last visible one, for example 40 total and last visible
            // 24.
            int lastInScreen = (VideoDetailFragment.getDetailAdapter(this.fragment).getCount() - 1) + 1;
            // Load more when close to the end of the list
            if ((scrollState == 1 && VideoDetailFragment.getTotalItem(this.fragment) - VideoDetailFragment.getVisibleLast(this.fragment) <= 16) || (scrollState == 0 && VideoDetailFragment.getVisibleLast(this.fragment) == lastInScreen)) {
                VideoDetailFragment.loadMoreData(this.fragment);
            }
            // Idle resets wasIdle and reports the scroll offset to the ad manager. Fling only
            // notifies it, and a touch scroll reports its start only when coming from idle.
            if (scrollState == 0) {
                this.wasIdle = true;
                if (VideoDetailFragment.getAdManager(this.fragment) != null) {
                    VideoDetailFragment.getAdManager(this.fragment).onScrollIdle(this.fragment.mListView.getScrollY());
                }
            } else if (scrollState == 2) {
                if (VideoDetailFragment.getAdManager(this.fragment) != null) {
                    VideoDetailFragment.getAdManager(this.fragment).onFling();
                }
            } else if (this.wasIdle) {
                if (VideoDetailFragment.getAdManager(this.fragment) != null) {
                    VideoDetailFragment.getAdManager(this.fragment).onScrollStart(this.fragment.mListView.getScrollY());
                }
                this.wasIdle = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIII(1048576, this, view, firstVisibleItem, visibleItemCount, totalItemCount) == null) {
            // firstLoad ends up true only when the first row is visible with its top flush at 0,
            // that is, when the list sits at its very top.
            VideoDetailFragment.setFirstLoad(this.fragment, false);
            if (firstVisibleItem == 0) {
                View firstItem = this.fragment.mListView.getChildAt(0);
                if (firstItem != null && firstItem.getTop() == 0) {
                    VideoDetailFragment.setFirstLoad(this.fragment, true);
                }
            }
            // These are the values onScrollStateChanged reads, so paging decisions use the most
            // recent onScroll call.
            VideoDetailFragment.setLoadedCount(this.fragment, firstVisibleItem);
            VideoDetailFragment.setTotalItem(this.fragment, totalItemCount);
            VideoDetailFragment.setVisibleLast(this.fragment, (firstVisibleItem + visibleItemCount) - 1);
            // While no more data can be loaded, the half-screen container shows the subscribe view
            // for the subscribe style unless the top is loaded. Otherwise the container and the
            // goods switch view are hidden. prepareShow runs only when the container was GONE (8),
            // so it is not repeated on every scroll.
            if (!VideoDetailFragment.canLoadMore(this.fragment, false)) {
                if (VideoDetailFragment.applyStyle(this.fragment, VideoDetailStyle.VIDEO_SUBSCRIBE) && !VideoDetailFragment.isTopLoaded(this.fragment)) {
                    if (this.fragment.halfScreenContainer.getVisibility() == 8) {
                        this.fragment.mSubscribeView.prepareShow();
                    }
                    this.fragment.mSubscribeView.setVisibility(0);
                    this.fragment.halfScreenContainer.setVisibility(0);
                } else {
                    this.fragment.halfScreenContainer.setVisibility(8);
                    this.fragment.mSubscribeView.setVisibility(8);
                    this.fragment.eGoodsSwitchView.setVisibility(8);
                }
            }
            // selectedPosition holds the first row's top offset while the first row is visible and
            // the bottom is not loaded, and -1 otherwise. A previous value other than 0 followed
            // by a top of 0 means the list just came back to its top. That is when, for UI types 1
            // or 3, the mask is hidden or autoplay is offered.
            if (!VideoDetailFragment.isBottomLoaded(this.fragment) && firstVisibleItem == 0) {
                View child = this.fragment.mListView.getChildAt(0);
                if (child != null) {
                    if (child.getTop() == 0 && VideoDetailFragment.getSelectedPosition(this.fragment) != 0 && this.fragment.mVideoView != null && (this.fragment.mVideoView.getUiType() == 1 || this.fragment.mVideoView.getUiType() == 3)) {
                        if (NextTipConfig.getInstance().isEnabled() && this.fragment.mVideoView.canHidePlayAfterMask() && this.fragment.mVideoView.isPlayAfterMaskShowing()) {
                            this.fragment.mVideoView.hidePlayAfterMask();
                        } else if (VideoDetailFragment.getPresenter(this.fragment) != null && this.fragment.mVideoView.isAutoPlayShowing() && this.fragment.mVideoView.getAutoPlayCountDownState() == AutoPlayCountDownViewManager.State.STOP) {
                            VideoEntity entity = VideoDetailFragment.getPresenter(this.fragment).getFirstPlayableVideo();
                            if (entity != null) {
                                this.fragment.mVideoView.tryShowAutoPlay(entity, this.fragment.mVideoView.getUiType(), this.fragment);
                            }
                        }
                    }
                    VideoDetailFragment.setSelectedPosition(this.fragment, child.getTop());
                }
            } else {
                VideoDetailFragment.setSelectedPosition(this.fragment, -1);
            }
            AuthorGuideHelper.showGuideIfNeeded(view, visibleItemCount);
            VideoDetailFragment.onListScrolled(this.fragment);
        }
    }
}
