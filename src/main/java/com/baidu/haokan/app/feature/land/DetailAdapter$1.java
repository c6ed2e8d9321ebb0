/*
 * Listens to page changes of the adapter's ViewPager and drives the detail feed from them. While a
 * scroll is under way, it forwards the offset to the adapter's scroll listener and sends a
 * one-time show report for the page coming into view. When a page is selected, it reports the
 * glide direction, moves playback to the new page, reports the read, and advances the position,
 * index and paging state. All state is read and written through DetailAdapter's static accessors
 * on this$0, so the current position stored in onPageSelected is the one onPageScrolled compares
 * against. Each callback, like the constructor, first offers the call to the Titan interceptor in
 * $ic and runs its own body only when that returns null.
 */
package com.baidu.haokan.app.feature.land;

import androidx.viewpager.widget.ViewPager;

import com.baidu.fc.sdk.Als;
import com.baidu.haokan.ad.holder.AdMiniVideoDetailHolder;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.RefreshState;
import com.baidu.haokan.app.minivideoplayer.MiniVideoConfig;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/** Inner class of {@link DetailAdapter} */
public class DetailAdapter$1 implements ViewPager.OnPageChangeListener {
    /**
     * Titan interceptor shared by all instances; while it is null, every method and the
     * constructor run their own bodies.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Adapter whose state all three callbacks read and update.
     */
    public DetailAdapter this$0;

    public DetailAdapter$1(DetailAdapter detailAdapter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{detailAdapter};
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // Bit 1 of the flag means the interceptor runs the init body itself, so this$0 is left
            // unset on that path.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = detailAdapter;
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048577, this, new Object[]{Integer.valueOf(i), Float.valueOf(f), Integer.valueOf(i2)}) == null) {
            // Offsets are passed on relative to the current page. When the page being scrolled
            // from is the current one, the pixel offset goes through unchanged; otherwise i is the
            // page before it and the offset turns negative. Example: height 1920, current 5, i 4
            // and offset 1500 give -420.
            if (DetailAdapter.getScrollListener(this.this$0) != null) {
                if (DetailAdapter.getCurrentPosition(this.this$0) == i) {
                    DetailAdapter.getScrollListener(this.this$0).onPageScrolled(i, i2);
                } else {
                    DetailAdapter.getScrollListener(this.this$0).onPageScrolled(i, i2 - DetailAdapter.getViewPager(this.this$0).getHeight());
                }
            }
            // A zero pixel offset means no second page is partly visible, so there is nothing new
            // to report.
            if (i2 > 0) {
                // index of the page coming into view
                if (DetailAdapter.getCurrentPosition(this.this$0) <= i) {
                    // Moving forward from current 3, i is still 3, so the incoming page is 4.
                    // Moving back, i is 2, which is already the incoming page.
                    i++;
                }
                // lastShowPosition makes the many scroll callbacks check each newly visible page
                // only once. logShowed on the entity limits the play report to one per entity,
                // sent with a 1-based position.
                if (DetailAdapter.getLastShowPosition(this.this$0) != i) {
                    DetailAdapter.setLastShowPosition(this.this$0, i);
                    if (!(DetailAdapter.getEntities(this.this$0) == null || DetailAdapter.getEntities(this.this$0).size() <= DetailAdapter.getLastShowPosition(this.this$0) || ((BaseEntity) DetailAdapter.getEntities(this.this$0).get(DetailAdapter.getLastShowPosition(this.this$0))).logShowed)) {
                        BaseEntity baseEntity = (BaseEntity) DetailAdapter.getEntities(this.this$0).get(DetailAdapter.getLastShowPosition(this.this$0));
                        baseEntity.logShowed = true;
                        DetailAdapter.reportPlay(this.this$0, baseEntity, DetailAdapter.getLastShowPosition(this.this$0) + 1);
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048578, this, i) == null) {
            // The direction report needs fromInfo, a real page change, an index within the entity
            // list and a non-ad entity. A higher index than the current one counts as an upward
            // glide.
            if (!(DetailAdapter.getFromInfo(this.this$0) == null || DetailAdapter.getCurrentPosition(this.this$0) == i)) {
                if (!(DetailAdapter.getEntities(this.this$0) == null || DetailAdapter.getEntities(this.this$0).size() <= i || DetailAdapter.isAdEntity(this.this$0, (BaseEntity) DetailAdapter.getEntities(this.this$0).get(i)))) {
                    if (i > DetailAdapter.getCurrentPosition(this.this$0)) {
                        LandReporter.reportPageClick(DetailAdapter.getContext(this.this$0), "up_glide", DetailAdapter.getFromInfo(this.this$0).mPreTab);
                    } else {
                        LandReporter.reportPageClick(DetailAdapter.getContext(this.this$0), "down_glide", DetailAdapter.getFromInfo(this.this$0).mPreTab);
                    }
                }
            }
            // The old position is captured before it is overwritten, because pausing and
            // startPlaybackAt both need the page being left.
            int currentPosition = DetailAdapter.getCurrentPosition(this.this$0);
            DetailAdapter.setCurrentPosition(this.this$0, i);
            if (DetailAdapter.getScrollListener(this.this$0) != null) {
                DetailAdapter.getScrollListener(this.this$0).onPageSelected(i);
            }
            VideoControl pageAt = DetailAdapter.getPageAt(this.this$0, i);
            if (pageAt != null) {
                // For an ad page with preload on, the shared player is stopped first. The holder
                // is then allowed to play, and playback moves from the old position to i.
                if (DetailAdapter.isAdView(this.this$0, pageAt)) {
                    if (MiniVideoConfig.isPreloadEnabled() && DetailAdapter.getPlayer(this.this$0) != null) {
                        DetailAdapter.getPlayer(this.this$0).stop();
                    }
                    ((AdMiniVideoDetailHolder) pageAt).setPlayEnabled(true);
                    DetailAdapter.startPlaybackAt(this.this$0, i, currentPosition);
                } else if (pageAt instanceof MiniDetailPage) {
                    MiniDetailPage miniDetailPage = (MiniDetailPage) pageAt;
                    // Playback, counting and reporting run only when the detail is absent or its
                    // status is 0. Other statuses go straight on to the ad-empty notice and the
                    // width fix.
                    if (miniDetailPage.entity.landDetail == null || miniDetailPage.entity.landDetail.status == 0) {
                        // With preload on, the target page starts itself and only the old page is
                        // paused; otherwise startPlaybackAt handles both pages.
                        if (MiniVideoConfig.isPreloadEnabled()) {
                            DetailAdapter.pauseAt(this.this$0, currentPosition);
                            miniDetailPage.autoPlay(true);
                        } else {
                            DetailAdapter.startPlaybackAt(this.this$0, i, currentPosition);
                        }
                        // The play count is raised locally by one on each selection and posted
                        // with the vid. This needs the event hub and the video and play-count
                        // entities to be present.
                        if (!(DetailAdapter.getEventHub(this.this$0) == null || miniDetailPage.entity.videoEntity == null || miniDetailPage.entity.playcntEntity == null)) {
                            BaseEntity.PlaycntEntity playcntEntity = miniDetailPage.entity.playcntEntity;
                            playcntEntity.count++;
                            DetailAdapter.getEventHub(this.this$0).post4(new LandEvents.VidCountEvent(miniDetailPage.entity.videoEntity.vid, playcntEntity.count));
                            // Only the first clarity entry is used. The URL stays an empty string
                            // when the list is null or empty or that entry's URL is null.
                            String str = "";
                            if (miniDetailPage.entity.videoEntity.multiClarityEntities != null && miniDetailPage.entity.videoEntity.multiClarityEntities.size() > 0 && miniDetailPage.entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl != null) {
                                str = miniDetailPage.entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl;
                            }
                            DetailAdapter detailAdapter = this.this$0;
                            String str2 = DetailAdapter.getFromInfo(detailAdapter) != null ? DetailAdapter.getFromInfo(this.this$0).mFrom : "";
                            String str3 = miniDetailPage.entity.videoEntity.vid;
                            String str4 = miniDetailPage.entity.logExt;
                            DetailAdapter.reportRead(detailAdapter, str2, str3, str, miniDetailPage.entity.videoEntity.duration, str4);
                        }
                        // pos holds the 1-based index as a string, so page 0 becomes "1".
                        miniDetailPage.entity.pos = String.valueOf(i + 1);
                        DetailAdapter.setCurrentEntity(this.this$0, miniDetailPage.entity);
                    }
                    if (!(miniDetailPage.entity == null || miniDetailPage.entity.mDetailAdEmptyModel == null)) {
                        miniDetailPage.entity.mDetailAdEmptyModel.notifyShow(Als.Page.NA_VIDEO.value);
                    }
                    // Only when the context is a DetailActivity is the page fitted to the default
                    // display's width and height.
                    if (DetailAdapter.getContext(this.this$0) instanceof DetailActivity) {
                        int width = ((DetailActivity) DetailAdapter.getContext(this.this$0)).getWindowManager().getDefaultDisplay().getWidth();
                        int height = ((DetailActivity) DetailAdapter.getContext(this.this$0)).getWindowManager().getDefaultDisplay().getHeight();
                        ((DetailActivity) DetailAdapter.getContext(this.this$0)).fixWidth(width, height, miniDetailPage);
                    }
                }
            }
            // The last position is not saved when fromInfo is null or its source type is 1500.
            if (!(DetailAdapter.getFromInfo(this.this$0) == null || DetailAdapter.getFromInfo(this.this$0).mSourceType == 1500)) {
                DetailAdapter.updateLastPosition(this.this$0, i);
            }
            DetailAdapter.updatePosition(this.this$0, i, false);
            DetailAdapter.updateIndex(this.this$0, i);
            // If syncItems reports a change, the adapter is refreshed before loadMoreIfNeeded
            // decides whether position i needs a pull-up load.
            if (DetailAdapter.isRefreshEnabled(this.this$0) && DetailAdapter.getPagingHelper(this.this$0) != null) {
                if (DetailAdapter.getPagingHelper(this.this$0).syncItems(i, DetailAdapter.getEntities(this.this$0))) {
                    this.this$0.notifyDataSetChanged();
                }
                DetailAdapter.getPagingHelper(this.this$0).loadMoreIfNeeded(i, RefreshState.PULL_UP, DetailAdapter.getRefreshTag(this.this$0), DetailAdapter.getEntities(this.this$0), DetailAdapter.getRefreshExtra(this.this$0));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Scroll state changes only reach the interceptor; there is no body of its own.
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048576, this, i) != null) {
        }
    }
}
