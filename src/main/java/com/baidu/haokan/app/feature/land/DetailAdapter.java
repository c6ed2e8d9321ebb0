/*
 * Feeds a vertical pager of mini-video detail pages from a list source chosen by
 * feedParams.sourceType, dropping AD-style entries and keeping validIndices as the map from pager
 * position to the source list's own index. instantiateItem builds each page as either an ad holder
 * or a MiniDetailPage, and bindPlayback starts playback only on the current page. A page change
 * goes through mPageChangeListener, which stops the old page, reports the show and posts to
 * mHandler; that message preloads the neighbouring pages and asks for more data near the end. New
 * source data reaches onDataSourceChanged, which appends only entries past lastIndex. Everything
 * the constructor registers is released again by destroy().
 */
package com.baidu.haokan.app.feature.land;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.mini.AdMiniVideoDetailModel;
import com.baidu.fc.sdk.mini.AdMiniVideoModel;
import com.baidu.haokan.ad.AdViewFactory;
import com.baidu.haokan.ad.detail.MiniVideoDetailAdLoader;
import com.baidu.haokan.ad.entity.AdEntity;
import com.baidu.haokan.ad.holder.AdMiniVideoDetailHolder;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoCache;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoListManager;
import com.baidu.haokan.app.feature.minivideo.index.entity.RefreshState;
import com.baidu.haokan.app.feature.minivideo.index.entity.Style;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.app.minivideoplayer.MiniVideoConfig;
import com.baidu.haokan.app.minivideoplayer.MiniVideoPlayer;
import com.baidu.haokan.app.minivideoplayer.MiniVideoPlayerManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.widget.viewpager.VerticalViewPager;
import com.baidu.haokan.framework.receiver.BaseBroadcastReceiver;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each object handed to the pager is a VideoControl whose root view is the page view;
 * isViewFromObject, destroyItem and getHolderAt all rely on that pairing.
 */
public class DetailAdapter extends PagerAdapter {
    public Context mContext;
    public LandPageParams feedParams;
    public VerticalViewPager mViewPager;
    /**
     * The pager's own list, one entry per page: the non-AD entries of entities in source order,
     * plus any ads that adController inserts.
     */
    public List<BaseEntity> mDatas;
    /**
     * The source's list as returned by getItems, AD-style entries included; validIndices and
     * lastIndex hold indices into this list, not into mDatas.
     */
    public List<? extends BaseEntity> entities;
    public PagedSource dataSource;
    /**
     * The entity of the start page, set once by instantiateItem; its page takes the placeholder
     * drawable or posterUrl as its cover instead of its own poster.
     */
    public BaseEntity pendingEntity;
    public Drawable placeholderDrawable;
    public String posterUrl;
    public DetailListener mDetailAdapterListener;
    public DetailLogReporter interactionHelper;
    public FollowManager shareHelper;
    public CollectionWhitePopup likeHelper;
    /**
     * arg1 carries the pager position; a message whose position is out of range for mDatas is
     * dropped, so a stale message after removals does nothing.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = msg.arg1;
            if (mDatas == null || position < 0 || position >= mDatas.size()) {
                return;
            }
            switch (msg.what) {
                case 100:
                case 101:
                    // loadedIndex stops the same position from being handled twice, for example
                    // when the delayed message 100 for the start page and an immediate 101 for
                    // that same page both arrive.
                    if (loadedIndex != position) {
                        loadedIndex = position;
                        preloadAround(position);
                        loadMoreIfNeeded(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * validIndices.get(i) is the index in entities of mDatas item i. With entities [A, ad, B, C]
     * the pages are [A, B, C] and validIndices is [0, 2, 3].
     */
    public ArrayList<Integer> validIndices = new ArrayList<>();
    public MiniVideoPlayer mMiniVideoPlayer;
    public int mCurrentPosition;
    public boolean firstShown = false;
    public int startPosition = 0;
    /**
     * Starts at -1 so the first preload message always passes the loadedIndex check.
     */
    public int loadedIndex = -1;
    /**
     * Set true by onPageSettled and back to false when the start page is built.
     */
    public boolean scrolling = false;
    // Tells whether the connection is a mobile one (split-out handler).
    public BaseBroadcastReceiver networkReceiver = new DetailAdapter$8(this);
    /**
     * Written by the network receiver; while true, a page change may show the mobile-data toast.
     */
    public boolean autoPlayOnMobile = false;
    public boolean refreshing = false;
    public boolean adRequested = false;
    public boolean playbackDone = false;
    public boolean commentsShown = false;
    public boolean loadingMore = false;
    /**
     * Last index of entities already scanned; each append starts at lastIndex + 1, so entries
     * already taken are never added twice.
     */
    public int lastIndex;
    /**
     * Raised by one on each data append and passed to the ad request, starting at 1 for the first
     * request.
     */
    public int pageVersion = 1;
    public MiniVideoDetailAdLoader adController;

    public ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The old position is read before mCurrentPosition is overwritten, because
            // onPageSettled and stopItem both need it.
            int lastPosition = mCurrentPosition;
            mCurrentPosition = position;
            onPageSettled(position, lastPosition);
            // stopItem acts only on ad holders; detail pages hand over the player themselves.
            stopItem(lastPosition);
            // With preloading on, the pages share one player: the new page takes it and plays.
            VideoControl page = getHolderAt(position);
            // The hand-over applies only while the entity has no landDetail or its landDetail
            // status is 0.
            if (MiniVideoConfig.isPreloadEnabled() && page instanceof MiniDetailPage
                    && (((MiniDetailPage) page).entity.landDetail == null
                    || ((MiniDetailPage) page).entity.landDetail.status == 0)) {
                ((MiniDetailPage) page).autoPlay(true);
            }
            if (mDetailAdapterListener != null) {
                mDetailAdapterListener.onPageSelected(position);
            }
            if (mDatas != null && position >= 0 && position < mDatas.size()) {
                reportPlay(mDatas.get(position), position);
            }
            // preload(position, false) posts message 101 at once, unlike the delayed 100 sent for
            // the start page.
            preload(position, false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public DetailAdapter(Context context, LandPageParams feedParams, VerticalViewPager viewPager, Drawable placeholderDrawable,
                         String coverUrl, DetailListener detailAdapterListener, MiniVideoPlayer miniVideoPlayer) {

        mContext = context;
        this.feedParams = feedParams;
        this.placeholderDrawable = placeholderDrawable;
        posterUrl = coverUrl;
        mDetailAdapterListener = detailAdapterListener;
        mMiniVideoPlayer = miniVideoPlayer;
        interactionHelper = new DetailLogReporter(mContext);
        interactionHelper.setListener(onInteractionChanged);
        shareHelper = new FollowManager(mContext);
        shareHelper.setCallback(onShareEvent);
        likeHelper = new CollectionWhitePopup(mContext);
        likeHelper.setListener(onLikeEvent);

        mViewPager = viewPager;
        // One page is kept on each side, so the pager usually holds at most three children;
        // getHolderAt can only find pages among these.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // The pager holds this adapter before loadEntities fills mDatas and moves it to the start
        // page.
        mViewPager.setAdapter(this);
        // These buses stay registered for the adapter's lifetime; destroy() unregisters each of
        // them.
        playcountTracker.register();
        commentTracker.register();
        likeTracker.register();
        playcountReporter.register();
        if ( mDispatcher != null ){
            mDispatcher.register();
        }
        loadEntities();
        // The receiver is registered only on a Wi-Fi connection. Each broadcast it receives sets
        // autoPlayOnMobile to whether the connection is now a mobile one.
        if (NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {
            if (NetworkMonitor.getInstance().getNetType() == NetType.Wifi) {
                try {
                    networkReceiver.register(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Picks the list source by sourceType, copies the non-AD entries into mDatas, maps the start
     * position onto mDatas, and either moves the pager there or calls onBack when there is nothing
     * to show. A sourceType outside the listed values leaves entities null, which ends in onBack.
     */
    private void loadEntities() {
        if (feedParams.sourceType == 1001) {
            dataSource = MiniVideoCache.getInstance(mContext);
            dataSource.addDataChangeListener(onDataSourceChanged);
            entities = dataSource.getItems();
        } else if (feedParams.sourceType == 1500) {
            dataSource = MiniVideoCache.getInstance(mContext);
            dataSource.addDataChangeListener(onDataSourceChanged);
            entities = dataSource.getItems();
            // Source type 1500 always opens at the first entry of the cache's list.
            feedParams.mPosition = 0;
        } else if (feedParams.sourceType == 1200) {
            dataSource = MiniVideoListManager.unregister(feedParams.ugcFrom);
            dataSource.addDataChangeListener(onDataSourceChanged);
            entities = dataSource.getItems();
        } else if (feedParams.sourceType == 1300
                || feedParams.sourceType == 1100
                || feedParams.sourceType == 1301
                || feedParams.sourceType == 1302
                || feedParams.sourceType == 1303
                || feedParams.sourceType == 1501
                || feedParams.sourceType == 1502) {
            // An empty or null passed-in list leaves entities null, so the page closes through
            // onBack below.
            if (feedParams.mDatas != null && feedParams.mDatas.size() > 0) {
                if (feedParams.hasMoreData) {
                    dataSource = new CacheManager(mContext, feedParams.mDatas.get(0).id);
                    entities = dataSource.getItems();
                    ((ArrayList) entities).addAll(feedParams.mDatas);
                    dataSource.addDataChangeListener(onDataSourceChanged);
                    // loadMore is called only after the listener is added, so its result reaches
                    // onDataSourceChanged.
                    dataSource.loadMore();
                } else {
                    entities = feedParams.mDatas;
                }
            }
        } else if (feedParams.sourceType == 1201) {
            // The provider is looked up by mFrom and may be null; then no listener is added and
            // entities stays null.
            dataSource = DetailActivity.getEntranceManager().getProvider(feedParams.mFrom);
            if (dataSource != null) {
                dataSource.addDataChangeListener(onDataSourceChanged);
                entities = dataSource.getItems();
            }

        }
        // mDatas is rebuilt on each call, while validIndices is only appended to.
        mDatas = new ArrayList<>();
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                BaseEntity entity = entities.get(i);
                if (entity != null && entity.mStyle != Style.AD) {
                    mDatas.add(entity);
                    validIndices.add(i);
                }
            }
            // Converts mPosition from an index in entities into a pager position. With
            // validIndices [0, 2, 3] and mPosition 2, the loop finds i = 1. If no entry matches,
            // for example when mPosition pointed at an ad, mPosition keeps its old value.
            for (int i = 0; i < validIndices.size(); i++) {
                int itemIndex = validIndices.get(i);
                if (feedParams.mPosition == itemIndex) {
                    feedParams.mPosition = i;
                    break;
                }
            }
            if (feedParams.mPosition < 0){
                feedParams.mPosition = 0;
            }
        }

        notifyDataSetChanged();
        // An empty list or a start position past the end closes the page and drops any ad loader
        // before returning.
        if ((mDatas == null) || mDatas.isEmpty() || mDatas.size() <= feedParams.mPosition) {
            if (mDetailAdapterListener != null) {
                mDetailAdapterListener.onBack();
            }
            if (adController != null) {
                adController.destroy();
                adController = null;
            }
            return;
        }
        startPosition = feedParams.mPosition;
        mCurrentPosition = feedParams.mPosition;
        // The jump is made without animation.
        mViewPager.setCurrentItem(feedParams.mPosition, false);
        if (feedParams.mPosition == 0 && mDetailAdapterListener != null) {
            mDetailAdapterListener.onPageSelected(0);
        }
        // Set again after setCurrentItem, whose page listener may already have run.
        mCurrentPosition = startPosition;
        if (entities != null) {
            lastIndex = entities.size() - 1;
        }
        // Ads are requested only for source types 1001 and 1300; for the others an existing loader
        // is destroyed.
        if (isAdAllowed()) {
            createAdController();
            adController.tryRequestAd(mCurrentPosition, RefreshState.PULL_UP, pageVersion, mDatas, isAdFeed());
        } else if (adController != null) {
            adController.destroy();
            adController = null;
        }
    }

    private boolean isAdAllowed() {
        if (feedParams.sourceType == 1001 || isAdFeed()) {
            return true;
        }
        return false;
    }

    private boolean isAdFeed() {
        return (feedParams.sourceType == 1300);
    }

    /**
     * The loader is built with the current tab, tag and start position. On success it inserts ads
     * into mDatas around mCurrentPosition, and the pager is refreshed only when insertAds reports
     * a change.
     */
    private void createAdController() {
        adController = new MiniVideoDetailAdLoader(feedParams.sourceType,
                feedParams.mPreTab, feedParams.mPreTag,
                feedParams.mPosition, new MiniVideoDetailAdLoader.AdListener() {
            @Override
            public void onSuccess() {
                if (adController != null && adController.insertAds(mCurrentPosition, mDatas)) {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
            }
        });
        adController.updateSession();
    }

    /**
     * Runs on each source change. It clears loadingMore, rereads the source list and appends only
     * the new tail: with lastIndex 9 and a list now holding 15 entries, indices 10 to 14 are
     * scanned. It then tells the listener and asks for ads on the next page version.
     */
    public PagedSource.DataChangeListener onDataSourceChanged = new PagedSource.DataChangeListener() {
        @Override
        public void onDataChanged() {
            loadingMore = false;
            entities = dataSource.getItems();
            if (entities == null || mDatas == null) {
                return;
            }
            for (int i = lastIndex + 1; i < entities.size(); i++) {
                BaseEntity entity = entities.get(i);
                if (entity != null && entity.mStyle != Style.AD) {
                    mDatas.add(entity);
                    validIndices.add(i);
                }
            }
            lastIndex = entities.size() - 1;
            notifyDataSetChanged();
            if (mDetailAdapterListener != null) {
                mDetailAdapterListener.onCompleteAppendPage();
            }
            if (isAdAllowed() && adController != null) {
                adController.tryRequestAd(mCurrentPosition, RefreshState.PULL_UP, ++pageVersion, mDatas, isAdFeed());
            }
        }
    };

    // The page callbacks and the ad page's back click are this adapter's split-out handlers.
    public MiniDetailPage.PageListener onItemEvent = new DetailAdapter$13(this);

    public AdMiniVideoDetailHolder.OnBackClickListener onAdEvent = new DetailAdapter$14(this);

    /**
     * Removes the entity only after the user confirms; mDatas and validIndices lose the same index
     * so the two stay aligned. When the last page is removed, onBack closes the pager.
     */
    private void confirmDelete(final BaseEntity entity) {
        DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.land_delete_confirm), "",
                new DialogUtils.ActionCallback() {
                    @Override
                    public void onAction(boolean confirm) {
                        // indexOf is run when the dialog answers, so the index reflects any
                        // appends made meanwhile; -1 means the entity is already gone.
                        int index = mDatas != null ? mDatas.indexOf(entity) : -1;
                        if (confirm && index >= 0) {
                            mDatas.remove(index);
                            if (index < validIndices.size()) {
                                validIndices.remove(index);
                            }
                            notifyDataSetChanged();
                            if (mDatas.isEmpty() && mDetailAdapterListener != null) {
                                mDetailAdapterListener.onBack();
                            }
                        }
                    }
                });
    }

    // A follow's answer updates the item's follow state and its page's button (split-out handler).
    public FollowManager.FollowCallback onShareEvent = new DetailAdapter$15(this);

    /**
     * A first like posts +1 for the current video and an undo posts -1; both read
     * getCurrentEntity, so mCurrentPosition must be a valid page.
     */
    public CollectionWhitePopup.LikeListener onLikeEvent = new CollectionWhitePopup.LikeListener() {
        @Override
        public void onLike(boolean alreadyLiked) {
            if (!alreadyLiked) {
                likeTracker.post(new CountedEventBus.CountedEvent(getCurrentEntity().videoEntity.vid, 1));
            } else {
                likeTracker.post(new CountedEventBus.CountedEvent(getCurrentEntity().videoEntity.vid, -1));
            }
        }

    };

    /**
     * Each interaction report answer refreshes the pager; getItemPosition then rebuilds the pages
     * flagged with isDetailVisible.
     */
    public DetailLogReporter.Listener onInteractionChanged = new DetailLogReporter.Listener() {
        @Override
        public void onInteractionChanged(BaseEntity entity, String addition) {
            notifyDataSetChanged();
        }
    };

    /**
     * Ad entities never open a landing. With check true, an empty cmd is skipped; with check
     * false, the cmd is handed to SchemeBuilder even when empty.
     */
    public void openLanding(BaseEntity entity, boolean check) {
        if (entity == null || isAdEntity(entity)) {
            return;
        }
        if (check) {
            if (entity.landDetail != null && entity.landDetail.buttonInfo != null
                    && !TextUtils.isEmpty(entity.landDetail.buttonInfo.cmd)) {
                new SchemeBuilder(entity.landDetail.buttonInfo.cmd).handle(mContext);
            }
        } else {
            if (entity.landDetail != null && entity.landDetail.buttonInfo != null) {
                new SchemeBuilder(entity.landDetail.buttonInfo.cmd).handle(mContext);
            }
        }
    }

    /**
     * The landing opens only when the found page still reports mCurrentPosition as its own
     * position; an ad page resumes its playback instead.
     */
    public void onCurrentClick() {
        VideoControl li = getHolderAt(mCurrentPosition);
        if (li != null && li instanceof MiniDetailPage && li.mPosition == mCurrentPosition) {
            MiniDetailPage v = (MiniDetailPage) li;
            openLanding(v.entity, true);
        } else if (isAdView(li)) {
            ((AdMiniVideoDetailHolder) li).resumePlayback();
        }
    }

    @Override
    public int getCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    /**
     * No bounds check: mDatas must hold mCurrentPosition.
     */
    public BaseEntity getCurrentEntity() {
        return mDatas.get(mCurrentPosition);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((VideoControl) object).getRootView();
    }

    /**
     * Ad pages are always rebuilt on notifyDataSetChanged. A detail page is rebuilt once after it
     * was flagged, and the flag is cleared so the next refresh keeps it. A non-ad VideoControl is
     * cast to MiniDetailPage.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object instanceof VideoControl) {
            if (isAdView((VideoControl) object)) {
                return POSITION_NONE;
            }
            // 判断是否有刷新
            MiniDetailPage detailPage = (MiniDetailPage) object;
            if (detailPage.isDetailVisible) {
                detailPage.isDetailVisible = false;
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Builds and attaches the page for mDatas[position], binds its entity, cover and playback,
        // and returns it as the pager's key object.
        final BaseEntity entity = mDatas.get(position);
        final VideoControl li;

        if (isAdEntity(entity)) {
            AdEntity model = (AdEntity) entity;
            // The ad holder is stopped and given its position and back-click handler before its
            // view is attached and its entity is bound.
            li = AdViewFactory.createAdHolder(mContext, model.model.getType(), Als.Page.NA_VIDEO.value);
            ((AdMiniVideoDetailHolder) li).stopPlayback();
            ((AdMiniVideoDetailHolder) li).bindPosition(position, onAdEvent);
            container.addView(((AdMiniVideoDetailHolder) li).getRootView());
            ((AdMiniVideoDetailHolder) li).bindEntity(entity);
            if (((AdEntity) entity).model instanceof AdMiniVideoDetailModel) {
                ((AdMiniVideoDetailHolder) li).setSource(((AdMiniVideoDetailModel) ((AdEntity) entity).model).videoCover());
            }
            bindPlayback(li, position);
            return li;
        }

        final MiniDetailPage page = new MiniDetailPage(mContext, onItemEvent, position, mMiniVideoPlayer);

        li = page;

        container.addView(page.getRootView());

        page.bindEntity(entity);
        // Runs once, for the start page: it schedules the delayed preload, preloads the
        // neighbours, raises the play count and sends the read report.
        if (!firstShown && startPosition == position) {
            firstShown = true;
            pendingEntity = entity;
            if(feedParams != null && feedParams.sourceType == 1201){
                loadMoreIfNeeded(position);
            }
            preload(position, true);
            preloadAround(position);

            if (playcountReporter != null
                    && entity.videoEntity != null && entity.playcntEntity != null) {
                // ++count raises the entity's own play count before the event is posted, so the
                // page and other listeners see the new value.
                playcountReporter.post(new LandEventHub.VidCountEvent(
                        entity.videoEntity.vid, ++entity.playcntEntity.count));
                // The first clarity's play URL is used, or the empty string when there is none.
                String videoUrl = page.entity.videoEntity.multiClarityEntities != null
                        && page.entity.videoEntity.multiClarityEntities.size() > 0
                        && page.entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl != null
                        ? page.entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl : "";
                String from = feedParams != null? feedParams.mFrom : "";
                reportRead(from, page.entity.videoEntity.vid, videoUrl, page.entity.videoEntity.duration, page.entity.logExt);
            }
        }
        // The placeholder drawable is used only once. After that, posterUrl points at the entity's
        // first-frame poster, so a rebuild of the start page loads that poster.
        if (pendingEntity != null && pendingEntity == entity) {
            if (entity.videoEntity != null) {
                page.adjustLayout((float) entity.videoEntity.videoWh);
            }
            if (placeholderDrawable == null) {
                page.loadCover(posterUrl, feedParams != null? feedParams.mPreTab : "", feedParams != null? feedParams.mPreTag : "", entity.id, position + 1, entity.logExt);
            } else {
                page.coverImage.setImageDrawable(placeholderDrawable);
                placeholderDrawable = null;
                if (entity.videoEntity != null) {
                    posterUrl = entity.videoEntity.posterFirstFrame;
                    LandImageUtils.downloadImage(mContext, entity.videoEntity.posterFirstFrame);
                }
            }

            scrolling = false;

        } else if (entity.videoEntity != null) {
            page.adjustLayout((float) entity.videoEntity.videoWh);
            page.loadCover(entity.videoEntity.posterFirstFrame, feedParams != null? feedParams.mPreTab : "", feedParams != null? feedParams.mPreTag : "", entity.id, position + 1, entity.logExt);
        }

        // Ad pages return before reaching here, so the interaction report below is only ever added
        // for detail pages.
        bindPlayback(li, position);
        // The interaction report is added when the entity has no landDetail, and always for source
        // types 1502 and 1300; the page is then built anew when the answer comes (getItemPosition).
        if (entity.landDetail == null
                || feedParams != null && (feedParams.sourceType == 1502 || feedParams.sourceType == 1300)) {
            interactionHelper.addReport(entity.id, entity, "");
            page.isDetailVisible = true;
        }
        return li;
    }

    private boolean isAdEntity(BaseEntity entity) {
        return entity instanceof AdEntity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page releases its player before its view leaves the pager.
        VideoControl v = (VideoControl) object;
        v.releasePlayer(position);
        container.removeView(v.getRootView());
    }

    /**
     * Only the page at mCurrentPosition plays. It starts at feedParams.startPosition when that is
     * above 0 and otherwise autoplays; every other page gets autoPlay(false). The flow marks
     * "framework" and "player" bracket this step for the current page.
     */
    private void bindPlayback(VideoControl v, int position) {

        boolean currentFlag = position == mCurrentPosition;
        if (currentFlag) {
            LandReporter.reportFlowEntry("framework");
        }
        if (currentFlag && feedParams != null && feedParams.startPosition > 0) {
            v.startPlayback(currentFlag, feedParams.startPosition);
        } else {
            v.autoPlay(currentFlag);
        }

        if (currentFlag) {
            if (feedParams != null && !MiniVideoConfig.isPreloadEnabled()) {
                // Without preloading, the shared player manager seeks to the start position as
                // well.
                MiniVideoPlayerManager.getInstance().seekTo(position, feedParams.startPosition);
            }
            LandReporter.reportFlowEntry("player");
        }

    }

    public void pause() {
        VideoControl v = getHolderAt(mCurrentPosition);
        if (v != null) {
            v.pauseVideo();
        }
    }

    /**
     * The current page resumes with true. Other attached pages resume with false only when
     * sOtherActivityWasDestroyed is set, and the flag is cleared afterwards in both cases.
     */
    public void resume() {
        if (mDatas != null) {
            for (int i = 0, ie = mViewPager.getChildCount(); i < ie; ++i) {
                VideoControl v = (VideoControl) mViewPager.getChildAt(i).getTag();
                if (v != null) {
                    if (v.mPosition == mCurrentPosition) {
                        v.resumeVideo(true);
                    } else if (DetailActivity.sOtherActivityWasDestroyed) {
                        v.resumeVideo(false);
                    }
                }
            }
        }
        DetailActivity.sOtherActivityWasDestroyed = false;
    }

    /**
     * Tears down in order: pending messages first so no preload runs after teardown, then helper
     * listeners before their helpers, the source listener, ad players, buses, the player manager
     * and the receiver. Must be called once the pager is no longer shown.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mViewPager != null && mViewPager.getHandler() != null) {
            mViewPager.getHandler().removeCallbacksAndMessages(null);
        }
        if (interactionHelper != null) {
            interactionHelper.setListener(null);
            interactionHelper.destroy();
        }
        if (shareHelper != null) {
            shareHelper.setCallback(null);
            shareHelper.destroy();
        }
        if (likeHelper != null) {
            likeHelper.setListener(null);
            likeHelper.destroy();
        }
        if (dataSource != null) {
            dataSource.removeDataChangeListener(onDataSourceChanged);
        }
        releaseItems();

        if (mDatas != null) {
            for (int i = 0, ie = mDatas.size(); i < ie; ++i) {
                // Clearing landDetail on the shared entities means a later page built from the
                // same entity asks for its interaction report again.
                mDatas.get(i).landDetail = null;
            }
        }
        if (playcountTracker != null) {
            playcountTracker.unregister();
        }
        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }
        if (commentTracker != null) {
            commentTracker.unregister();
        }
        if (likeTracker != null) {
            likeTracker.unregister();
        }
        if (playcountReporter != null) {
            playcountReporter.unregister();
        }
        MiniVideoPlayerManager.getInstance().release();
        // The receiver was registered only on Wi-Fi, so unregistering may fail; the exception is
        // only printed.
        try {
            networkReceiver.unRegister();
        } catch (Exception e) {
            e.printStackTrace();
        }
        autoPlayOnMobile = false;
    }

    /**
     * Only ad holders that are still attached to the pager are released here; detail pages release
     * in destroyItem.
     */
    private void releaseItems() {
        if (mDatas != null) {
            for (int i = 0, ie = mDatas.size(); i < ie; ++i) {
                VideoControl v = getHolderAt(i);
                if (isAdView(v)) {
                    v.releasePlayer(i);
                }
            }
        }
    }

    /**
     * Message 100 arrives 200 ms later and 101 at once; mHandler treats both the same way.
     */
    private void preload(int position, boolean delayed) {
        if (delayed) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(100, position, 0), 200);
        } else {
            mHandler.obtainMessage(101, position, 0).sendToTarget();
        }
    }

    /**
     * Preloads the previous and the next page. With preloading enabled the own player's cache is
     * filled; otherwise the download manager is used, and only when the player manager is not in
     * low priority and has preloading on. With neither, nothing happens.
     */
    private void preloadAround(int position) {
        final boolean useOwnPlayer = MiniVideoConfig.isPreloadEnabled();
        final boolean useCustomPlayer = !useOwnPlayer && (!MiniVideoPlayerManager.getInstance().isLowPriority() && MiniVideoPlayerManager.getInstance().isPreloadEnabled());

        if (!useOwnPlayer && !useCustomPlayer) {
            return;
        }

        final int nextPosition = position + 1;
        final int lastPosition = position - 1;
        BaseEntity entity;
        // Pass 0 looks at the previous page and pass 1 at the next page. Both bounds exclude index
        // 0 and the last index. A failed check skips only that pass, so when the previous page is
        // out of range the next one is still preloaded. With 10 items, position 5 preloads 4 and
        // 6, and position 1 preloads 2.
        for (int i = 0; i < 2; ++i) {
            if (i == 0 && lastPosition > 0 && lastPosition < mDatas.size() - 1) {
                entity = mDatas.get(lastPosition);
            } else if (i == 1 && nextPosition > 0 && nextPosition < mDatas.size() - 1) {
                entity = mDatas.get(nextPosition);
            } else {
                continue;
            }

            if (isAdEntity(entity)) {
                String videoUrl = null;
                AdBaseModel model = ((AdEntity) entity).model;
                if (model instanceof AdMiniVideoModel) {
                    videoUrl = ((AdMiniVideoModel) model).videoUrl();

                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    if (useOwnPlayer) {
                        // Ad videos are prefetched with a fixed size of 1 << 20, that is 1,048,576
                        // bytes.
                        prefetchVideo(videoUrl, 1 << 20);
                    } else {
                        HpreLoadManager.preDownLoadeVideo(videoUrl, 0, entity.id);
                    }
                }
            } else if (entity != null && entity.videoEntity != null && entity.videoEntity.multiClarityEntities != null
                    && entity.videoEntity.multiClarityEntities.size() > 0) {
                // Only the first clarity is preloaded, with that clarity's own prefetch size.
                BaseEntity.MultiClarityEntity m = entity.videoEntity.multiClarityEntities.get(0);
                if (useOwnPlayer) {
                    prefetchVideo(m.videoPlayUrl, m.prefetchSize);
                } else {
                    HpreLoadManager.preDownLoadeVideo(m.videoPlayUrl, m.prefetchSize, entity.id);
                }
            }
        }

    }

    /**
     * A URL that already has a cache file is not fetched again.
     */
    private void prefetchVideo(String url, int size) {
        if (!CyberPlayerManager.hasCacheFile(url)) {
            CyberPlayerManager.prefetch(url, "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 5 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36 ", null, size, null);
        }
    }

    /**
     * Asks for more data once the position is within the last four pages. With 20 pages, position
     * 16 triggers (16 >= 16) and position 15 does not.
     */
    private void loadMoreIfNeeded(int position) {
        if (dataSource != null && mDatas != null && position >= mDatas.size() - 4
                && dataSource.hasMore()) {
            dataSource.loadMore();
        }
    }

    /**
     * Reports nothing until the start page has been built (firstShown) or when the entity has no
     * clarity entry; the author name defaults to "".
     */
    private void reportPlay(BaseEntity entity, int position) {
        if (firstShown && entity != null && entity.videoEntity != null && entity.videoEntity.multiClarityEntities != null
                && entity.videoEntity.multiClarityEntities.size() > 0) {
            String authorName = "";
            if (entity.authorEntity != null) {
                authorName = entity.authorEntity.name;
            }
            LandReporter.reportShow(mContext,
                    position,
                    entity.videoEntity.multiClarityEntities.get(0).key,
                    authorName,
                    entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl,
                    entity.videoEntity.duration,
                    entity.tplName,
                    feedParams.mPreTab,
                    entity.videoEntity.vid,
                    "",
                    entity.videoEntity.lid,
                    feedParams.mPreTag,
                    entity.logExt);
        }
    }

    /**
     * Same checks as reportPlay, but sends a read report carrying the entity's own pos instead of
     * the pager position.
     */
    private void reportVideoClick(BaseEntity entity) {
        if (firstShown && entity != null && entity.videoEntity != null && entity.videoEntity.multiClarityEntities != null
                && entity.videoEntity.multiClarityEntities.size() > 0) {
            String authorName = "";
            if (entity.authorEntity != null) {
                authorName = entity.authorEntity.name;
            }
            LandReporter.reportRead(mContext,
                    entity.videoEntity.multiClarityEntities.get(0).key,
                    authorName,
                    entity.videoEntity.multiClarityEntities.get(0).videoPlayUrl,
                    entity.videoEntity.duration,
                    entity.tplName,
                    feedParams.mPreTab,
                    entity.videoEntity.vid,
                    "",
                    entity.videoEntity.lid,
                    entity.pos,
                    feedParams.mPreTag,
                    entity.logExt);
        }
    }

    /**
     * Searches the attached pager children and matches by entity identity, not by position, so a
     * page is still found after inserted ads shift positions. Returns null when the page is not
     * attached or the position is out of range.
     */
    private VideoControl getHolderAt(int position) {
        if (mDatas != null && position >= 0 && mDatas.size() > position) {
            BaseEntity target = mDatas.get(position);
            for (int j = 0, ie = mViewPager.getChildCount(); j < ie; ++j) {
                VideoControl v = (VideoControl) mViewPager.getChildAt(j).getTag();
                if (v != null) {
                    if ((v instanceof MiniDetailPage) && ((MiniDetailPage) v).entity != null && ((MiniDetailPage) v).entity == target) {
                        return v;
                    }
                    if (isAdView(v) && ((AdMiniVideoDetailHolder) v).isEntityBound(target)) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    private boolean isAdView(VideoControl v) {
        return v instanceof AdMiniVideoDetailHolder;
    }

    private void stopItem(int position) {
        VideoControl v = getHolderAt(position);
        if (isAdView(v)) {
            v.stopVideo(position);
        }
    }

    /**
     * Runs on each page change before the old page is stopped: it marks scrolling, starts a new
     * report flow and tells the player manager both positions.
     */
    private void onPageSettled(int position, int lastPosition) {
        scrolling = true;
        LandReporter.initCustomFlow();
        MiniVideoPlayerManager.getInstance().onPageChanged(position, lastPosition);
        // 非wifi首次提示流量
        if (autoPlayOnMobile
                && NetStateHelper.netSignalLevel < Preference.getNotWifiTurnNum()) {
            LandImageUtils.showNotWifiToast(mContext);
            NetStateHelper.netSignalLevel++;
        }
        // The read position is stored as the index in the cache's own list, hence
        // validIndices.get(position).
        if (dataSource != null && validIndices.size() > position) {
            if (dataSource instanceof MiniVideoCache) {
                ((MiniVideoCache) dataSource).notifyPageHandlers(validIndices.get(position), null);
            }
        }

    }

    /**
     * Switches to the list source for id, moves the listener over and appends the entries past
     * lastIndex. lastIndex is kept from the previous source, so only entries beyond it in the new
     * list are added. A negative position or a missing pager does nothing, and any exception is
     * swallowed.
     */
    public void appendPage(int position, String id) {
        if (position < 0 || mViewPager == null) {
            return;
        }
        try {
            if (dataSource != null) {
                dataSource.removeDataChangeListener(onDataSourceChanged);
            }
            dataSource = MiniVideoListManager.unregister(id);
            dataSource.addDataChangeListener(onDataSourceChanged);
            entities = dataSource.getItems();
            if (entities == null) {
                return;
            }
            for (int j = lastIndex + 1; j < entities.size(); j++) {
                BaseEntity entity = entities.get(j);
                if(entity != null && entity.mStyle != Style.AD){
                    mDatas.add(entity);
                    validIndices.add(j);
                }
            }
            lastIndex = entities.size() - 1;
            notifyDataSetChanged();
            // The pager moves only when page position exists after the append.
            if ((mDatas == null) || mDatas.isEmpty() || mDatas.size() <= position) {
                return;
            }

            mViewPager.setCurrentItem(position, true);
        } catch (Exception e) {
        }
    }

    /**
     * Hands a drag fraction and direction to the pager; its result is returned unchanged.
     */
    public boolean dispatchDrag(float percent, int dir) {
        return mViewPager.onDrag(percent, dir);
    }

    // Another page's like of the same video updates this pager's item and its page (split-out handler).
    public VideoEventHub playcountTracker = new DetailAdapter$17(this);

    /**
     * Any comment event refreshes the whole pager.
     */
    public SimpleEventBus commentTracker = new SimpleEventBus() {

        @Override
        public void onEvent(SimpleEventBus.SimpleEvent event) {
            notifyDataSetChanged();
        }
    };

    /**
     * Each counted event is forwarded as the count part of a tab update.
     */
    public CountedEventBus likeTracker = new CountedEventBus() {

        @Override
        public void onEvent(final CountedEventBus.CountedEvent event) {
            postCountUpdate(null, event);
        }
    };

    /**
     * Builds one query string and sends it as the single "data" parameter. url_key is encoded,
     * from is not; vid and ext_params are added only when non-empty, and time only above 0. For
     * from "feed", vid "v1" and duration 30 it gives
     * "method=get&url_key=...&from=feed&vid=v1&time=30&video_type=small_video".
     */
    private void reportRead(final String from, final String vid, final String urlKey, final long duration, final String extParams) {

        StringBuilder params = new StringBuilder();

        params.append("method=get");
        params.append("&url_key=");
        params.append(UrlUtils.encodeUrl(urlKey));
        params.append("&from=");
        params.append(from);
        if (!TextUtils.isEmpty(vid)) {
            params.append("&vid=").append(vid);
        }
        if (duration > 0) {
            params.append("&time=").append(duration);
        }
        if (!TextUtils.isEmpty(extParams)) {
            params.append("&ext_params=").append(extParams);

        }
        params.append("&video_type=" + "small_video");

        if (!Preference.readIsActived()) {
            params.append("&firstreadvisit=true");
        }

        HttpPoolManager.request(ApiConstant.getApiBase("video/v1/read"), ApiParams.build("data", params.toString()), new DetailAdapter$9(this));
    }

    /**
     * An empty share count sends nothing. The value is URL-encoded into ext, so "a b" becomes
     * "ext=a+b", and it is sent under the key sharenum.
     */
    void reportShare(String shareNum) {
        if (TextUtils.isEmpty(shareNum)) {
            return;
        }
        StringBuilder params = new StringBuilder();
        try {
            params.append("ext=").append(URLEncoder.encode(shareNum, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("sharenum", params.toString());
        HttpPoolManager.request(ApiConstant.getMiniApiBase(), map, new DetailAdapter$10(this));
    }

    /**
     * Any play count event refreshes the whole pager.
     */
    public LandEventHub playcountReporter = new LandEventHub() {
        @Override
        public void handleEvent(LandEventHub.VidCountEvent event) {
            notifyDataSetChanged();
        }


    };

    /**
     * Asks the data source for its next page; hub (the page's player linkage) is registered again
     * when the page has arrived (onCompleteAppendPage), or at once when there is nothing to load.
     */
    public void requestAppendPage(SafeEventHub hub) {
        if (dataSource != null && dataSource.hasMore()) {
            loadingMore = true;
            dataSource.loadMore();
        } else if (hub != null) {
            hub.register();
        }
    }

    /**
     * True from requestAppendPage until onDataSourceChanged runs.
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Static accessors that give the adapter's event handlers its context, list, pager and network
     * flag.
     */
    public static Context getContext(DetailAdapter adapter) {
        return adapter.mContext;
    }

    public static void setMobileNetwork(DetailAdapter adapter, boolean mobile) {
        adapter.autoPlayOnMobile = mobile;
    }

    public static List<BaseEntity> getDataList(DetailAdapter adapter) {
        return adapter.mDatas;
    }

    public static VerticalViewPager getViewPager(DetailAdapter adapter) {
        return adapter.mViewPager;
    }

    /**
     * Share panel choice 10: the item's video is downloaded ahead into the player's cache.
     */
    static void saveEntity(DetailAdapter adapter, BaseEntity entity) {
        if (entity != null && entity.videoEntity != null && entity.videoEntity.multiClarityEntities != null
                && !entity.videoEntity.multiClarityEntities.isEmpty()) {
            BaseEntity.MultiClarityEntity m = entity.videoEntity.multiClarityEntities.get(0);
            HpreLoadManager.preDownLoadeVideo(m.videoPlayUrl, m.prefetchSize, entity.id);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isPendingRefresh() {
        return commentsShown;
    }

    public boolean isAdRequested() {
        return adRequested;
    }

    public boolean isPlaybackDone() {
        return playbackDone;
    }

    public VideoControl getCurrentHolder() {
        return getHolderAt(mCurrentPosition);
    }

    /**
     * Builds a type 5 FeedVideoInfo from whichever event is non-null and posts it on the default
     * EventBus with type 10012. When both are given, the counted event's vid wins because it is
     * set last.
     */
    void postCountUpdate(VideoEventHub.VidFlagEvent pcevent, CountedEventBus.CountedEvent cmevent) {
        FeedVideoInfo entity = new FeedVideoInfo();
        entity.setType(5);
        if (pcevent != null) {
            entity.setUrl(pcevent.mVid);
            entity.setLikeCount(pcevent.mCount);
            entity.setLike(pcevent.autoPlay);
        }
        if (cmevent != null) {
            entity.setUrl(cmevent.mVid);
            entity.setCommentCount(cmevent.mCount);
        }
        EventBus.getDefault().post(new TabParamBuilder().setObj(entity)
                .setType(10012));
    }

    /**
     * Callbacks from the adapter to its host screen; only onPageProgress has a default, which does
     * nothing.
     */
    public interface DetailListener {
        void onPageSelected(int position);

        default void onPageProgress(int pos, int duration) {
        }

        void onBack();

        void onLoadMore();

        void onFirstLaunch();

        boolean isActivityDestoryed();

        void onSlide();

        void doPause();

        void doResume();

        void hideFirstCover();

        void onCompleteExecuteGuideCommend(int command);

        void onCompleteAppendPage();

        void mobOnEnd();

        void updateMobEntrance();
    }
    /**
     * 分发器
     */
    public SubscribeEventHelper mDispatcher = new DetailAdapter$18(this);
}
