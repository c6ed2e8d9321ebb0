/*
 * Shows a horizontal strip of related videos under a short video and opens a collection popup when
 * the user taps the side tip, taps an item or drags the strip sideways. Every lookup (current
 * entity, anchor view, position) goes through the RecommendCallback set by setiCallback; until it
 * is set, the getters return null or 0 and showAlbumPopup does nothing. setNewRecommendView fills
 * the adapter and stores the CollectionBatch that showAlbumPopup needs, so it must run first.
 * While the popup is open, the current VideoEntity's extension_recomend and isInterceptNextTipShow
 * flags are true, and the popup's type-selected callback clears them again.
 */
package com.baidu.haokan.newhaokan.bbq.holder.shortvideo.white;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.immersive.ImmersiveCollectionPresenter;
import com.baidu.haokan.app.feature.video.collection.immersive.ImmersiveCollectionManager;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.CollectionBatch;
import com.baidu.haokan.newhaokan.logic.feed.PositionedVideo;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.view.index.holder.AdFadeUtils;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.haokan.newhaokan.view.index.holder.v4.IndexShortVideoRecommendAdapterBigV4;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.widget.CustomHRecyclerView;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The layout is inflated into this FrameLayout itself, so all child lookups in initViews search
 * this view's own subtree.
 */
public class BbqOldRecommendView extends FrameLayout {
    public LottieAnimationView recommendGuideView;
    public View contentView;
    public BbqShortVideoHolder shortVideoHolder;
    public TextView rightTipsText;
    public RelativeLayout rightTipsLayout;
    public IndexShortVideoRecommendAdapterBigV4 recommendAdapter;
    public CustomHRecyclerView recommendRecyclerView;
    public LinearLayoutManager layoutManager;
    public RelativeLayout recommendLayout;
    /**
     * Holds the strip's items and is the same list handed to the adapter and to the popup, so
     * clearing it empties both.
     */
    public List<VideoEntity> list = new ArrayList<>();
    public ImmersiveCollectionPresenter collectionPopup;
    /**
     * Popup precondition: while this is null or its data type is empty, showAlbumPopup returns
     * early.
     */
    public CollectionBatch collectionBatch;
    public RecommendCallback recommendCallback;

    public BbqOldRecommendView(Context context) {
        super(context);
        init();
    }

    public BbqOldRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BbqOldRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bbq_old_recommend, this);
        initViews();
    }

    private void initViews() {
        recommendGuideView = (LottieAnimationView) findViewById(R.id.recommend_guide);
        recommendGuideView.setVisibility(View.GONE);
        // The guide animation starts hidden and nothing in this class shows it again.
        contentView = findViewById(R.id.rv_commend_content);
        recommendRecyclerView = findViewById(R.id.rv_commend_new);
        recommendLayout = findViewById(R.id.recommend_new_layout);
        rightTipsLayout = findViewById(R.id.recommend_right_tips);
        rightTipsText = findViewById(R.id.recommend_right_tips_tv);
        rightTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImmersiveGuideSettings.setRecommendShowByUser();
                showAlbumPopup();
            }
        });
        recommendAdapter = new IndexShortVideoRecommendAdapterBigV4(getContext(), new ArrayList<>());
        // A remove duration of 0 makes removals vanish at once, so replacing the data does not
        // leave old cards fading out.
        recommendRecyclerView.getItemAnimator().setRemoveDuration(0);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recommendRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // horizontal gap between items
                outRect.right = (int) (10 * getResources().getDisplayMetrics().density);
            }
        });
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendRecyclerView.setAdapter(recommendAdapter);
        // Selecting any item opens the whole collection popup rather than playing that item in
        // place.
        recommendAdapter.setCallback(new VideoStateListener() {
            @Override
            public void onVideoSelected(int currentPlaying, int from, VideoEntity videoDBEntity) {
                ImmersiveGuideSettings.setRecommendShowByUser();
                showAlbumPopup();
            }
        });
        recommendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Auto-opening on scroll is skipped when there is no entity, when it already
                // opened for this entity, or when the four-plus-white mode flag is off.
                if (getVideoEntity() == null) {
                    return;
                } else if (getVideoEntity().extension_recomend) {
                    return;
                } else if (!IndexImmersiveMode.fourPlusWhiteActive) {//非第二变量不需要
                    return;
                }
                // Only horizontal moves larger than 5 px count, so dx of 6 or -6 opens the popup
                // but dx of 3 does not. Setting the flag first makes later scroll events return
                // early, so the popup opens once per entity until it is dismissed.
                if (dx > 5 || dx < -5) {
                    getVideoEntity().extension_recomend = true;
                    ImmersiveGuideSettings.setRecommendShowByUser();
                    showAlbumPopup();
                }

            }
        });
    }

    /**
     * The tip click, item selection and scroll paths all end here.
     */
    public void showAlbumPopup() {
        if (getData() == null || getVideoEntity() == null) {
            return;
        }
        // Both the batch and its data type come from setNewRecommendView, so calling this before
        // data arrives is a no-op.
        if (collectionBatch == null || collectionBatch.isDataTypeEmpty()) {
            return;
        }
        // The host is told before any flag changes or views are hidden, so it sees the state from
        // before the popup.
        if (recommendCallback != null) {
            recommendCallback.onRecommendPrepare();
        }
        getVideoEntity().extension_recomend = true;
        getVideoEntity().isInterceptNextTipShow = true;

        // Both the strip and the host's anchor view are faded to GONE while the popup covers them.
        // The type-selected callback fades them back to VISIBLE.
        AdFadeUtils.fadeView(recommendLayout, View.GONE);
        AdFadeUtils.fadeView(getShowAtView(), View.GONE);
        IndexImmersiveMode.recommendPopupShown = true;
        if (null != shortVideoHolder)
            shortVideoHolder.resetNextTips(false);
        postRecommendEvent(true);
        // Passes the shared list, the current batch, false for the relate flag, and the anchor
        // view and position from the callback.
        collectionPopup = ImmersiveCollectionPresenter.create(getContext(), list, collectionBatch, isRelateEnabled(), getShowAtView(), getPosition(), getData().mFte.tab, getData().tag, new ImmersiveCollectionPresenter.ImmersivePopupListener() {
            @Override
            public void onTypeSelected(String from) {
                if (collectionPopup != null) {
                    collectionPopup.dismiss();
                }
                // Views are restored and the closing event is posted only if the flag is still
                // set, so a second dismissal does not repeat them.
                if (getVideoEntity().extension_recomend) {
                    getVideoEntity().extension_recomend = false;
                    AdFadeUtils.fadeView(getShowAtView(), View.VISIBLE);
                    AdFadeUtils.fadeView(recommendLayout, View.VISIBLE);
                    postRecommendEvent(false);
                }
                getVideoEntity().isInterceptNextTipShow = false;
                if (recommendCallback != null) {
                    recommendCallback.onDialogDismiss();
                }
                if (null != shortVideoHolder) shortVideoHolder.resetNextTips(true);
                // The dismiss source string is logged as the type of the relate_off click.
                sendLog(from);
            }

            @Override
            public void onItemSelected(int from, int position, VideoEntity videoDBEntity) {
                if (videoDBEntity == null) {
                    return;
                }
                // Wraps the chosen item in a new VideoDBEntity and marks it as a relate item with
                // the current collection id and data type.
                VideoDBEntity videoDBEntity1 = new VideoDBEntity(videoDBEntity);
                if (videoDBEntity1.mFte != null) {
                    // Any exception while filling the statistics is printed and skipped, and the
                    // item is still passed on to the callback.
                    try {
                        videoDBEntity1.vEntity.videoStatisticsEntity.relate = "1";
                        videoDBEntity1.vEntity.videoStatisticsEntity.collectionId = ImmersiveCollectionManager.getInstance().getCollectionId();
                        videoDBEntity1.vEntity.videoStatisticsEntity.contentType = ImmersiveCollectionManager.getInstance().getDataType();
                        if (TextUtils.isEmpty(videoDBEntity1.vEntity.videoType)) {
                            videoDBEntity1.vEntity.videoType = videoDBEntity1.vEntity.type;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                videoDBEntity1.tplName = videoDBEntity.tplName;
                videoDBEntity1.vEntity.mRelateItemPosition = position;
                videoDBEntity1.vEntity.extension_recomend = true;
                // Copies the subscription state only when both app ids are non-empty and equal.
                if (!TextUtils.isEmpty(getVideoEntity().appid) && !TextUtils.isEmpty(videoDBEntity.appid) &&
                        TextUtils.equals(getVideoEntity().appid, videoDBEntity.appid)) {
                    videoDBEntity.isSubcribe = getVideoEntity().isSubcribe;
                }
                PositionedVideo positionedVideo = new PositionedVideo();
                positionedVideo.setVideoDb(videoDBEntity1);
                positionedVideo.setPosition(from);
                if (recommendCallback != null) {
                    recommendCallback.onRelateItemSelected(videoDBEntity1, from);
                }
            }
        });


        // Records a click on the album zone with the batch's type and id, after the popup has been
        // created.
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry("album_type", collectionBatch.dataType));
        ext.add(new AbstractMap.SimpleEntry("album_id", collectionBatch.collectionId));
        KPILog.sendClickLog("album_zone", "", "index", getData().tag, ext);
    }

    /**
     * Fills the strip only when blockMore is true and vid matches the current entity; otherwise it
     * shows an empty adapter. In the filling branch, list must not be null because addAll would
     * throw.
     */
    public void setNewRecommendView(boolean blockMore, VideoFeedState item, List<VideoEntity> list, String vid) {
        if (getData() == null || getData().vEntity == null || getData().mFte == null)
            return;

        if (blockMore && TextUtils.equals(vid, getData().vid)) {
            if (this.list != null)
                this.list.clear();
            this.list.addAll(list);
            recommendAdapter.setData(this.list);
            try{
                // The hasCache flag makes the display log fire once per batch object. It runs on
                // the batch held before this call, because the new one is assigned further down.
                if (this.collectionBatch != null && !this.collectionBatch.hasCache) {
                    this.collectionBatch.hasCache = true;
                    JSONObject extObject = new JSONObject();
                    extObject.put("album_id", this.collectionBatch.collectionId);
                    extObject.put("album_type", this.collectionBatch.dataType);
                    KPILog.sendDisplayLog("album_zone", getData().mFte.tab, getData().tag, extObject);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The new batch is tagged with the current page's tab and tag so later logging can
            // find where it came from.
            collectionBatch = item.getBatchInfo();
            setRecMoreText(item.getSourceId());
            if (collectionBatch != null) {
                collectionBatch.pageSource = getData().mFte.tab;
                collectionBatch.pageTag = getData().tag;
            }
        } else {
            recommendAdapter.setData(new ArrayList());
        }
    }

    /**
     * A missing source id falls back to the default "more relation" string resource.
     */
    public void setRecMoreText(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            rightTipsText.setText(R.string.more_relation);
        } else {
            rightTipsText.setText(sourceId);
        }
    }

    /**
     * Posts event 17 with every item marked selected when the popup opens, and with none selected
     * when it closes.
     */
    private void postRecommendEvent(boolean show) {
        ListenerRegistry
                .instance
                .get()
                .notifyEvent(17,
                        new SelectedItems().setAllSelected(show));
    }

    /**
     * Must be called before any data or popup call, because every getter below reads the callback.
     */
    public void setiCallback(BbqShortVideoHolder holder, RecommendCallback recommendCallback) {
        shortVideoHolder = holder;
        this.recommendCallback = recommendCallback;
    }

    public interface RecommendCallback {
        void onDialogDismiss();

        boolean onRecommendRequest();

        void onRecommendPrepare();

        VideoDBEntity getData();

        int getPosition();

        View getShowAtView();

        void onRelateItemSelected(VideoDBEntity videoDBEntity, int position);
    }

    /**
     * Returns null when no callback is set, and both popup entry points treat that as "do
     * nothing".
     */
    private VideoDBEntity getData() {
        if (recommendCallback != null) {
            return recommendCallback.getData();
        }
        return null;
    }

    private VideoEntity getVideoEntity() {
        if (getData() != null) {
            return getData().vEntity;
        }
        return null;
    }

    private View getShowAtView() {
        if (recommendCallback != null) {
            return recommendCallback.getShowAtView();
        }
        return null;
    }

    /**
     * Returns 0 when no callback is set.
     */
    private int getPosition() {
        if (recommendCallback != null) {
            return recommendCallback.getPosition();
        }
        return 0;
    }

    /**
     * Returns false in every case, so the popup is always created with relate disabled.
     */
    private boolean isRelateEnabled() {
        if (recommendCallback != null) {
            // the callback's answer is not used
            recommendCallback.onRecommendRequest();
        }
        return false;
    }

    /**
     * True only while a presenter exists and reports itself showing; it stays false before the
     * first popup.
     */
    public boolean isPopupShowing() {
        return collectionPopup != null && collectionPopup.isShowing();
    }

    private void sendLog(String dismissType) {
        if (getData() == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        // The modality field records whether young mode is on when the popup is dismissed.
        if (YoungModeManager.getInstance().isYoungMode()) {
            ext.add(new AbstractMap.SimpleEntry("modality", "teenagers_model"));
        } else {
            ext.add(new AbstractMap.SimpleEntry("modality", "normal_model"));
        }
        ext.add(new AbstractMap.SimpleEntry("videotype", "video"));
        ext.add(new AbstractMap.SimpleEntry("type", dismissType));
        KPILog.sendClickLog("relate_off", "", "index", getData().tag, ext);
    }
}
