/*
 * Hosts two overlays under a short video: an auto-scrolling vertical comment list and a "halo"
 * entry panel. bindData stores the video entity and its holder, resets flags on the shared
 * ImmersiveAutoScrollController singleton, and schedules a one-off top-padding adjustment based on
 * where this view's bottom sits relative to the holder's cover view. setCommentRecyclerView fills
 * the adapter only when the given vid matches the bound video. setHaloEntryView fills the panel
 * from the feed state's footer info, fades it in and logs displays and clicks. The touch listener,
 * setHaloEntryView and the padding task all dereference shortVideoHolder, so bindData must run
 * before any of them.
 */
package com.baidu.haokan.newhaokan.bbq.holder.shortvideo.white;

import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.newhaokan.logic.feed.CommentItem;
import com.baidu.haokan.newhaokan.logic.feed.HaloInfo;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListEntity;
import com.baidu.haokan.newhaokan.view.halo.fragment.HaloHalfScreenListFragment;
import com.baidu.haokan.newhaokan.view.index.adapter.ImmersiveItemCommentAutoScrollAdapter;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollController;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollLayoutManger;
import com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评论滚动
 */
public class BbqCommentScroll extends RelativeLayout implements View.OnClickListener {

    /**
     * Set once in init; used for dip-to-pixel conversion, the adapter, the animation and showing
     * the halo fragment.
     */
    public Context mContext;
    public TopTransparentRecyclerView commentRecyclerView;
    public ImmersiveItemCommentAutoScrollAdapter commentAdapter;
    public LinearLayout moveGuideLayout;
    /**
     * Null until bindData runs; the comment, halo and logging paths each check it (and its
     * vEntity) before use.
     */
    public VideoDBEntity videoEntity;
    public RelativeLayout haloEntryLayout;
    public RelativeLayout haloEntry;
    public VideoTitleView haloTitleView;
    public TextView haloTagView;
    public ImageView haloAuthorImage;
    /**
     * Assigned by bindData and used without a null check in the touch listener, the padding task,
     * setHaloEntryView and checkLastItemVisible.
     */
    public ImmersiveBaseShortVideoHolder shortVideoHolder;

    /**
     * Every constructor funnels into init, so the layout is inflated however the view is created.
     */
    public BbqCommentScroll(Context context) {
        super(context);
        init(context);
    }

    public BbqCommentScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BbqCommentScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Attaching to this view as root is what lets the findViewById calls in initView and
        // findHaloViews resolve the inflated children.
        LayoutInflater.from(context).inflate(R.layout.immersive_feed_comment_scroll, this, true);
        initView();
    }

    private void initView() {

        // 光圈入口
        findHaloViews();

        commentRecyclerView = (TopTransparentRecyclerView) findViewById(R.id.comment_banner_auto_list);
        // The list scrolls vertically through the custom auto-scroll layout manager, which
        // checkLastItemVisible later queries for positions.
        ImmersiveAutoScrollLayoutManger linearLayoutManager = new ImmersiveAutoScrollLayoutManger(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(linearLayoutManager);

        commentAdapter = new ImmersiveItemCommentAutoScrollAdapter(mContext, 0);
        commentRecyclerView.setAdapter(commentAdapter);

        moveGuideLayout = (LinearLayout) findViewById(R.id.moveguide_commentscrool_layout);

        // The controller is a process-wide singleton, so this call and every later flag change are
        // shared with every other instance of this view.
        ImmersiveAutoScrollController.getInstance().ensureRunnable();

        // The list starts hidden; refreshCommentScroll hides it again and scrolls it to the top on
        // its reset paths.
        commentRecyclerView.setVisibility(GONE);

        // One listener is given to both the recycler view and its adapter, so touches on item
        // views and on the list area take the same path.
        TopTransparentRecyclerView.TouchAreaListener touchAreaListener = new TopTransparentRecyclerView
                .TouchAreaListener() {
            @Override
            public void onTouchInside() {
                // Acts only while the holder is playing and a video is bound; the posted object is
                // the next feed position, e.g. itemPosition 3 gives 4.
                if (shortVideoHolder.isPlaying() && videoEntity != null
                        && videoEntity.vEntity != null) {
                    EventBus.getDefault().post(new TabParamBuilder()
                            .setType(14015).setObj(videoEntity.vEntity.itemPosition + 1));
                    sendNextCoverClickLog();
                }
            }

            @Override
            public void onTouchOutside() {
                // A touch outside the list does not advance the feed; it only runs the mute check.
                checkLastItemVisible();
            }
        };
        commentRecyclerView.setOnItemClickListener(touchAreaListener);
        commentAdapter.setListener(touchAreaListener);
        commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Caches the halo panel views that setHaloEntryView fills and animates.
     */
    private void findHaloViews() {
        haloEntryLayout = (RelativeLayout) findViewById(R.id.immersive_halo_entry_layout);
        haloEntry = (RelativeLayout) findViewById(R.id.immersive_halo_entry);
        haloTitleView = (VideoTitleView) findViewById(R.id.immersive_halo_entry_title);
        haloTagView = (TextView) findViewById(R.id.immersive_halo_entry_tag);
        haloAuthorImage = (ImageView) findViewById(R.id.immersive_halo_entry_author);
    }

    public void bindData(VideoDBEntity entity, ImmersiveBaseShortVideoHolder shortVideoHolder) {
        this.videoEntity = entity;
        this.shortVideoHolder = shortVideoHolder;
        // bindData always passes true, so a fresh bind never takes the hide-and-reset branch.
        refreshCommentScroll(entity, true);
    }

    private void refreshCommentScroll(VideoDBEntity videoEntity, boolean isResumable) {
        // A resumable flag left by an earlier refresh is consumed here, and any full-screen flag
        // with it, before this refresh decides on its own state.
        if (ImmersiveAutoScrollController.getInstance().isResumable()) {
            ImmersiveAutoScrollController.getInstance().setResumable(false);
            if (ImmersiveAutoScrollController.getInstance().isFullScreen()) {
                ImmersiveAutoScrollController.getInstance().setFullScreen(false);
            }
        }

        // A non-resumable refresh returns the list to its initial state (top, hidden, controller
        // reset) and skips the padding adjustment.
        if (!isResumable) {
            commentRecyclerView.scrollToPosition(0);
            commentRecyclerView.setVisibility(GONE);
            ImmersiveAutoScrollController.getInstance().reset();
            ImmersiveAutoScrollController.getInstance().setResumable(false);
            return;
        }

        // In full screen the list is hidden and scrolling stopped, and the controller is marked
        // full-screen and resumable, so the next refresh clears both flags at its start.
        if (OrientationManager.getInstance().isFullScreen()) {
            commentRecyclerView.setVisibility(GONE);
            ImmersiveAutoScrollController.getInstance().reset();
            ImmersiveAutoScrollController.getInstance().stop();
            commentRecyclerView.scrollToPosition(0);
            ImmersiveAutoScrollController.getInstance().setFullScreen(true);
            ImmersiveAutoScrollController.getInstance().setResumable(true);
        }

        schedulePaddingAdjust();
    }

    /**
     * Runs 5000 ms later so the layout has settled before positions are read, and only ever sets
     * top padding, never clears it.
     */
    private void schedulePaddingAdjust() {
        shortVideoHolder.getCoverView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shortVideoHolder.getCoverView() != null) {
                    int[] location = new int[2];
                    int[] location1 = new int[2];

                    shortVideoHolder.getCoverView().getLocationInWindow(location);
                    BbqCommentScroll.this.getLocationInWindow(location1);

                    // Pixel gap between this view's bottom and the cover's bottom in window
                    // coordinates: e.g. a bottom at 1900 against a cover bottom at 1700 gives 200.
                    int desire = location1[1] + BbqCommentScroll.this.getHeight() - (location[1] + shortVideoHolder
                            .getCoverView().getHeight());
                    // At density 2, 68dp is 136 px and 110dp is 220 px, so a 200 px gap gets 17dp
                    // (34 px) padding; a gap of 136 px or less leaves padding unchanged; 220 px or
                    // more gets 24dp.
                    if (desire > DisplayUtils.dip2pix(mContext, 68)) {
                        if (desire < DisplayUtils.dip2pix(mContext, 110)) {
                            commentRecyclerView.setPadding(0, DisplayUtils.dip2pix(mContext, 17), 0, 0);
                        } else {
                            commentRecyclerView.setPadding(0, DisplayUtils.dip2pix(mContext, 24), 0, 0);
                        }
                    }
                }
            }
        }, 5000);
    }

    /**
     * 填充评论滚动
     */
    public void setCommentRecyclerView(boolean isResumable, List<CommentItem> commentItems, String vid) {
        // Without a bound video the list is hidden and the given comments are ignored.
        if (videoEntity != null && videoEntity.vEntity != null) {

            // A null or empty comment list leaves the adapter untouched.
            if (commentItems != null && commentItems.size() >= 1) {
                if (commentAdapter == null) {
                    return;
                }

                // Replaces the comments only for the bound video, and only when the adapter holds
                // a different vid, so repeated calls for the same video keep the current list and
                // its scroll state; a mismatched or non-resumable call empties the adapter
                // instead.
                if (isResumable && TextUtils.equals(vid, videoEntity.vEntity.vid)) {
                    if (!TextUtils.equals(videoEntity.vEntity.vid, commentAdapter.getVid())) {
                        commentAdapter.replaceComments(commentItems, videoEntity.vEntity.vid);
                    }
                } else {
                    commentAdapter.setCommentList(new ArrayList<CommentItem>());
                }
            }

        } else {
            commentRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * 设置光圈入口
     */
    public void setHaloEntryView(final VideoFeedState videoFeedState) {

        // Needs a feed state with footer info and a bound video; otherwise the panel is left as it
        // is.
        if (videoFeedState == null || videoFeedState.getFooterInfo() == null || videoEntity == null) {
            return;
        }

        // When the state is not yet refreshing, the root-minus-container height decides whether
        // the panel fits: a gap of 1 px up to 100dp hides it and returns early, and any other gap,
        // zero included, marks the state refreshing so later calls skip this check.
        if ((!videoFeedState.isRefreshing() && shortVideoHolder.rootLayout != null && shortVideoHolder.container !=
                null)) {
            int padding = shortVideoHolder.rootLayout.getHeight() - shortVideoHolder.container.getHeight();
            if (padding > 0 && padding <= DisplayUtils.dip2pix(mContext, 100)) {
                haloEntryLayout.setVisibility(View.GONE);
                videoFeedState.setRefreshing(false);
                return;
            } else {
                videoFeedState.setRefreshing(true);
            }
        }

        HaloInfo haloInfo = videoFeedState.getFooterInfo();
        // Title and type name are both required for the labelled title; if either is missing the
        // panel is hidden.
        if (TextUtils.isEmpty(haloInfo.getHaloTitle()) || TextUtils.isEmpty(haloInfo
                .getTypeName())) {
            haloEntryLayout.setVisibility(GONE);
            return;
        } else {
            haloTitleView.setTitleWithLabel(haloInfo.getBackgroundColor(), haloInfo.getTypeName(),
                    haloInfo.getHaloTitle(), 9f, haloInfo.getTextColor());
        }

        // Only the first tag is shown, and only when it is non-empty.
        if (haloInfo.getTagList() != null && haloInfo.getTagList().size() > 0 && !TextUtils.isEmpty(haloInfo
                .getTagList().get(0))) {
            haloTagView.setVisibility(VISIBLE);
            haloTagView.setText(haloInfo.getTagList().get(0));
        } else {
            haloTagView.setVisibility(GONE);
        }

        // With no avatar URL the image view keeps whatever it displayed before.
        if (!TextUtils.isEmpty(haloInfo.getAvatar())) {
            ImageLoaderUtil.displayCircleImageWithBorder(haloInfo.getAvatar(),
                    haloAuthorImage, DisplayUtils.dip2pix(mContext, 1),
                    mContext.getResources().getColor(R.color.color_white_10));
        }

        // The fade-in and the display log run only on the change from GONE to VISIBLE, so repeat
        // calls while shown neither replay the animation nor log again.
        if (haloEntryLayout != null && haloEntryLayout.getVisibility() == GONE) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.immersive_halo_entry_show_gradually);
            haloEntryLayout.startAnimation(animation);
            haloEntryLayout.setVisibility(VISIBLE);

            logHaloEntry("display", videoFeedState);
        }

        // The listener is replaced on every call, so a click always uses the latest feed state.
        haloEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before logging, so one fragment opens per
                // deliberate click.
                if (ImageUtils2.isFastDoubleClick()) return;
                logHaloEntry("click", videoFeedState);
                HaloHalfScreenListFragment.newInstance(HaloListEntity.parseHaloListData(videoFeedState
                        .getExtraJson()), videoFeedState.getVid(), "type_guangquan").show(mContext);

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Mutes the holder once an item after the first is fully visible.
     */
    private void checkLastItemVisible() {
        if (commentRecyclerView != null) {
            // Stays 0 when the layout manager is not a LinearLayoutManager; when no item is fully
            // visible the call returns -1, so neither case mutes.
            int findLastCompletelyVisibleItemPosition = 0;
            RecyclerView.LayoutManager layoutManager = commentRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                findLastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).
                        findLastCompletelyVisibleItemPosition();
            }

            if (findLastCompletelyVisibleItemPosition > 0) {
                shortVideoHolder.setMutedState(true);
            }
        }
    }

    /**
     * 光圈入口相应打点
     */
    private void logHaloEntry(String action, VideoFeedState videoFeedState) {

        // Both the halo id and the halo type come from the footer info, hence the null guard here.
        if (videoFeedState == null || videoFeedState.getFooterInfo() == null) {
            return;
        }

        if (videoEntity != null && videoEntity.vEntity != null) {
            KPILog.sendHaloEntryLog(action, videoEntity.mTab, videoEntity.tag, videoFeedState.getFooterInfo()
                    .getHaloId(), videoEntity.vEntity.videoStatisticsEntity.vid, videoFeedState.getFooterInfo()
                    .getType());
        }
    }

    private void sendNextCoverClickLog() {
        if (videoEntity != null && videoEntity.vEntity != null) {

            // Ordered key-value pairs keep the log fields in insertion order: entry=index, then
            // the video type.
            List<AbstractMap.SimpleEntry<String, String>> locList = new ArrayList<>();
            locList.add(new AbstractMap.SimpleEntry<>("entry", "index"));
            locList.add(new AbstractMap.SimpleEntry<>("videotype", videoEntity.vEntity.videoType));

            KPILog.sendClickLog("next_cover", null, videoEntity.mTab, videoEntity.tag, locList);
        }
    }

}
