/*
 * Shows one channel's feed in a RecyclerView by picking a row holder and a layout for each entry,
 * binding it, and keeping the list in step with IndexFeedLogic. The list lives in `data`, which is
 * read from IndexFeedLogic for the channel and read again after each insert or removal, followed
 * by a notify call. Ad rows get the SDK ad type plus the Style.MAX offset as their view type, and
 * other rows get a hash of their template name. createHolder and getLayoutIdForType turn the same
 * type into a holder and a layout through parallel if-chains. bindHolder sizes the row, binds it,
 * reports ad events, and briefly collapses newly inserted rows. The player-facing methods insert
 * recommended videos and ads near the playing row, and report discarded ads when an ad is not
 * placed.
 */
package com.baidu.haokan.newhaokan.view.index.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.Als;
import com.baidu.haokan.ad.feed.AdFeedCache;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.FeedVideoHost;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.config.PlaybackPolicy;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.ActViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdVideoViewHolder;
import com.baidu.haokan.ad.video.AdFeedVideoNewView;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolderFactory;
import com.baidu.haokan.newhaokan.view.index.holder.Author0ToNViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.CollectionViewHolderStyle2;
import com.baidu.haokan.newhaokan.view.index.holder.CommonEmptyHolder;
import com.baidu.haokan.newhaokan.view.index.holder.ExcellentViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexAutoPlayLiveHorizontalViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexAutoPlayLivePortraitViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexDoubleColumnViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.holder.InterestViewHolderB;
import com.baidu.haokan.newhaokan.view.index.holder.KongKimViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.LiveViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.LongVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.MiniVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.SearchHotWordViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.FeedActionSender;
import com.baidu.haokan.newhaokan.view.subscribe.holder.AuthorBreathHeadListViewHolder;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The entries shown belong to IndexFeedLogic. Inserts and removals go through that singleton, and
 * the adapter then re-reads the list for a channel and notifies RecyclerView.
 */
public class IndexChannelAdapter extends BaseAdapter implements ChannelItemSource {
    public LayoutInflater mInflater;
    public Context mContext;
    public BaseViewHolder.OnHolderClickListener clickListener;
    /**
     * Passed to the video, mini-video and live holders only when they are created, so holders
     * built before setAutoPlayCallback keep the value that was set at that moment.
     */
    public VideoEntityCallback autoPlayCallback;
    public FeedVideoHost videoFeedCallback;
    public BaseViewHolder.ViewHolderTag itemClickListener2;
    /**
     * One shared instance, handed to every answer holder and every interest-guide holder.
     */
    public FeedActionSender feedUiHelper = new FeedActionSender();
    public IndexView indexView;
    public OnAdLocationListener adLocationListener;

    /**
     * Told when an ad video row comes on screen, with the row's view and a buffer for its window
     * location.
     */
    public interface OnAdLocationListener {
        void onAdLocation(View view, int[] location, AdVideoViewHolder holder);
    }
    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * adapter. It runs insertRunnable there.
     */
    public Handler handler = new Handler();
    /**
     * A single slot: only the most recently inserted row is tracked. A second insert bound before
     * the 13 ms delay ends replaces both this height and insertedView.
     */
    public int insertHeight = 0;
    public int insertIndex = 1;
    /**
     * Root view of the last row collapsed by the insert logic in bindHolder, or null if no row has
     * been collapsed.
     */
    public View insertedView;

    /**
     * Read once when the class is initialised, so every adapter in the process passes the same
     * value to IndexVideoViewHolder.
     */
    public static boolean feedBottomNewStyle;

    static {
        feedBottomNewStyle = Preference.getFeedBottomNewStyleSwitch();
    }


    /**
     * Restores the collapsed row to the height measured before it was collapsed. With insertHeight
     * 300 the row goes from 1 px back to 300 px.
     */
    public Runnable insertRunnable = new Runnable() {
        @Override
        public void run() {
            if (insertedView != null) {
                applyItemHeight(insertHeight);
            }
        }
    };

    /**
     * channelKey is set before the list is read, so the initial `data` is the IndexFeedLogic list
     * for channelService.
     */
    public IndexChannelAdapter(Context context, String channelService) {
        super(context, channelService);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        channelKey = channelService;
        data = IndexFeedLogic.getInstance().getChannelList(channelKey);
    }

    /**
     * Needs insertedView to be non-null, and both callers check this. It does nothing when the
     * view has no layout params yet. The width is always forced to MATCH_PARENT.
     */
    private void applyItemHeight(int height) {
        ViewGroup.LayoutParams lp = insertedView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            insertedView.setLayoutParams(lp);
        }
    }

    @Override
    public BaseViewHolder createHolder(Context context, int position, ViewGroup parent, int viewType) {
        View itemView;

        // Example: a native ad type with ad_feed_fake_layout, or any type with
        // subscribe_author_fake_layout, leaves itemView null, because those holders build their
        // own views.
        if (shouldInflate(position, viewType)) {
            //占位layout不在此处inflate，其余样式统一在此处提前inflate
            itemView = createItemView(position, parent, viewType);
        } else {
            itemView = null;
        }

        BaseViewHolder baseHolder;

        // The hashes compared here must equal what getItemViewTypeFor returns for the same template
        // name, or the item falls through to CommonEmptyHolder. This chain must stay in step with
        // getLayoutIdForType.
        if (viewType == hashViewType("video") || viewType == hashViewType("video_rec_n") || viewType == hashViewType("pay_column_video")) {

            // The auto-play holder also receives videoFeedCallback. The plain holder receives
            // feedBottomNewStyle instead and never sees the feed controller.
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                IndexVideoViewHolderAutoPlayTest indexVideoViewHolder = new IndexVideoViewHolderAutoPlayTest(context, itemView);
                indexVideoViewHolder.setListener(autoPlayCallback);
                indexVideoViewHolder.setClickListener(clickListener);
                indexVideoViewHolder.setFeedController(videoFeedCallback);
                baseHolder = indexVideoViewHolder;
            } else {
                IndexVideoViewHolder indexVideoViewHolder = new IndexVideoViewHolder(context, itemView, feedBottomNewStyle);
                indexVideoViewHolder.setVideoListener(autoPlayCallback);
                indexVideoViewHolder.setClickListener(clickListener);
                baseHolder = indexVideoViewHolder;
            }

        } else if (isNativeItem(viewType)) {
            // Reverses the offset added in getItemViewTypeFor, giving the factory the SDK's own ad
            // type.
            baseHolder = AdViewHolderFactory.createAdHolder(context, viewType - Style.MAX.toIntValue(), "VIDEOLIST");
            baseHolder.setClickListener(clickListener);
        } else if (viewType == hashViewType("answer")) {
            ActViewHolder actViewHolder = new ActViewHolder(context, itemView);
            actViewHolder.setOffsetHelper(feedUiHelper);
            baseHolder = actViewHolder;
        } else if (viewType == hashViewType("user_interest_guide_2")) {   //用户标签b判断样式
            InterestViewHolderB interestViewHolderB = new InterestViewHolderB(context, itemView);
            interestViewHolderB.setOffsetHelper(feedUiHelper);
            baseHolder = interestViewHolderB;
        } else if (viewType == hashViewType("minivideo")) {
            baseHolder = new MiniVideoViewHolder(context, itemView);
        } else if (viewType == hashViewType("live")) {
            baseHolder = new LiveViewHolder(context, itemView);
        } else if (viewType == hashViewType("search_hot_words_guide")) {
            baseHolder = new SearchHotWordViewHolder(context, itemView);
        } else if (viewType == hashViewType("video_topic_enter_style2")) {
            baseHolder = new CollectionViewHolderStyle2(context, itemView);
        } else if (viewType == hashViewType("longvideo")) {
            baseHolder = new LongVideoViewHolder(context, itemView);
        } else if (viewType == hashViewType("recommend_author")) {
            baseHolder = new Author0ToNViewHolder(context, itemView);
        } else if (viewType == hashViewType("jingang")) {
            baseHolder = new KongKimViewHolder(context, itemView);
        } else if (viewType == hashViewType("subscribe_live_author")) {
            // Built without itemView, which shouldInflate leaves null for
            // subscribe_author_fake_layout.
            baseHolder = AuthorBreathHeadListViewHolder.create(context, 0);
        } else if (viewType == hashViewType("feed_small_video")) {
            //小视频自动播放测试逻辑
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                IndexMiniVideoHolderAutoPlayTest indexMiniVideoViewHolder = new IndexMiniVideoHolderAutoPlayTest(context, itemView);
                indexMiniVideoViewHolder.setEntityCallback(autoPlayCallback);
                indexMiniVideoViewHolder.setClickListener(clickListener);
                baseHolder = indexMiniVideoViewHolder;
            } else {
                IndexMiniVideoViewHolder indexMiniVideoViewHolder = new IndexMiniVideoViewHolder(context, itemView);
                indexMiniVideoViewHolder.setEntityCallback(autoPlayCallback);
                indexMiniVideoViewHolder.setClickListener(clickListener);
                baseHolder = indexMiniVideoViewHolder;
            }
        } else if (viewType == hashViewType("double_column_video")) {
            // Only this holder is given the channel key.
            IndexDoubleColumnViewHolder indexDoubleColumnViewHolder = new IndexDoubleColumnViewHolder(context, itemView, channelKey);
            indexDoubleColumnViewHolder.setClickListener(clickListener);
            baseHolder = indexDoubleColumnViewHolder;
        } else if (viewType == hashViewType("excellent")) {
            baseHolder = new ExcellentViewHolder(context, itemView);
        } else if (viewType == hashViewType("live_portrait")) {
            IndexAutoPlayLivePortraitViewHolder indexAutoPlayLivePortraitViewHolder = new IndexAutoPlayLivePortraitViewHolder(context, itemView);
            indexAutoPlayLivePortraitViewHolder.setPlayListener(autoPlayCallback);
            indexAutoPlayLivePortraitViewHolder.setClickListener(clickListener);
            baseHolder = indexAutoPlayLivePortraitViewHolder;
        } else if (viewType == hashViewType("live_horizontal")) {
            IndexAutoPlayLiveHorizontalViewHolder indexAutoPlayLiveHorizontalViewHolder = new IndexAutoPlayLiveHorizontalViewHolder(context, itemView);
            indexAutoPlayLiveHorizontalViewHolder.setItemActionListener(autoPlayCallback);
            indexAutoPlayLiveHorizontalViewHolder.setClickListener(clickListener);
            baseHolder = indexAutoPlayLiveHorizontalViewHolder;
        } else {
            // Unknown types get an empty holder around whatever view was inflated for them, so an
            // unmatched template produces a blank row instead of a crash.
            LogUtils.d("IndexChannelAdapter", "use default empty holder viewType:" + viewType);
            baseHolder = new CommonEmptyHolder(context, itemView);
        }
        return baseHolder;
    }

    //自动播放样式的video使用异步加载的布局，其余样式直接inflate
    private View createItemView(int position, ViewGroup parent, int viewType) {
        View itemView;
        // Only the plain "video" template takes the async path. video_rec_n and pay_column_video
        // map to the same layout in getLayoutIdForType but are inflated synchronously below.
        if (viewType == hashViewType("video") && AutoPlayHelper.isAutoPlayStyleOn() && AutoPlayHelper.isAutoPlayTypeFour()) {
            itemView = AsyncLayoutLoader.getInstance().inflate2(mContext, position);
            // These are MATCH_PARENT and WRAP_CONTENT, used when the parent has no layout params.
            // Otherwise the parent's own width and height are copied.
            int width = -1;
            int height = -2;
            if (parent != null && parent.getLayoutParams() != null) {
                width = parent.getLayoutParams().width;
                height = parent.getLayoutParams().height;
            }
            itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            // attachToRoot is false because RecyclerView adds the row itself. The parent is used
            // only to build the layout params.
            itemView = mInflater.inflate(position, parent, false);
        }
        return itemView;
    }

    @Override
    public void bindHolder(BaseViewHolder baseViewHolder, Object entity, int position, int type) {
        if (baseViewHolder == null) {
            return;
        }

        if (baseViewHolder.mRoot != null) {
            //特定机型或有待加载数据时，封面和渐变层使用统一的feed宽高
            if (DeviceModelChecks.isHuaweiHonorModelList() || IndexConfig.hasPendingLoad) {
                View mCoverView = baseViewHolder.getItemView().findViewById(R.id.video_thumb);
                View gradientView = baseViewHolder.getItemView().findViewById(R.id.title_gradient);
                if (mCoverView != null && gradientView != null) {
                    ViewGroup.LayoutParams layoutParams = mCoverView.getLayoutParams();
                    layoutParams.width = ViewUtils.getFeedItemWidth();
                    layoutParams.height = ViewUtils.getFeedItemHeight();
                    mCoverView.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams gradientParam = gradientView.getLayoutParams();
                    gradientParam.width = ViewUtils.getFeedItemWidth();
                    gradientParam.height = ViewUtils.getFeedItemHeight();
                    gradientView.setLayoutParams(gradientParam);
                }
                // Ad rows also get their video content height set. Any exception from getAdView or
                // setContentHeight is swallowed, so binding continues with the old size.
                if (isNativeItem(type) && baseViewHolder instanceof AdViewHolder) {
                    try {
                        if (((AdViewHolder) baseViewHolder).getAdView() instanceof AdFeedVideoNewView) {
                            ((AdFeedVideoNewView) ((AdViewHolder) baseViewHolder).getAdView()).setContentHeight(ViewUtils.getFeedItemHeight());
                        }
                    } catch (Exception e) {

                    }
                }
            } else {
                // Resetting to WRAP_CONTENT also clears a 1 px height left on a recycled row by
                // the insert collapse below.
                ViewGroup.LayoutParams params = baseViewHolder.mRoot.getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    baseViewHolder.mRoot.setLayoutParams(params);
                }
            }
        }

        // Bound after sizing, so the holder sees the final layout params.
        baseViewHolder.onBind(entity, position);

        onFirstItemDrawn(position);
        // Looked up at the unshifted position. The ad event further down uses the position shifted
        // by the SDK offset.
        FeedEntity itemEntity = (FeedEntity) getItem(position);
        // An entry that carries an empty ad model reports a show for that model's page each time
        // it is bound.
        if (itemEntity != null && itemEntity.adEmptyModel != null) {
            AdEventReporter eventReporter = new AdEventReporter(itemEntity.adEmptyModel);
            eventReporter.reportShowOnce(itemEntity.adEmptyModel.getDaPage());
        }

        // VERSION_CODES.M is API 23, so this runs on API 24 and above. A row flagged isInsert is
        // measured, shrunk to 1 px, and restored 13 ms later. Clearing isInsert means later
        // rebinds do not collapse it again.
        if (itemEntity != null && itemEntity.isInsert && Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                && !(itemEntity instanceof VideoRecommendFeed)) {
            //Android M以上系统才添加隐藏item逻辑
            insertedView = baseViewHolder.mRoot;
            if (insertedView != null) {
                insertHeight = insertedView.getMeasuredHeight();
                applyItemHeight(1);
                // When position is greater than getDataCount(), no restore is posted, and the row
                // keeps 1 px until a later bind resets its params.
                if (position <= getDataCount()) {
                    handler.postDelayed(insertRunnable, 13);
                }
            }
            itemEntity.isInsert = false;
        }
        // Example: with an offset of 2, binding row 5 checks entity 7. getItemEntity returns null
        // past the end, so no event fires there.
        position += AdSdkFacade.getManager().getAdInfo().getPositionOffset();
        FeedEntity feedEntity = getItemEntity(position);
        if (feedEntity instanceof AdEntity) {
            ((AdEntity) feedEntity).onAdEvent(position, itemEntity);
        }
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        int layoutId;
        if (viewType == hashViewType("video") || viewType == hashViewType("video_rec_n") || viewType == hashViewType("pay_column_video")) {
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                // An auto-play style other than types four, five or six falls back to the empty
                // layout, and it is logged.
                if (AutoPlayHelper.isAutoPlayTypeFour()) {
                    layoutId = R.layout.index_video_item_auto_paly_test_one;
                } else if (AutoPlayHelper.isAutoPlayTypeFive()) {
                    layoutId = R.layout.index_video_item_auto_paly_test_two;
                } else if (AutoPlayHelper.isAutoPlayTypeSix()) {
                    layoutId = R.layout.index_video_item_auto_paly_test_three;
                } else {
                    layoutId = R.layout.item_index_empty;
                    LogUtils.d("IndexChannelAdapter", "use default empty layout viewType:" + viewType);
                }
            } else {
                layoutId = R.layout.index_video_item;
            }
        } else if (isNativeItem(viewType)) {
            //占位布局
            layoutId = R.layout.ad_feed_fake_layout;
        } else if (viewType == hashViewType("answer")) {
            // Answer rows switch to the banner layout when IndexFeedLogic reports this channel as
            // double-column.
            if (IndexFeedLogic.getInstance().isDoubleColumn(channelKey)) {
                layoutId = R.layout.feed_double_column_banner_layout; //双列banner样式
            } else {
                layoutId = R.layout.feed_circle_banner_layout_new;
            }
        } else if (viewType == hashViewType("user_interest_guide_2")) {      //用户标签b判断样式
            layoutId = R.layout.feed_tpl_interest_b;
        } else if (viewType == hashViewType("minivideo")) {
            layoutId = R.layout.feed_minivideo_layout;
        } else if (viewType == hashViewType("live")) {
            layoutId = R.layout.feed_live_layout;
        } else if (viewType == hashViewType("search_hot_words_guide")) {
            layoutId = R.layout.feed_tpl_search_word;
        } else if (viewType == hashViewType("video_topic_enter_style2")) {
            layoutId = R.layout.feed_collection_layout_two;
        } else if (viewType == hashViewType("longvideo")) {
            layoutId = R.layout.long_video_news_videotag_entity;
        } else if (viewType == hashViewType("recommend_author")) {
            layoutId = R.layout.feed_tpl_recommend_author;
        } else if (viewType == hashViewType("jingang")) {
            layoutId = R.layout.feed_tpl_kong_kim;
        } else if (viewType == hashViewType("subscribe_live_author")) {
            layoutId = R.layout.subscribe_author_fake_layout;
        } else if (viewType == hashViewType("feed_small_video")) {
            //小视频自动播放测试逻辑
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                if (AutoPlayHelper.isAutoPlayTypeFour()) {
                    layoutId = R.layout.index_mini_video_item_auto_paly_test_one;
                } else if (AutoPlayHelper.isAutoPlayTypeFive()) {
                    layoutId = R.layout.index_mini_video_item_auto_paly_test_two;
                } else if (AutoPlayHelper.isAutoPlayTypeSix()) {
                    layoutId = R.layout.index_mini_video_item_auto_paly_test_three;
                } else {
                    layoutId = R.layout.item_index_empty;
                    LogUtils.d("IndexChannelAdapter", "use default empty layout viewType:" + viewType);
                }
            } else {
                layoutId = R.layout.index_small_video_item;
            }
        } else if (viewType == hashViewType("double_column_video")) {
            layoutId = R.layout.index_double_column_layout;
        } else if (viewType == hashViewType("excellent")) {
            layoutId = R.layout.feed_excellent_layout;
        } else if (viewType == hashViewType("live_portrait")) {
            layoutId = R.layout.index_live_auto_play_portrait;
        } else if (viewType == hashViewType("live_horizontal")) {
            layoutId = R.layout.index_live_auto_play_horizontal;
        } else {
            layoutId = R.layout.item_index_empty;
            LogUtils.d("IndexChannelAdapter", "use default empty layout viewType:" + viewType);
        }
        return layoutId;
    }

    @Override
    public int getItemViewTypeFor(int position, Object item) {
        FeedEntity entity = (FeedEntity) getItem(position);
        if (entity.getStyle() == Style.AD) {
            return AdSdkFacade.getAdType(((AdEntity) entity).model) + Style.MAX.toIntValue();
        }
        int viewType = EntityFactory.stableHash(entity.tplName);
        LogUtils.d("IndexChannelAdapter", "getViewType for position:" + position + "  viewType:" + viewType + "  tplName:" + entity.tplName);
        return viewType;
    }

    private int hashViewType(String tplName) {
        // A null or empty template name hashes to 0.
        if (!TextUtils.isEmpty(tplName)) return tplName.hashCode();
        else return 0;
    }

    @Override
    public FeedEntity getItemEntity(int position) {
        // Returns null for positions at or past the end, which lets bindHolder probe offset
        // positions without going out of range.
        if (position >= data.size()) return null;
        return (FeedEntity) data.get(position);
    }

    @Override
    public boolean isNativeItem(int viewType) {
        // Example: with a Style.MAX value of 40 and 5 ad type counts, types 40 to 44 are native
        // and 45 is not.
        int delta = viewType - Style.MAX.toIntValue();
        return delta >= 0 && delta < Style.AD.getTypeCount();
    }

    public void onAdDeleted(AdBaseModel model, String channelKey) {
        // removeAdByModel returns the removed row's former position, or a negative value when
        // nothing matched. Only a match triggers a refresh.
        int originPosition = IndexFeedLogic.getInstance().removeAdByModel(model, channelKey);
        if (originPosition >= 0) {
            refreshAfterDelete(originPosition, channelKey);
        }
    }

    public void onAdRemoved(AdBaseModel model, String channelKey) {
        // notifyItemRemoved fires before `data` is re-read. The following range change then
        // rebinds every row, so the positions after the gap are refreshed.
        int originPosition = IndexFeedLogic.getInstance().removeAdByModel(model, channelKey);
        if (originPosition >= 0) {
            notifyItemRemoved(originPosition);
            data = IndexFeedLogic.getInstance().getChannelList(channelKey);
            notifyItemRangeChanged(0, data.size());
        }
    }

    public void onItemDeleted(int dataPosition, String channelKey) {
        // Refreshes only when IndexFeedLogic reports that it removed the item.
        if (IndexFeedLogic.getInstance().removeFeedItem(dataPosition, channelKey)) {
            refreshAfterDelete(dataPosition, channelKey);
        }
    }

    /**
     * 向首页数据源指定位置插入一条视频信息
     *
     * @param entity 等待插入的视频信息
     * @param index  为数据源的index
     */
    public void insertItem(FeedEntity entity, int index, String channelService) {
        if (entity == null) {
            return;
        }
        // IndexFeedLogic chooses the final position. Event 16005 is posted for any non-null
        // entity, whether or not the insert succeeded.
        int originPosition = IndexFeedLogic.getInstance().insertVideoAt(mContext, entity, index, channelService);
        if (originPosition >= 0) {
            refreshAfterInsert(originPosition);
        }
        EventBus.getDefault().post(new TabParamBuilder().setType(16005));
    }

    public void notifyVideoEntity(VideoEntity videoEntity, boolean isChangeVideo, String channelService) {
        if (videoEntity == null) {
            return;
        }
        int index = videoEntity.itemPosition;
        // insertRecommendList returns true for any non-empty list, even when nothing was placed.
        // This branch therefore means that recommendations existed.
        if (insertRecommendList(videoEntity.vid, videoEntity.mRecommendVideoEntities, index, isChangeVideo, channelService)) {
            // An ad is placed only in portrait and only when it has a model.
            if (ScreenManager.get().isScreenPortrait() && videoEntity.mRecommendAd != null && videoEntity.mRecommendAd.model != null) { //插入广告
                //防止重复插入广告
                AdFeedCache mAdFeedCache = AdFeedCache.getInstance(channelService);
                // For the single placement id compared here, the channel's AdFeedCache lets the
                // same ad entry be inserted only once. Ads from any other placement are inserted
                // without this check.
                if (TextUtils.equals("1565264025240", videoEntity.mRecommendAd.model.mCommon.pid)) {
                    if (!mAdFeedCache.hasEntry(videoEntity.mRecommendAd)) {
                        insertAd(videoEntity.mRecommendAd, index, isChangeVideo, channelService);
                        mAdFeedCache.putEntry(videoEntity.mRecommendAd);
                        if (mContext instanceof HomeActivity) {
                            HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();
                            // Once that ad is placed, event 66 goes to the player's ad controller
                            // in two cases: paster interval limits are set and serial ad play is
                            // not allowed, or the feed mutex setting is on.
                            if ((AdConfig.getInstance().getPasterMaxIntervalUp() > 0 || AdConfig.getInstance().getPasterMaxIntervalDown() > 0)
                                    && videoView != null && videoView.adController != null && !videoView.isAdSerialPlayable()) {
                                videoView.adController.reportAdEvent(66, false);
                            } else if (AdConfig.getInstance().isFeedMutexAd() && videoView != null && videoView.adController != null) {
                                videoView.adController.reportAdEvent(66, false);
                            }
                        }
                    }
                } else {
                    insertAd(videoEntity.mRecommendAd, index, isChangeVideo, channelService);
                }
            } else {
                // Code 65 covers landscape and missing ads. reportAdExposure does nothing without
                // an ad model, so only a landscape ad is actually reported.
                reportAdExposure(videoEntity, 65);
            }
        } else {
            // Code 64 means there was no recommendation list to insert, so the ad was not shown
            // either.
            reportAdExposure(videoEntity, 64);
        }
    }

    /**
     * Replaces the recommendation list with a single entry wrapping nextVideoEntity, then inserts
     * it. The insert result is ignored.
     */
    public void attachRecommendVideo(VideoEntity videoEntity, VideoEntity nextVideoEntity, boolean isChangeVideo, String channelService) {
        if (videoEntity == null) {
            return;
        }
        int index = videoEntity.itemPosition;
        if (videoEntity.mRecommendVideoEntities == null) {
            videoEntity.mRecommendVideoEntities = new ArrayList<>();
        }
        videoEntity.mRecommendVideoEntities.clear();
        VideoDBEntity videoEntity1 = new VideoDBEntity(nextVideoEntity);
        videoEntity.mRecommendVideoEntities.add(videoEntity1);

        insertRecommendList(videoEntity.vid, videoEntity.mRecommendVideoEntities, index, isChangeVideo, channelService);
    }

    private void reportAdExposure(VideoEntity videoEntity, int refuse) {
        if (videoEntity.mRecommendAd != null && videoEntity.mRecommendAd.model != null) {
            new AdEventReporter(videoEntity.mRecommendAd.model);
            AdBaseModel model = videoEntity.mRecommendAd.model;
            // Reports the ad as discarded under reason 7, with the caller's refuse code, the
            // model's template, pid, floor and extra params, on the video-list-recommend page.
            AdEventReporter.reportDiscard(7, refuse, model.mTplName, model.mCommon.pid, model.getFloor(), model.common().extraParam, Als.Page.VIDEO_LIST_RECOMMEND);
        }
    }

    /**
     * Returns true for any non-null entity, whether or not it was placed. The model's
     * mItemPosition is updated only on a successful insert.
     */
    private boolean insertAd(AdEntity entity, int currentPlayingPosition, boolean isChangeVideo, String channelService) {
        if (entity == null) {
            return false;
        }
        int originPosition = IndexFeedLogic.getInstance().insertAdAt(entity, currentPlayingPosition, isChangeVideo, channelService);
        if (originPosition >= 0) {
            refreshAfterInsert(originPosition);
            entity.model.mItemPosition = originPosition;
        }
        return true;
    }

    private boolean insertRecommendList(String vid, ArrayList<FeedEntity> entityList, int currentPlayingPosition, boolean isChangeVideo, String channelService) {
        if (entityList == null || entityList.size() == 0) {
            return false;
        }
        // IndexFeedLogic chooses where the list goes relative to the playing row, and returns the
        // first inserted position or a negative value.
        int originPosition = IndexFeedLogic.getInstance().insertRecommendVideos(
                mContext, vid, entityList, currentPlayingPosition, isChangeVideo, channelService);
        if (originPosition >= 0) {
            refreshAfterInsert(originPosition);
            // Only the first entry is checked. If it is a VideoDBEntity, the playback continue
            // event is posted with its video.
            FeedEntity entity = entityList.get(0);
            if (entity != null && entity instanceof VideoDBEntity) {
                VideoDBEntity firstDataEntity = (VideoDBEntity) entity;
                if (null != firstDataEntity) {
                    PlaybackPolicy.postContinueEvent(firstDataEntity.vEntity);
                }
            }
        }
        // Posted for every non-empty list, including when nothing was inserted.
        EventBus.getDefault().post(new TabParamBuilder().setType(16005));
        return true;
    }

    public void removeVideo(VideoEntity videoEntity, String channelService) {
        if (videoEntity == null) {
            return;
        }
        // The index found for the video goes straight to removeFeedItem, and the list is refreshed
        // only when the removal reports success.
        int index = IndexFeedLogic.getInstance().indexOfVideo(videoEntity, channelService);
        if (IndexFeedLogic.getInstance().removeFeedItem(index, channelService)) {
            refreshAfterDelete(index, channelService);
        }
    }

    /**
     * Only holders created after this call receive the new callback.
     */
    public void setAutoPlayCallback(VideoEntityCallback autoPlayCallback) {
        this.autoPlayCallback = autoPlayCallback;
    }

    /**
     * Like autoPlayCallback, this is copied into holders when they are created, so existing
     * holders keep the old listener.
     */
    public void setClickListener(BaseViewHolder.OnHolderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setIndexView(IndexView indexView) {
        this.indexView = indexView;
    }

    public void setOnAdLocationListener(OnAdLocationListener adLocationListener) {
        this.adLocationListener = adLocationListener;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (adLocationListener != null && holder instanceof AdVideoViewHolder) {
            adLocationListener.onAdLocation(holder.itemView, new int[2], (AdVideoViewHolder) holder);
        }
    }

    public void setItemClickListener(BaseViewHolder.ViewHolderTag itemClickListener2) {
        this.itemClickListener2 = itemClickListener2;
    }

    /**
     * With isChangeVideo true the range is 0 rows, so only `data` is replaced. With false the
     * whole list is refreshed.
     */
    public void refreshData(boolean isChangeVideo) {
        syncDataSetChanged(isChangeVideo, 0, 0);
    }

    /**
     * Always re-reads the channel list first. With isChangeVideo true, only feedDataSize rows
     * starting at curPlayingPosition are notified.
     */
    public void syncDataSetChanged(boolean isChangeVideo, int curPlayingPosition, int feedDataSize) {
        LogUtils.d("IndexChannelAdapter", "syncDataSetChanged positionStart:" + curPlayingPosition + "  itemCount:" + feedDataSize + "  isMore:" + isChangeVideo);
        data = IndexFeedLogic.getInstance().getChannelList(channelKey);
        if (isChangeVideo) {
            notifyItemRangeChanged(curPlayingPosition, feedDataSize);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Skips IndexFeedLogic. The next insert, delete or sync replaces this list with the channel
     * list again.
     */
    public void setData(ArrayList<FeedEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Re-reads the list for channelService, whereas refreshAfterInsert always uses channelKey. A
     * negative position means nothing changed, so no refresh happens.
     */
    private void refreshAfterDelete(int originPosition, String channelService) {
        if (originPosition < 0) return;
        data = IndexFeedLogic.getInstance().getChannelList(channelService);
        notifyDataSetChanged();
    }

    private void refreshAfterInsert(int originPosition) {
        if (originPosition < 0) return;
        data = IndexFeedLogic.getInstance().getChannelList(channelKey);
        notifyDataSetChanged();
    }

    /**
     * Positions outside the list and entries that are not videos are ignored. Otherwise the flag
     * is set and the whole list is rebound.
     */
    public void showAttentionAnimation(int position) {
        if (data != null && data.size() > position) {
            FeedEntity videoDBEntity = (FeedEntity) data.get(position);
            if (!(videoDBEntity instanceof VideoDBEntity)) {
                return;
            }
            ((VideoDBEntity) videoDBEntity).isShowAttentionAnimation = true;
            notifyDataSetChanged();
        }
    }

    private boolean shouldInflate(int layoutId, int type) {
        // Example: ad_feed_fake_layout with a native type gives false. The same layout with any
        // other type gives true. subscribe_author_fake_layout always gives false.
        boolean shouldInflate = layoutId != R.layout.ad_feed_fake_layout || !isNativeItem(type);
        return layoutId != R.layout.subscribe_author_fake_layout ? shouldInflate : false;
    }

    private void onFirstItemDrawn(int position) {
        // Called on every bind of row 0 in the recommend channels, not only the first one.
        if (position == 0 && isRecommend()) {
            StartTimeTracker.doOnFeedFirstItemDrawn();
        }
    }

    public void setVideoFeedCallback(FeedVideoHost feedController) {
        this.videoFeedCallback = feedController;
    }

    private boolean isRecommend() {
        // Only these two channel keys count as recommend channels for the first-item timing.
        return "recommend".equals(channelKey) || "recommend_young".equals(channelKey);
    }
}
