/*
 * Drives the related-video strip and the short-to-long or goods entry that sit over one immersive
 * short video. bindData is the entry point: it stores the current video and its holder, resets
 * per-video state when the video changes, and asks RelatedCache for related items. The result
 * fills the shared list and the horizontal adapter. Taps on the tip, the hot area, a strip item or
 * the end of the guide animation open a panel, either a RecommendPopup or an
 * ImmersiveCollectionHolder. The panel fades out the holder's overlays and restores them once it
 * shows or an item is chosen. The short-to-long area either opens a goods list dialog or routes a
 * scheme by a fixed order of fallbacks.
 */
package com.baidu.haokan.newhaokan.bbq.holder.shortvideo;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.immersive.ImmersiveCollectionHolder;
import com.baidu.haokan.app.feature.video.collection.immersive.ImmersiveCollectionManager;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.haokan.newhaokan.logic.feed.CollectionBatch;
import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.PositionedVideo;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.view.index.holder.AdFadeUtils;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.haokan.newhaokan.view.index.holder.v4.IndexShortVideoRecommendAdapterBigV4;
import com.baidu.haokan.newhaokan.view.index.holder.v4.recommend.RecommendPopup;
import com.baidu.haokan.newhaokan.view.index.uiutils.CustomSmoothScroller;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.widget.CustomHRecyclerView;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongContainerView;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.haokan.widget.shorttolong.immersive.ImmersiveShortToEGoodsListDialog;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmersiveRecommendView extends RelativeLayout
        implements View.OnClickListener, ShortToLongContainerView.ImmersiveListener {

    /**
     * Kept from init so every later inflate, dialog and scheme call uses the same context;
     * showEgoodsList casts it to FragmentActivity and handleShortToLongClick checks it for
     * HomeActivity.
     */
    public Context mContext;
    public CustomHRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public IndexShortVideoRecommendAdapterBigV4 adapter;
    public RelativeLayout rightTipsLayout;
    public TextView rightTipsText;
    public RelativeLayout recommendNewLayout;
    /**
     * Current video, replaced on each bindData; most handlers read vEntity through it without a
     * null check, so bindData must run before any click or progress callback.
     */
    public VideoDBEntity videoDBEntity;
    /**
     * Single list instance handed to the popup and the collection dialog; setRecommendView refills
     * it with clear and addAll rather than reassigning, so panels opened earlier keep seeing the
     * live data.
     */
    public List<VideoEntity> list = new ArrayList<>();
    /**
     * True while a related-video request started here is in flight; bindData skips both the
     * adapter reset and a new request while it is set.
     */
    public boolean requesting = false;
    public String title;
    public ImmersiveBaseShortVideoHolder holder;
    /**
     * Batch info from the last related response; when it is null or its data type is empty the
     * plain popup is used, otherwise the collection dialog.
     */
    public CollectionBatch relateParams;
    public CustomSmoothScroller smoothScroller;
    /**
     * Last popup opened by showRecommendPanel; the scroll listener keeps its highlighted item in
     * step with the strip, and the guide flow dismisses it after a delay.
     */
    public RecommendPopup recommendPopup;
    public LottieAnimationView guideAnimationView;
    public View hotAreaView;

    public ConstraintLayout shortToLongLayout;
    public ShortToLongContainerView egoodsContainer;
    public ImmersiveCollectionHolder immersiveDialog;
    /**
     * Created on first use and reused afterwards, with its data swapped by setShortDataList.
     */
    public ImmersiveShortToEGoodsListDialog egoodsListDialog;

    public ImmersiveRecommendView(Context context) {
        super(context);
        init(context);
    }

    public ImmersiveRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImmersiveRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with attachToRoot true makes this view the parent, so initView can find every
        // child by id on itself.
        LayoutInflater.from(context).inflate(R.layout.immersive_feed_recommend, this, true);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_right_tips:
            case R.id.recommend_hot_area:
                ImmersiveGuideSettings.setRecommendShowByUser();
                showRecommendPanel(holder.position, 0, "0");
                break;
            case R.id.immersive_short_to_container:
                if (videoDBEntity.vEntity.mShortToLongEntity != null && videoDBEntity.vEntity.mShortToLongEntity.type == 3) {
                    showEgoodsList();
                } else {
                    handleShortToLongClick();
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        smoothScroller = new CustomSmoothScroller(mContext);
        recyclerView = (CustomHRecyclerView) findViewById(R.id.rv_commend_new);
        recommendNewLayout = (RelativeLayout) findViewById(R.id.recommend_new_layout);
        rightTipsLayout = (RelativeLayout) findViewById(R.id.recommend_right_tips);
        rightTipsText = (TextView) findViewById(R.id.recommend_right_tips_tv);
        // The adapter starts empty and is filled later by setRecommendView once related data
        // arrives.
        adapter = new IndexShortVideoRecommendAdapterBigV4(mContext, new ArrayList<VideoEntity>());
        // A zero remove duration makes items vanish at once when resetData clears the strip for a
        // new video.
        recyclerView.getItemAnimator().setRemoveDuration(0);
        // Smooth scrolls requested on the strip are routed through the one CustomSmoothScroller
        // built above, with its target position reset on each call.
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        guideAnimationView = (LottieAnimationView) findViewById(R.id.recommend_guide);
        guideAnimationView.setVisibility(View.GONE);
        hotAreaView = findViewById(R.id.recommend_hot_area);
        shortToLongLayout = (ConstraintLayout) findViewById(R.id.immersive_short_to_container);
        egoodsContainer = (ShortToLongContainerView) findViewById(R.id.immersive_short_egoods_container);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a left gap before every item except the first, and only when there are two
                // or more items. Example: with density 3.0 the gap is (int)(2 × 3.0 + 0.5) = 6 px;
                // with a single item spanNum is 0, so the gap is 0.
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    int spanNum = adapter.getItemCount() > 1 ? 2 : 0;
                    outRect.left = (int) (spanNum * mContext.getResources().getDisplayMetrics().density + 0.5f);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Tapping a strip item opens the panel at that item with log type "1" and records that the
        // user opened it themselves.
        adapter.setCallback(new VideoStateListener() {
            @Override
            public void onVideoSelected(int position, int mItemPosition, VideoEntity item) {
                ImmersiveGuideSettings.setRecommendShowByUser();
                showRecommendPanel(holder.position, mItemPosition, "1");
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Keeps the popup's selection inside the fully visible range. Example: with items
                // 2 to 5 fully visible, a selection of 7 moves to 5 and a selection of 0 moves to
                // 2. No change is made while either bound is -1.
                if (recommendPopup != null) {
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (first > -1 && last > -1) {
                        if (recommendPopup.selectedPosition >= first && recommendPopup.selectedPosition <= last) {
                            recommendPopup.onSelected((LinearLayout) layoutManager.findViewByPosition(recommendPopup.selectedPosition));
                        } else if (recommendPopup.selectedPosition < first) {
                            recommendPopup.onSelected((LinearLayout) layoutManager.findViewByPosition(first));
                        } else if (recommendPopup.selectedPosition > last){
                            recommendPopup.onSelected((LinearLayout) layoutManager.findViewByPosition(last));
                        }
                    }
                }

            }
        });

        // Both the tip and the larger hot area go through onClick and open the panel with type
        // "0".
        rightTipsLayout.setOnClickListener(this);
        hotAreaView.setOnClickListener(this);
    }

    /**
     * Opens the related panel over the holder. position is the holder's position,
     * relateItemPosition the strip item to start at, and type is logged as "0" for tip or hot-area
     * taps, "1" for item taps or "3" after the guide. The order matters: extension_recomend is set
     * before the overlays fade out, and each listener below clears it the first time it restores
     * them. This way the overlays come back once, whether the popup shows or an item is chosen.
     */
    private void showRecommendPanel(int position, final int relateItemPosition, final String type) {
        if (shortToLongLayout != null) {
            shortToLongLayout.setVisibility(View.GONE);
        }
        videoDBEntity.vEntity.extension_recomend = true;
        AdFadeUtils.fadeView(recommendNewLayout, View.GONE);
        AdFadeUtils.fadeView(holder.rootLayout, View.GONE);
        // Marking the guide done here stops onPlayProgress from playing the guide for this session
        // after the user has opened the panel.
        IndexImmersiveMode.recommendGuideDone = true;
        holder.resetNextTips(false);
        if (relateParams == null || relateParams.isDataTypeEmpty()) {
            // No batch info means no collection data, so the simple related popup is shown over
            // the current list.
            recommendPopup = RecommendPopup.showPopup(mContext, videoDBEntity, list, holder.rootLayout, position, relateItemPosition, new RecommendPopup.PopupListener() {
                @Override
                public void onShow(String type) {
                    if (videoDBEntity.vEntity.extension_recomend) {
                        videoDBEntity.vEntity.extension_recomend = false;
                        AdFadeUtils.fadeView(holder.rootLayout, View.VISIBLE);
                        AdFadeUtils.fadeView(recommendNewLayout, View.VISIBLE);
                        holder.resetNextTips(true);
                    }
                    sendLog(type);
                }

                @Override
                public void onItemClick(int choosePosition, int mItemPosition, VideoEntity item) {
                    if (item == null) {
                        return;
                    }
                    if (recommendPopup != null) {
                        recommendPopup.dismiss();
                    }
                    if (videoDBEntity.vEntity.extension_recomend) {
                        videoDBEntity.vEntity.extension_recomend = false;
                        AdFadeUtils.fadeView(holder.rootLayout, View.VISIBLE);
                        AdFadeUtils.fadeView(recommendNewLayout, View.VISIBLE);
                        holder.resetNextTips(true);
                    }
                    // This local deliberately shadows the field: it builds a fresh entity for the
                    // tapped item, and the field still points at the video being watched.
                    VideoDBEntity videoDBEntity = new VideoDBEntity(item);
                    if (videoDBEntity.mFte != null) {
                        try {
                            // Tags the new entity as a related click and, when videoType is empty,
                            // copies it from type. Any exception is printed and the entity is
                            // still passed on.
                            videoDBEntity.vEntity.videoStatisticsEntity.relate = "1";

                            if (TextUtils.isEmpty(videoDBEntity.vEntity.videoType)) {
                                videoDBEntity.vEntity.videoType = videoDBEntity.vEntity.type;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    videoDBEntity.tplName = item.tplName;
                    // The tapped item's index is stored both as its item position and as its
                    // related-item position before it is logged and handed to the holder.
                    videoDBEntity.mItemPosition = mItemPosition;
                    videoDBEntity.vEntity.itemPosition = mItemPosition;
                    videoDBEntity.vEntity.mRelateItemPosition = mItemPosition;
                    PositionedVideo v = new PositionedVideo();
                    v.setVideoDb(videoDBEntity);
                    v.setPosition(choosePosition);
                    KPILog.sendRelateClickLog("relate_click", String.valueOf(mItemPosition), "index", videoDBEntity);
                    holder.onItemClick(videoDBEntity, choosePosition);
                }
            });
        } else {
            // With batch info present, the collection dialog is opened instead, scoped by the
            // current video's tab and tag.
            immersiveDialog =
                    ImmersiveCollectionHolder.create(
                            mContext, list, relateParams, holder.rootLayout, position, videoDBEntity.mFte.tab, videoDBEntity.tag,
                            new ImmersiveCollectionHolder.ImmersiveCollectionListener() {

                                @Override
                                public void onTypeSelected(String title) {
                                    // A type change in the dialog closes it and restores the
                                    // overlays if they are still hidden.
                                    if (immersiveDialog != null) {
                                        immersiveDialog.dismiss();
                                    }
                                    if (videoDBEntity.vEntity.extension_recomend) {
                                        videoDBEntity.vEntity.extension_recomend = false;
                                        AdFadeUtils.fadeView(holder.rootLayout, View.VISIBLE);
                                        AdFadeUtils.fadeView(recommendNewLayout, View.VISIBLE);
                                        holder.resetNextTips(true);
                                    }
                                }

                                @Override
                                public void onItemSelected(int choosePosition, int mItemPosition, VideoEntity item) {
                                    // Choosing the video already playing does nothing; only a
                                    // different vid builds a new entity and is handed to the
                                    // holder.
                                    if (item != null && videoDBEntity != null
                                            && !TextUtils.equals(videoDBEntity.vid, item.vid)) {

                                        VideoDBEntity videoDBEntity = new VideoDBEntity(item);
                                        if (videoDBEntity.mFte != null) {
                                            try {
                                                videoDBEntity.vEntity.videoStatisticsEntity.relate = "1";

                                                // Besides the related flag, collection picks carry
                                                // the collection id and data type from the
                                                // ImmersiveCollectionManager singleton into the
                                                // statistics.
                                                videoDBEntity.vEntity.videoStatisticsEntity.collectionId = ImmersiveCollectionManager.getInstance().getCollectionId();
                                                videoDBEntity.vEntity.videoStatisticsEntity.contentType = ImmersiveCollectionManager.getInstance().getDataType();

                                                if (TextUtils.isEmpty(videoDBEntity.vEntity.videoType)) {
                                                    videoDBEntity.vEntity.videoType = videoDBEntity.vEntity.type;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        videoDBEntity.tplName = item.tplName;
                                        videoDBEntity.mItemPosition = mItemPosition;
                                        videoDBEntity.vEntity.itemPosition = mItemPosition;
                                        // Unlike the popup path, the new entity starts with
                                        // extension_recomend true, and its related position is the
                                        // item the panel was opened at, not the picked item's
                                        // index.
                                        videoDBEntity.vEntity.extension_recomend = true;
                                        videoDBEntity.vEntity.mRelateItemPosition = relateItemPosition;
                                        PositionedVideo v = new PositionedVideo();
                                        v.setVideoDb(videoDBEntity);
                                        v.setPosition(choosePosition);
                                        holder.onItemClick(videoDBEntity, choosePosition);
                                    }
                                }
                            });
        }


        try {
            // The display log records the modality (teenager or normal mode) and the opening type;
            // a failure here is printed and does not stop the panel.
            JSONObject o = new JSONObject();
            if (YoungModeManager.getInstance().isYoungMode()) {
                o.put("modality", "teenagers_model");
            } else {
                o.put("modality", "normal_model");
            }
            o.put("type", type);
            KPILog.sendDisplayLog("video", "relate_up", "index", videoDBEntity.tag, o);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds this view to a video and its holder, and must be called before any click or progress
     * callback. When ImmersiveUtils reports a different video, it scrolls the strip to the start
     * and clears the in-flight flag so a fresh request can start. It also empties the
     * short-to-long area.
     */
    public void bindData(VideoDBEntity item, ImmersiveBaseShortVideoHolder holder) {
        this.videoDBEntity = item;
        this.holder = holder;

        if (!ImmersiveUtils.isSameVideo(item)) {
            if (adapter.getItemCount() >= 0) {
                recyclerView.scrollToPosition(0);
            }
            requesting = false;
            shortToLongLayout.removeAllViews();
            shortToLongLayout.setVisibility(GONE);
            egoodsContainer.setVisibility(GONE);
        }

        // A short-to-long entity shows the entry area. For goods, the entry view is refreshed only
        // when the goods list dialog is not already on screen.
        if (videoDBEntity.vEntity.mShortToLongEntity != null) {
            shortToLongLayout.setVisibility(View.VISIBLE);
            if (videoDBEntity.vEntity.mShortToLongEntity.isShortToEgoods()) {
                if (!(egoodsListDialog != null && egoodsListDialog.isVisible())) {
                    updateShortToLongView();
                }
            }
        } else {
            shortToLongLayout.removeAllViews();
            shortToLongLayout.setVisibility(GONE);
            egoodsContainer.setVisibility(GONE);
        }

        // The adapter is cleared only when no request is running, so a rebind during a load does
        // not wipe what the load will fill.
        if (!requesting) {
            adapter.resetData();
        }
        adapter.setSelectedPosition(holder.position);

        if (!requesting) {
            requesting = true;
            RelatedCache.getInstance().loadRelated(videoDBEntity, new CommentCallback() {
                @Override
                public void onCommentLoaded(boolean isOK, VideoFeedState data, String fromUid) {
                    requesting = false;
                    // A response for a different vid than the current one means the user moved on;
                    // setRecommendView sees the mismatch, clears the strip and requests again for
                    // the current video.
                    if (!TextUtils.equals(fromUid, videoDBEntity.vid)) {
                        setRecommendView(isOK, null, fromUid);
                        return;
                    }

                    // An empty response clears batch info and title but leaves the strip as it was
                    // reset above.
                    if (data == null) {
                        relateParams = null;
                        title = "";
                        return;
                    }

                    ImmersiveRecommendView.this.title = data.getSourceId();
                    ImmersiveRecommendView.this.relateParams = data.getBatchInfo();
                    // The batch gets the page tab and tag so the collection dialog can report
                    // where it was opened.
                    if (relateParams != null) {
                        relateParams.pageSource = videoDBEntity.mFte.tab;
                        relateParams.pageTag = videoDBEntity.tag;
                    }
                    List<VideoEntity> videoEntities = data.getList();

                    // The tip shows the response's source id as a title, or the generic related
                    // string when that is empty.
                    if (TextUtils.isEmpty(title)) {
                        rightTipsText.setText(R.string.more_relation);
                    } else {
                        rightTipsText.setText(title);
                    }
                    setRecommendView(isOK, videoEntities, fromUid);
                }
            });
        }

        // The guide is hidden when immersive mode is off or the guide has already been done in
        // this session.
        if (!IndexImmersiveMode.immersiveEnabledFlag || IndexImmersiveMode.recommendGuideDone) {
            guideAnimationView.setVisibility(View.GONE);
        }

    }

    /**
     * Applies a related-video response. If any of videoDBEntity, vEntity or mFte is null, it does
     * nothing. A successful response for the current vid replaces the shared list and the adapter
     * data. A response for another vid clears the strip and requests again, and it repeats until
     * the vids match. A failed response for the current vid leaves an empty strip.
     */
    public void setRecommendView(boolean isOK, List<VideoEntity> videoEntities, String fromUid) {
        if (videoDBEntity == null || videoDBEntity.vEntity == null || videoDBEntity.mFte == null) {
            return;
        }
        if (isOK && TextUtils.equals(fromUid, videoDBEntity.vid)) {
            if (list != null) {
                list.clear();
            }
            list.addAll(videoEntities);
            adapter.setData(list);
        } else if (!TextUtils.equals(fromUid, videoDBEntity.vid)) {
            adapter.resetData();

            requesting = true;
            RelatedCache.getInstance().loadRelated(videoDBEntity, new CommentCallback() {
                @Override
                public void onCommentLoaded(boolean isOK, VideoFeedState data, String fromUid) {
                    requesting = false;
                    // A null data object counts as a failure, so the retry never reads a list from
                    // it.
                    setRecommendView(isOK && data != null, data != null ? data.getList() : null, fromUid);
                }
            });
        } else {
            adapter.setData(new ArrayList<VideoEntity>());
        }

    }

    /**
     * Builds the "relate_off" click log. Its extra parameters are, in order, the modality, a fixed
     * videotype of "video" and the type given by the popup.
     */
    private void sendLog(String type) {
        List<Map.Entry<String, Object>> extParams = new ArrayList<>();
        if (YoungModeManager.getInstance().isYoungMode()) {
            extParams.add(new AbstractMap.SimpleEntry<String, Object>("modality", "teenagers_model"));
        } else {
            extParams.add(new AbstractMap.SimpleEntry<String, Object>("modality", "normal_model"));
        }
        extParams.add(new AbstractMap.SimpleEntry<String, Object>("videotype", "video"));
        extParams.add(new AbstractMap.SimpleEntry<String, Object>("type", type));
        KPILog.sendClickLog(
                "relate_off",
                "",
                "index", videoDBEntity.tag, extParams);
    }


    /**
     * Plays the one-time guide once playback passes a share of the video's length. The length is
     * taken from the duration string in seconds. Example: duration "60" with a play rate of 0.5
     * gives 60 × 1000 × 0.5 = 30000, so the guide starts at the first progress report past 30000.
     * A rate of 0 gives 0, and the guide never starts.
     */
    public void onPlayProgress(long totalDuration, long currentPosition) {
        if (IndexImmersiveMode.immersiveEnabledFlag) {
            if (IndexImmersiveMode.recommendGuideDone) {
                return;
            }

            if (TextUtils.isEmpty(videoDBEntity.vEntity.duration)) {
                return;
            }

            float time = Integer.parseInt(videoDBEntity.vEntity.duration) * 1000 * ImmersiveGuideSettings.getVideorelateNewstyleGuidePlayRate();
            if (time == 0 || currentPosition <= time) {
                return;
            }
            // The flag is set before the animation starts, so later progress calls return early
            // and the guide plays only once.
            IndexImmersiveMode.recommendGuideDone = true;
            guideAnimationView.setAnimation("recommend_guide_v4.json");
            guideAnimationView.setVisibility(View.VISIBLE);
            guideAnimationView.playAnimation();
            guideAnimationView.loop(false);
            ImmersiveGuideSettings.recordRecommendGuideShown();
            guideAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (guideAnimationView != null) {
                        guideAnimationView.cancelAnimation();
                        guideAnimationView.setVisibility(View.GONE);
                    }
                    showRecommendPanel(holder.position, 0, "3");

                    UiUtils.runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            if (recommendPopup != null) {
                                recommendPopup.dismiss();
                            }
                        }
                    }, 3000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * Shows the goods list for the current video, reusing one dialog and swapping in the current
     * data. The dialog is shown only when no fragment with the "egoods_list_dialog" tag is
     * attached and the dialog is not already showing, so repeated taps do not stack copies. The
     * display log uses the first goods entry.
     */
    private void showEgoodsList() {
        if (egoodsListDialog == null) {
            egoodsListDialog = new ImmersiveShortToEGoodsListDialog(mContext, videoDBEntity.vEntity.mShortToLongEntity.shortDataEntities);
        } else {
            egoodsListDialog.setShortDataList(videoDBEntity.vEntity.mShortToLongEntity.shortDataEntities);
        }

        if (((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag("egoods_list_dialog") == null && !egoodsListDialog.isShowing()) {
            egoodsListDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "egoods_list_dialog");
        }

        ShortDataEntity shortInfo = videoDBEntity.vEntity.mShortToLongEntity.shortDataEntities.get(0);
        KPILog.sendShortRecLongLog("display", "index", videoDBEntity.vEntity.vid, shortInfo.cmd, "video", shortInfo.upType, "short_long_list", shortInfo);
    }

    /**
     * Routes a tap on the short-to-long entry by a fixed order of fallbacks: thirdLink first, then
     * cmd, then the h5 link. Each step is tried only when the one before is empty or its scheme is
     * not handled. A log is sent with each successful hand-off, and for the h5 link the log goes
     * out before the scheme is handled.
     */
    private void handleShortToLongClick() {
        ShortToLongEntity shortToLongEntity = videoDBEntity.vEntity.mShortToLongEntity;
        if (shortToLongEntity != null && shortToLongEntity.hasData() && shortToLongEntity.getShortToLongData() != null) {
            String cmd = shortToLongEntity.getShortToLongData().cmd;
            String thirdLink = shortToLongEntity.getShortToLongData().thirdLink;
            String link = shortToLongEntity.getShortToLongData().h5URL;
            ShortDataEntity shortDataEntity = shortToLongEntity.getShortToLongData();
            HkVideoView videoView = null;
            if (mContext instanceof HomeActivity) {
                videoView = ((HomeActivity) mContext).getHkVideoView();
            }
            Bundle extras = new Bundle();
            // currentPosition is the player position divided by 1000 plus longPosition. Example: a
            // position of 45000 with longPosition 120 gives "165". It is omitted when no player is
            // available, and it is an empty string when longPosition is negative.
            if (shortDataEntity.longPosition >= 0) {
                if (videoView != null) {
                    extras.putString("currentPosition", String.valueOf(videoView.getPosition() / 1000 + shortDataEntity.longPosition));
                }
            } else {
                extras.putString("currentPosition", "");
            }

            if (!TextUtils.isEmpty(thirdLink)) {
                if (new SchemeBuilder(thirdLink).handle(mContext)) {
                    // Among handled third-party links, the search-result prefix sends a search log
                    // with the keyword query parameter. The other prefix checked here is logged as
                    // "go_qiy", and every remaining link as "go_h5".
                    if (thirdLink.startsWith("iqiyi")) {
                        sendShortToLongLog(thirdLink, "go_qiy", shortToLongEntity.getShortToLongData());
                    } else if (thirdLink.startsWith("baidulazymelon://search/result/")) {
                        Uri uri = Uri.parse(thirdLink);
                        String word = uri.getQueryParameter("keyword");
                        KPILog.sendSearchLog(videoDBEntity.vEntity.mFte.tab, "", "short_long", word, "");
                    } else {
                        sendShortToLongLog(thirdLink, "go_h5", shortToLongEntity.getShortToLongData());
                    }
                } else if (!TextUtils.isEmpty(cmd)) {
                    // In the thirdLink branch, cmd is handled without the position extras; only
                    // the h5 fallback gets them.
                    if (new SchemeBuilder(cmd).handle(mContext)) {
                        sendShortToLongLog(cmd, "go_h5", shortToLongEntity.getShortToLongData());
                    } else if (!TextUtils.isEmpty(link)) {
                        sendShortToLongLog(link, "go_h5", shortToLongEntity.getShortToLongData());
                        new SchemeBuilder(link).putExtras(extras).handle(mContext);
                    }
                } else if (!TextUtils.isEmpty(link)) {
                    sendShortToLongLog(link, "go_h5", shortToLongEntity.getShortToLongData());
                    new SchemeBuilder(link).putExtras(extras).handle(mContext);
                }
            } else if (!TextUtils.isEmpty(cmd)) {
                // When there is no thirdLink, cmd carries the position extras. A search-result cmd
                // reads its tab from the statistics entity rather than from mFte as in the branch
                // above.
                if (new SchemeBuilder(cmd).putExtras(extras).handle(mContext)) {
                    if (cmd.startsWith("baidulazymelon://search/result/")) {
                        Uri uri = Uri.parse(cmd);
                        String word = uri.getQueryParameter("keyword");
                        KPILog.sendSearchLog(videoDBEntity.vEntity.videoStatisticsEntity.tab, "", "short_long", word, "");
                    }
                    sendShortToLongLog(cmd, "go_h5", shortToLongEntity.getShortToLongData());
                } else {
                    if (!TextUtils.isEmpty(link)) {
                        sendShortToLongLog(link, "go_h5", shortToLongEntity.getShortToLongData());
                        new SchemeBuilder(link).putExtras(extras).handle(mContext);
                    }
                }
            } else if (!TextUtils.isEmpty(link)) {
                sendShortToLongLog(link, "go_h5", shortToLongEntity.getShortToLongData());
                new SchemeBuilder(link).putExtras(extras).handle(mContext);
            }
        }
    }

    /**
     * Adds the current video's content tag, or an empty string, into the entry's extData JSON and
     * writes the result back on the entity, so later logs for the same entry carry it too. If
     * extData is not valid JSON, the error is logged, extData is left unchanged and the click log
     * is still sent.
     */
    private void sendShortToLongLog(String scheme, String action, ShortDataEntity shortToLongData) {
        try {
            JSONObject extra;
            if (TextUtils.isEmpty(shortToLongData.extData)) {
                extra = new JSONObject();
            } else {
                extra = new JSONObject(shortToLongData.extData);
            }
            extra.put("tag", TextUtils.isEmpty(videoDBEntity.vEntity.contentTag) ? "" : videoDBEntity.vEntity.contentTag);
            shortToLongData.extData = extra.toString();
        } catch (JSONException e) {
            LogUtils.error("ShortToLongContainerView", e.toString());
        }
        KPILog.sendShortRecLongLog("click", "index", videoDBEntity.vEntity.vid, scheme, action, shortToLongData.upType, "short_long", shortToLongData);
    }

    /**
     * Posted by updateShortToLongView to end the goods card after its display time. It clears the
     * showing flags on the current entry, unbinds and hides the card, and brings back the
     * short-to-long entry and the holder's tips. A currentShowIndex below 0 skips the per-entry
     * flag.
     */
    public Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoDBEntity.vEntity.mShortToLongEntity != null) {
                int currentIndex = videoDBEntity.vEntity.mShortToLongEntity.currentShowIndex;
                if (currentIndex >= 0) {
                    videoDBEntity.vEntity.mShortToLongEntity.shortDataEntities.get(currentIndex).egoodsInfoEntity.isShowing = false;
                }
                videoDBEntity.vEntity.mShortToLongEntity.isTipViewShowing = false;
            }
            egoodsContainer.bindData(null, ShortToLongController.ParentPage.FEED);
            egoodsContainer.setVisibility(GONE);
            shortToLongLayout.setVisibility(VISIBLE);
            holder.setTipsPosition(View.VISIBLE);
            holder.setTipsVisibility(View.VISIBLE);
        }
    };

    private void updateShortToLongView() {
        // The goods card is shown only when the entity asks for it and the user has not closed it.
        // Otherwise the plain entry and the holder's tips are shown.
        if ((videoDBEntity.vEntity.mShortToLongEntity.isAdShow && !videoDBEntity.vEntity.mShortToLongEntity.isClosedByUser)) {
            // No card is shown after autoplay has completed. A card already on screen is not
            // rebound, which would restart its timer.
            if (videoDBEntity.vEntity.isAutoPlayCompletion || egoodsContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            egoodsContainer.bindData(videoDBEntity.vEntity, ShortToLongController.ParentPage.FEED);
            // Removing the callback first leaves at most one dismiss pending. The delay is
            // autoDismissDuration seconds, so for example 5 gives 5000 ms.
            egoodsContainer.removeCallbacks(mDismissRunnable);
            egoodsContainer.postDelayed(mDismissRunnable, videoDBEntity.vEntity.mShortToLongEntity.autoDismissDuration * 1000);

            // While the card is up, the plain entry and the holder's tips are hidden;
            // mDismissRunnable or onImmersiveAction shows them again.
            shortToLongLayout.setVisibility(View.GONE);
            holder.setTipsPosition(View.GONE);
            holder.setTipsVisibility(View.GONE);

        } else {
            egoodsContainer.setVisibility(GONE);
            shortToLongLayout.setVisibility(VISIBLE);
            holder.setTipsPosition(View.VISIBLE);
            holder.setTipsVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onImmersiveAction(int action) {
        shortToLongLayout.setVisibility(VISIBLE);
        holder.setTipsPosition(View.VISIBLE);
        holder.setTipsVisibility(View.VISIBLE);
    }
}
