/*
 * Turns a list of index channel entities into pager pages, choosing an act class for each channel
 * kind and caching each created act in pageActs under its page position. The constructor may build
 * the recommend channel's act ahead of time so createAct can hand it out once. updateChannels
 * replaces the list and drops the cache, and because getItemPosition returns POSITION_NONE the
 * pager rebuilds every page afterwards. Page selection events are forwarded to the cached acts,
 * and other H5 pages recorded in h5PageIndexes are told they are hidden. updateSubscribeStatus and
 * clearRedPacketImages walk the cached acts that are IndexView instances, patch their feed
 * entities in place and ask them to redraw.
 */
package com.baidu.haokan.app.feature.index;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.act.ActPagerAdapter;
import com.baidu.haokan.act.GroupAct;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedExcellentEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.index.entity.LongVideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.longvideo.LongVideoChannelAct;
import com.baidu.haokan.app.feature.minivideo.index.ui.fragment.MiniVideoAct;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.videohall.fragment.VideoHallAct;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.newhaokan.basic.bean.VideoInfo;
import com.baidu.haokan.newhaokan.bbq.BbqFeedAct;
import com.baidu.haokan.newhaokan.bbq.subscribe.BbqSubscribeAct;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexChannelAct;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexChannelImmersiveAct;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexSelectAct;
import com.baidu.haokan.newhaokan.view.index.fragment.SubscribeChannelImmersiveAct;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveAct;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveFriendAct;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.SubscribeChannelAct;
import com.baidu.haokan.newhaokan.view.television.fragment.TelevisionChannelAct;
import com.baidu.haokan.widget.CanStopViewpager;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves the tab strip, which asks per position for the feature flag, feature image and
 * channel id; these lookups read mChannelList directly, so the position must be in range.
 */
public class IndexActPagerAdapter extends ActPagerAdapter implements NewsPagerSlidingTabStrip.TabFeatureProvider, NewsPagerSlidingTabStrip.TabIdProvider {
    /**
     * The adapter's own copy of the channels, refilled by the constructor and updateChannels; the
     * index in this list is the page position used everywhere else.
     */
    public List<IndexChannelEntity> mChannelList = new ArrayList<>();
    /**
     * Acts made by createAct, keyed by page position. Entries leave only through the index
     * callback, updateChannels or clearActs, and only acts present here receive page events and
     * status updates.
     */
    public SparseArray<IndexBaseAct> pageActs = new SparseArray<IndexBaseAct>();
    /**
     * Positions whose page is an H5 web act; createAct checks contains before adding, so a page
     * rebuilt at the same position is not listed twice.
     */
    public ArrayList<Integer> h5PageIndexes = new ArrayList<>();
    /**
     * Reloaded from the home activity at the start of each updateSubscribeStatus call and read by
     * applyInteractionState for collect changes; null when the activity is not a HomeActivity.
     */
    public HkVideoView mVideoView;
    public Activity mActivity;
    /**
     * Passed to the jingxuan act as its nested pager when that page is created, so setViewPager
     * must be called before then or the act receives null.
     */
    public CanStopViewpager viewPager;
    /**
     * The recommend act built in the constructor; createAct hands it out once and then sets this
     * to null, so any later recommend page gets a fresh act.
     */
    public IndexChannelBaseAct recommendAct;
    /**
     * Called after every finishUpdate; may stay null.
     */
    public OnUpdateFinishedListener updateListener;

    public interface OnUpdateFinishedListener {
        void onUpdateFinished();
    }

    public IndexActPagerAdapter(Activity activity, GroupAct act, List<IndexChannelEntity> channelList) {
        super(act);
        mActivity = activity;
        mChannelList.clear();
        mChannelList.addAll(channelList);

        // -1 when the list is null, empty or has no recommend channel, in which case nothing is
        // built ahead of time.
        int recommendIndex = findRecommendIndex(channelList);
        if (recommendIndex != -1) {
            IndexChannelBaseAct recommendAct;
            // Same three-way choice that createAct uses as its fallback: big screen on by default
            // gives BbqFeedAct, big screen alone gives the immersive act, otherwise the plain
            // channel act.
            if(IndexImmersiveMode.isBigScreenEnabled()){
                if(IndexImmersiveMode.isEnabledByDefault()){
                    recommendAct = new BbqFeedAct();
                }else{
                    recommendAct = new IndexChannelImmersiveAct();
                }
            }else{
                recommendAct = new IndexChannelAct();
            }
            // The act is kept only if initChannel succeeds; on false the field stays null and
            // createAct builds the recommend page like any other channel.
            if (recommendAct.initChannel(mActivity, recommendIndex, mChannelList.get(recommendIndex)))
                this.recommendAct = recommendAct;
            else
                this.recommendAct = null;
        }

    }

    /**
     * The cache and H5 indexes are cleared because a position may now hold a different channel;
     * with POSITION_NONE the notify call makes the pager rebuild all pages through createAct.
     */
    public void updateChannels(List<IndexChannelEntity> channels) {

        mChannelList.clear();
        mChannelList.addAll(channels);

        pageActs.clear();
        h5PageIndexes.clear();

        this.notifyDataSetChanged();
    }


    /**
     * Only delegates; the act for this position stays in pageActs until the index callback,
     * updateChannels or clearActs removes it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mChannelList.get(position).getChannelTitle();
    }

    /**
     * Returns null for a position outside the list. The branches are tested in order and the first
     * matching predicate wins, so an entity that is both mini video and recommend becomes a
     * MiniVideoAct.
     */
    @Override
    public Act createAct(int position) {
        if (position >= mChannelList.size() || position < 0)
            return null;
        Act act;
        IndexChannelEntity entity = mChannelList.get(position);
        Bundle bundle = new Bundle();
        //Bundle中记录了channel的信息
        bundle.putSerializable("CHANNEL_POS", position);
        bundle.putSerializable("CHANNEL_TAG", entity);
        // Lets a created act remove its cache entry; the key removed is the index the act reports,
        // and an unknown index is ignored.
        IndexCallback callback = new IndexCallback() {
            @Override
            public void onIndexChanged(int index) {
                if (pageActs.indexOfKey(index) >= 0) {
                    pageActs.remove(index);
                }
            }
        };
        // Mini video pages get the sub tab id, log extension and channel key on top of the
        // position and entity stored above.
        if (entity.isMiniVideo()) {
            bundle.putString("subTabId", entity.getSubTabId());
            bundle.putString("entry", "haokan_feed");
            bundle.putString("logExt", entity.getLogExt());
            bundle.putString("tab", "index");
            bundle.putString("from", "index_tag");
            bundle.putString("tag", entity.getChannelKey());
            act = MiniVideoAct.newInstance(bundle, callback);
            pageActs.put(position, (IndexBaseAct) act);
        } else if (entity.isLongVideo()) {
            bundle.putString("logExt", entity.getLogExt());
            bundle.putString("tab", "index");
            bundle.putString("tag", entity.getChannelKey());
            bundle.putString("from", "from_index_tag");
            act = LongVideoChannelAct.newInstance(bundle, callback);
            pageActs.put(position, (IndexBaseAct) act);
        } else if (entity.isVideoHall()) {
            bundle.putString("logExt", entity.getLogExt());
            bundle.putString("tab", "index");
            bundle.putString("tag", entity.getChannelKey());
            act = VideoHallAct.newInstance(bundle, callback);
            pageActs.put(position, (IndexBaseAct) act);
        } else if (entity.isLive()) {
            // Live pages are marked as opened from the top bar and carry no channel key.
            bundle.putString("LAUNCH_FROM", "LAUNCH_FROM_TOP_BAR");
            bundle.putString("tab", "index");
            act = LiveAct.newInstance(bundle, callback);
            pageActs.put(position, (IndexBaseAct) act);
        } else if (entity.isSubscribe()) {
            // Same three-way choice as for recommend; only the plain subscribe act is given the
            // LAUNCH_FROM flag.
            if(IndexImmersiveMode.isBigScreenEnabled()){
                if (!IndexImmersiveMode.isEnabledByDefault()) {
                    act = SubscribeChannelImmersiveAct.newInstance(bundle, callback);
                } else {
                    act = BbqSubscribeAct.newInstance(bundle, callback);
                }
            } else {
                bundle.putString("LAUNCH_FROM", "LAUNCH_FROM_TOP_BAR");
                act = SubscribeChannelAct.newInstance(bundle, callback);
            }

            pageActs.put(position, (IndexBaseAct) act);

        } else if (entity.isJingxuan()) {
            // IndexSelectAct takes a PageFromSetter when created; the index callback goes in after.
            act = IndexSelectAct.newInstance(bundle, null);
            ((IndexSelectAct) act).setIndexCallback(callback);
            ((IndexSelectAct)act).setNestedViewPager(viewPager);
            pageActs.put(position, (IndexBaseAct) act);
        } else if (entity.isH5()) {
            bundle.putString("url_key", entity.getUrl());
            bundle.putString("tab", "index");
            bundle.putString("from", "index_tag");
            bundle.putString("tag", entity.getChannelKey());
            act = IndexWebViewAct.newInstance(bundle, callback);
            // Recorded so onPageSelected can tell this page it is hidden when another page is
            // chosen.
            if (!h5PageIndexes.contains(position))
                h5PageIndexes.add(position);
            pageActs.put(position, (IndexBaseAct) act);
        } else if (entity.isLiveFriend()) {
            bundle.putSerializable("CHANNEL_POS", position);
            bundle.putSerializable("CHANNEL_TAG", entity);
            bundle.putString("LAUNCH_FROM", "LAUNCH_FROM_TOP_BAR");

            bundle.putString("tab", "index");
            bundle.putString("from", "feed");
            act = LiveFriendAct.newInstance(bundle, callback);
            pageActs.put(position, (IndexBaseAct) act);
        } else if (entity.isTelevision()) {
            // Television pages get only the position and entity already in the bundle.
            act = TelevisionChannelAct.newInstance(bundle, callback);
            pageActs.put(position, (IndexBaseAct) act);
        } else {
            // The prebuilt recommend act gets its callback only now, since none existed at
            // construction; a BbqFeedAct also gets dispatchPresenterEvent. After the field is
            // nulled, a rebuilt recommend page, for example after updateChannels, goes through the
            // branches below.
            if (entity.isRecommend() && recommendAct != null) {
                act = recommendAct;
                recommendAct.setIndexCallback(callback);
                if(recommendAct instanceof BbqFeedAct){
                    ((BbqFeedAct)recommendAct).dispatchPresenterEvent();
                }
                recommendAct = null;
            } else if (IndexImmersiveMode.isBigScreenEnabled()) {
                if (IndexImmersiveMode.isEnabledByDefault()) {
                    act = BbqFeedAct.newInstance(bundle, callback);
                } else {
                    act = IndexChannelImmersiveAct.createImmersiveAct(bundle, callback);
                }
            } else {
                act = IndexChannelAct.newInstance(bundle, callback);
            }
            // Caching here covers all three paths above, including the handed-out recommend act.
            pageActs.put(position, (IndexBaseAct) act);
        }

        return act;
    }

    public void setViewPager(CanStopViewpager viewpager){
        viewPager = viewpager;
    }

    /**
     * The listener runs after the parent has finished applying the current batch of page changes.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (updateListener != null)
            updateListener.onUpdateFinished();
    }

    @Override
    public int getCount() {
        return mChannelList.size();
    }

    /**
     * POSITION_NONE tells the pager no existing page keeps its place, so after
     * notifyDataSetChanged every page is built again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Does nothing for a page that is not cached, but the H5 hiding and the video hiding still
     * run. IndexView acts get onPageSelected with 0, not with the position.
     */
    public void onPageSelected(int position) {
        if (pageActs.indexOfKey(position) >= 0) {
            IndexBaseAct act = pageActs.get(position);
            act.lazyLoad(true, true);
            if (act instanceof IndexView) {
                act.onPageSelected(0);
            }
        }


        // 通知其他已创建的H5频道页被隐藏
        for (int index : h5PageIndexes) {
            // The newly selected page is skipped, and indexes whose act is no longer cached are
            // passed over.
            if (pageActs.indexOfKey(index) >= 0 && index != position)
                pageActs.get(index).onPageHidden();
        }

        // Any shared video view on the home screen is hidden when the page changes.
        if (mActivity != null && mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).hideVideoView();
        }


    }

    /**
     * Null when no act is cached for this position, either because it was never built or because
     * it was removed.
     */
    public IndexBaseAct getActAt(int position) {
        if (pageActs.indexOfKey(position) >= 0) {
            return pageActs.get(position);
        }
        return null;
    }

    /**
     * Hides the loading state of an IndexView act and scrolls a SubscribeChannelAct back to the
     * top; uncached positions are ignored.
     */
    public void onPageDeselected(int position) {
        if (pageActs.indexOfKey(position) >= 0) {
            IndexBaseAct act = pageActs.get(position);
            if (act instanceof IndexView) {
                ((IndexView) act).hideLoading();
            }
            if (act instanceof SubscribeChannelAct) {
                ((SubscribeChannelAct) act).scrollToTop();
            }
        }
    }

    /**
     * h5PageIndexes is left as is; onPageSelected checks pageActs before using any of those
     * indexes, so they are skipped until the pages are built again.
     */
    public void clearActs() {
        pageActs.clear();
    }

    /**
     * Null unless the activity is a HomeActivity.
     */
    public HkVideoView getHkVideoView2() {
        if (mActivity != null && mActivity instanceof HomeActivity) {
            return ((HomeActivity) mActivity).getHkVideoView();
        }

        return null;
    }


    /**
     * 状态的后续处理
     */
    public void updateSubscribeStatus(TabParamBuilder tab, SubscribeEventHelper.SubscribeEvent event) {
        // Works in two modes. With an event it sets the subscribe flag on every entity whose appid
        // matches event.appId. Without one it applies the interaction in feedInfo to the first
        // entity in each view whose url or appid matches. When tab is given, tab.obj must be a
        // FeedVideoInfo.
        FeedEntity feed;
        FeedVideoInfo feedInfo = null;
        VideoInfo video;
        if (tab != null)
            feedInfo = (FeedVideoInfo) tab.obj;

        // Reloaded so the collect cases in applyInteractionState update the player currently on
        // screen.
        mVideoView = getHkVideoView2();
        // 遍历已创建的频道页，同步订阅及互动状态
        for (int i = 0; i < pageActs.size(); i++) {
            IndexView indexView = null;
            // Only acts that implement IndexView expose feed blocks; other cached acts are
            // skipped.
            if (pageActs.get(pageActs.keyAt(i)) instanceof IndexView) {
                indexView = (IndexView) pageActs.get(pageActs.keyAt(i));
            }
            if (indexView != null) {
                ArrayList<FeedEntity> datas = indexView.getBlocks();
                if (datas != null && datas.size() > 0) {
                    // Gathers subscribe changes across one view so notifyData runs once for it
                    // below; interaction updates redraw inside applyInteractionState instead.
                    boolean isRefresh = false;
                    for (int j = 0; j < datas.size(); j++) {
                        feed = datas.get(j);
                        // For this type a subscribe match redraws only when event.refresh is set;
                        // for example, with refresh false the flag changes but this entity causes
                        // no notifyData.
                        if (feed instanceof VideoDBEntity) {
                            VideoDBEntity videoDB = (VideoDBEntity) feed;
                            if (event != null) {
                                if (!TextUtils.isEmpty(event.appId) && event.appId.equals(videoDB.vEntity.appid)) {
                                    videoDB.vEntity.isSubcribe = event.subscribed;
                                    isRefresh = isRefresh || event.refresh;
                                }
                            } else if ((feedInfo != null && !TextUtils.isEmpty(feedInfo.getUrl()) && feedInfo.getUrl().equals(videoDB.vEntity.url))
                                    || (feedInfo != null && !TextUtils.isEmpty(feedInfo.getVid()) && feedInfo.getVid().equals(videoDB.vEntity.appid))) {
                                // A match on url, or on feedInfo's vid compared with the entity's
                                // appid, applies the change to the shared video entity.
                                applyInteractionState(feedInfo.getType(), videoDB.vEntity, indexView, feedInfo);
                                // Types 3 and 4 are like and unlike, so the new like state is
                                // passed on to IndexFeedLogic.
                                if (feedInfo.getType() == 3 || feedInfo.getType() == 4) {
                                    IndexFeedLogic.getInstance().syncVideoLikeState(videoDB);
                                }
                                // Ends the scan of this view's blocks at the first match, so the
                                // later type checks and entities are not reached; the outer loop
                                // still moves on to the next view.
                                break;
                            }
                        }

                        // Unlike VideoDBEntity, a subscribe match here always requests a redraw.
                        if (feed instanceof LongVideoDBEntity) {
                            LongVideoDBEntity videoDB = (LongVideoDBEntity) feed;
                            if (event != null) {
                                if (!TextUtils.isEmpty(event.appId) && event.appId.equals(videoDB.vEntity.appid)) {
                                    videoDB.vEntity.isSubcribe = event.subscribed;
                                    isRefresh = true;
                                }
                            } else if ((feedInfo != null && !TextUtils.isEmpty(feedInfo.getUrl()) && feedInfo.getUrl().equals(videoDB.vEntity.url))
                                    || (feedInfo != null && !TextUtils.isEmpty(feedInfo.getVid()) && feedInfo.getVid().equals(videoDB.vEntity.appid))) {
                                applyInteractionState(feedInfo.getType(), videoDB.vEntity, indexView, feedInfo);
                                break;
                            }
                        }

                        if (feed instanceof LiveFeedEntity) {
                            LiveFeedEntity liveFeed = (LiveFeedEntity) feed;
                            if (event != null) {
                                if (!TextUtils.isEmpty(event.appId) && event.appId.equals(liveFeed.vEntity.appid)) {
                                    liveFeed.vEntity.isSubcribe = event.subscribed;
                                    isRefresh = true;
                                }
                            } else if ((feedInfo != null && !TextUtils.isEmpty(feedInfo.getUrl()) && feedInfo.getUrl().equals(liveFeed.vEntity.url))
                                    || (feedInfo != null && !TextUtils.isEmpty(feedInfo.getVid()) && feedInfo.getVid().equals(liveFeed.vEntity.appid))) {
                                applyInteractionState(feedInfo.getType(), liveFeed.vEntity, indexView, feedInfo);
                                break;
                            }
                        }

                        // Collections respond only to subscribe events; interaction updates pass
                        // them by.
                        if (feed instanceof FeedCollectionEntity) {
                            FeedCollectionEntity collection = (FeedCollectionEntity) feed;
                            if (event != null && !TextUtils.isEmpty(event.appId) && event.appId.equals(collection.appId)) {
                                collection.isSubscribed = event.subscribed;
                                isRefresh = true;
                            }
                        }

                        if (feed instanceof FeedExcellentEntity) {
                            FeedExcellentEntity excellent = ((FeedExcellentEntity) feed);
                            if (event != null) {
                                if (!TextUtils.isEmpty(event.appId) && event.appId.equals(excellent.vEntity.appid)) {
                                    excellent.vEntity.isSubcribe = event.subscribed;
                                    isRefresh = true;
                                }
                            } else if ((feedInfo != null && !TextUtils.isEmpty(feedInfo.getUrl()) && feedInfo.getUrl().equals(excellent.vEntity.url))
                                    || (feedInfo != null && !TextUtils.isEmpty(feedInfo.getVid()) && feedInfo.getVid().equals(excellent.vEntity.appid))) {
                                applyInteractionState(feedInfo.getType(), excellent.vEntity, indexView, feedInfo);
                                // For a like or unlike, a VideoInfo is built from the entity's
                                // tag, url and like fields and queued in IndexFeedLogic.
                                if (feedInfo.getType() == 3 || feedInfo.getType() == 4) {
                                    video = new VideoInfo();
                                    video.videoId = excellent.tag;
                                    video.url = excellent.vEntity.url;
                                    video.isLike = excellent.vEntity.isLike;
                                    video.likeNum = excellent.vEntity.likeNum;
                                    IndexFeedLogic.getInstance().enqueueLikeUpdate(video);
                                }
                                break;
                            }
                        }
                    }
                    // One redraw per view, and only if some subscribe change asked for it.
                    if (isRefresh) {
                        indexView.notifyData();
                    }
                }
            }
        }
    }

    /**
     * Applies an interaction code to one video entity and redraws the view unless the case turns
     * refresh off. Cases 5, 8 and 9 take the refresh flag from feedInfo, case 10 changes nothing
     * and does not redraw, and any code not listed, such as 6, changes nothing but still redraws.
     */
    private void applyInteractionState(int type, VideoEntity videoEntity, IndexView indexView, FeedVideoInfo feedInfo) {
        boolean isRefresh = true;
        switch (type) {
            case 1://评论
                videoEntity.commentCnt++;
                break;
            case 2://删除评论
                videoEntity.commentCnt--;
                // Clamped at zero, so deleting a comment when commentCnt is 0 gives -1 and then 0.
                if (videoEntity.commentCnt < 0) {
                    videoEntity.commentCnt = 0;
                }
                break;
            case 3://点赞
                videoEntity.likeNum++;
                videoEntity.isLike = true;
                videoEntity.hasLikeStatus = true;
                break;
            case 4://取消点赞
                videoEntity.likeNum--;
                // Same clamp: likeNum 0 and an unlike give 0, while isLike still becomes false.
                if (videoEntity.likeNum < 0) {
                    videoEntity.likeNum = 0;
                }
                videoEntity.isLike = false;
                videoEntity.hasLikeStatus = true;
                break;
            case 5: //全部字段更新
                // Overwrites the counts and the like flag with the values carried in feedInfo
                // instead of adjusting them.
                videoEntity.commentCnt = feedInfo.getCommentCount();
                videoEntity.likeNum = feedInfo.getLikeCount();
                videoEntity.isLike = feedInfo.isLike();
                videoEntity.hasLikeStatus = true;
                isRefresh = feedInfo.isRefresh();
                break;
            case 8://收藏
                videoEntity.videoIsCollect = true;
                // The player, if any, is told about the new collect state so its own control
                // matches the feed.
                if (mVideoView != null) {
                    mVideoView.updateCollectState(videoEntity);
                }
                // When feedInfo's title is "feed", the view title is set to the entity's
                // cover_src.
                if ("feed".equals(feedInfo.getTitle())) {
                    indexView.setTitle(videoEntity.cover_src);
                }
                isRefresh = feedInfo.isRefresh();
                break;
            case 9:  //取消收藏
                videoEntity.videoIsCollect = false;
                if (mVideoView != null) {
                    mVideoView.updateCollectState(videoEntity);
                }
                isRefresh = feedInfo.isRefresh();
                break;
            case 10:
                isRefresh = false;
                break;
        }
        if (isRefresh) {
            indexView.notifyData();
        }
    }

    /**
     * Blanks the red packet image url of every VideoDBEntity in each cached IndexView, then
     * redraws each of those views, even one with no blocks.
     */
    public void clearRedPacketImages() {
        IndexView indexView;
        for (int i = 0; i < pageActs.size(); i++) {
            indexView = null;
            if (pageActs.get(pageActs.keyAt(i)) instanceof IndexView) {
                indexView = (IndexView) pageActs.get(pageActs.keyAt(i));
            }
            if (indexView != null) {
                ArrayList<FeedEntity> datas = indexView.getBlocks();
                if (datas != null && datas.size() > 0) {
                    for (int j = 0; j < datas.size(); j++) {
                        FeedEntity feed = datas.get(j);
                        if (feed instanceof VideoDBEntity) {
                            ((VideoDBEntity) feed).vEntity.redPacketImgUrl = "";
                        }
                    }
                }
                indexView.notifyData();
            }
        }
    }

    /**
     * Gives the position of the first recommend channel, skipping null entries, or -1 when none is
     * found.
     */
    private int findRecommendIndex(List<IndexChannelEntity> channelList) {
        if (channelList == null || channelList.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < channelList.size(); i++) {
            IndexChannelEntity entity = channelList.get(i);
            if (entity != null && entity.isRecommend()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * True only when the entity at this position is non-null and has feature type 1.
     */
    @Override
    public boolean isFeatureChannel(int position) {

        if(null != mChannelList){
            IndexChannelEntity entity = mChannelList.get(position);
            if(entity != null && entity.getFeatureType() == 1 ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives an empty string when the entity at this position is null.
     */
    @Override
    public String getChannelImgFeature(int position) {
        if(null != mChannelList){
            IndexChannelEntity entity = mChannelList.get(position);
            if(entity != null){
                return entity.getImgFeature();
            }
        }
        return "";
    }

    public void setUpdateListener(OnUpdateFinishedListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Gives an empty string when the entity at this position is null; the position is not
     * range-checked.
     */
    @Override
    public String getChannelIdAt(int position) {
        if(null != mChannelList){
            IndexChannelEntity entity = mChannelList.get(position);
            if(entity != null){
                return entity.getChannelId();
            }
        }
        return "";
    }
}
