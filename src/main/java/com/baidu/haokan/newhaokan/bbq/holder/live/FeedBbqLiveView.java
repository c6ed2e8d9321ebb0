/*
 * Shows a live-stream card in a feed list and opens the live room when the card is tapped. setData
 * stores the entity and clears per-item state, and refreshViews then binds the title, type tag,
 * viewer count, author and avatar, and starts a looping Lottie animation. A tap on the avatar, or
 * on the content once setClickListener was called, sends click logs and opens the room through a
 * scheme. Player and page callbacks call queryLiveStatus, which asks LiveStatusModel only for the
 * feed manager's current item after its player has started. A status of 0 switches the card to an
 * ended state and starts a three-second countdown, posted step by step on playTimesView, that
 * removes the item at the stored position from the VideoListView.
 */
package com.baidu.haokan.newhaokan.bbq.holder.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.R;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.logic.live.LiveStatusModel;
import com.baidu.haokan.newhaokan.view.index.holder.live.click.LiveClickHelper;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;

public class FeedBbqLiveView extends RelativeLayout implements View.OnClickListener, PlayerViewProvider {
    private Context mContext;
    private TextView displayTypeView;
    private TextView playTimesView;
    private TextView authorNameView;
    private VideoTitleView titleView;
    private MyImageView authorHeadView;
    private View liveAnimationContainer;
    private LottieAnimationView liveAnimationView;
    private TextView liveStatusView;
    /**
     * Lets showLiveEnded run only once per bound item; setData sets it back to true.
     */
    private boolean isLiving = true;

    private LiveStatusModel liveQueryManager;
    /**
     * Set after a status request is issued and cleared in both callbacks, so a second query is
     * skipped while one is pending.
     */
    private boolean queryInFlight = false;
    /**
     * Only onPlayerStarted checks this; onPlayError and onPageStart query regardless.
     */
    private boolean needReceivePlayerMsg = true;
    /**
     * queryLiveStatus does nothing until this is true; resetPlayState and setData clear it.
     */
    private boolean playerStarted = false;
    /**
     * Index passed to removeItem when the countdown ends; stays -1 until setData(entity, position)
     * is called.
     */
    private int position = -1;
    /**
     * The pending countdown step, kept so setData can cancel it when the view is bound to another
     * item.
     */
    private Runnable countdownTask;
    VideoDBEntity videoEntity;
    private View mContent;

    /**
     * The list view is kept so an ended live can remove its own item.
     */
    public FeedBbqLiveView(Context context, VideoListView feedAdapter) {
        super(context);
        this.feedAdapter = feedAdapter;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The layout is attached to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // onClick compares against this same R.id.content, so both must use the same R class.
        mContent = findViewById(R.id.content);
        displayTypeView = (TextView) findViewById(com.lorvidor.elvetor.R.id.title_tag);
        liveStatusView = findViewById(com.lorvidor.elvetor.R.id.live_status);
        playTimesView = (TextView) findViewById(com.lorvidor.elvetor.R.id.tx_play_times);
        authorNameView = (TextView) findViewById(com.lorvidor.elvetor.R.id.author_nick);
        titleView = findViewById(com.sdk.R.id.title);

        authorHeadView = findViewById(com.lorvidor.elvetor.R.id.author_head_view);
        liveAnimationContainer = findViewById(com.lorvidor.elvetor.R.id.live_animation_view);
        liveAnimationView = findViewById(com.lorvidor.elvetor.R.id.live_anition_view);
        // Only the avatar is wired here; the content area becomes clickable through
        // setClickListener.
        authorHeadView.setOnClickListener(this);
    }

    /**
     * 外部调用
     */
    public void setClickListener() {
        if (mContent != null) {
            mContent.setOnClickListener(this);
        }
    }

    @Override
    public boolean canHandle(String vid) {
        // Matches only when an entity is bound and its non-empty vid equals the given id exactly.
        return videoEntity != null
                && !TextUtils.isEmpty(videoEntity.vid)
                && videoEntity.vid.equals(vid);
    }

    public void refreshViews() {
        // Requires setData first; with no entity or no vEntity nothing is bound.
        if (videoEntity == null || videoEntity.vEntity == null) {
            return;
        }
        bindDisplayType();
        bindTitle();
        // Visibility follows the raw count text, and the shown text gets the suffix, so "1.2万" is
        // shown as "1.2万人在看".
        setTextOrHide(playTimesView, videoEntity.vEntity.playcntText, videoEntity.vEntity.playcntText + "人在看");
        setSameText(authorNameView, videoEntity.vEntity.author);
        loadAuthorIcon();
        showLiveAnimation();
    }

    private void loadAuthorIcon() {
        // An empty icon URL hides the avatar instead of showing the placeholder.
        if (TextUtils.isEmpty(videoEntity.vEntity.author_icon)) {
            authorHeadView.setVisibility(GONE);
            return;
        }
        authorHeadView.setVisibility(VISIBLE);
        try {
            String iconUrl = videoEntity.vEntity.author_icon;
            ImageLoaderUtil.displayCircleImageWithPlaceHolder(mContext, iconUrl, authorHeadView,
                    com.lorvidor.elvetor.R.drawable.ic_immersive_author_place_holder);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private void setSameText(TextView textView, String title) {
        setTextOrHide(textView, title, title);
    }

    /**
     * text1 decides visibility and text2 is what is shown, so a decorated label can be hidden when
     * its raw value is empty.
     */
    private void setTextOrHide(TextView textView, String text1, String text2) {
        if (TextUtils.isEmpty(text1)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text2);
        }
    }

    /**
     * 初始化视频类型标签
     */
    private void bindDisplayType() {
        if (TextUtils.isEmpty(videoEntity.vEntity.videoDisplayTypeText)) {
            displayTypeView.setVisibility(GONE);
        } else {
            displayTypeView.setVisibility(VISIBLE);
            displayTypeView.setText(videoEntity.vEntity.videoDisplayTypeText);

            int videoDisplayTypeColour = videoEntity.vEntity.videoDisplayTypeColour;
            // A colour of -1 falls back to white; any other value is used as the tag colour.
            if (videoDisplayTypeColour == -1) {
                setTagBackgroundColor(mContext,
                        displayTypeView,
                        Color.parseColor("#FFFFFF"));
            } else {
                setTagBackgroundColor(mContext,
                        displayTypeView,
                        videoDisplayTypeColour);
            }
        }
    }


    /**
     * 设置视频类型的背景颜色
     */
    private void setTagBackgroundColor(Context context, View v, int id) {
        if (v == null || context == null) {
            return;
        }
        // Only GradientDrawable backgrounds are recoloured; any other background is left as it is.
        if (v.getBackground() instanceof GradientDrawable) {
            // mutate stops the new colour from reaching other views that share the same drawable
            // state.
            GradientDrawable background = (GradientDrawable) v.getBackground().mutate();
            try {
                background.setColor(id);
            } catch (Exception e) {
                //设置颜色出现异常时候显示默认颜色
                background.setColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    private void bindTitle() {
        if (TextUtils.isEmpty(videoEntity.vEntity.title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setTitle(videoEntity.vEntity.title);
            applyTitleStyle();
        }
    }

    public void setData(VideoDBEntity videoEntity, int position) {
        this.playerStarted = false;
        this.isLiving = true;
        // Cancels a countdown from the item this view showed before, so it cannot remove an item
        // at the new position.
        playTimesView.removeCallbacks(countdownTask);
        countdownTask = null;
        this.position = position;
        setData(videoEntity, false);
    }

    public void setData(VideoDBEntity videoEntity, boolean isFull) {
        this.videoEntity = videoEntity;
    }

    private void applyTitleStyle() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 16sp text with about 2dp of extra spacing between lines and a multiplier of 1.
        titleView.setLineSpacing(DisplayUtils.dip2px(mContext, 2.0F), 1.0f);
        titleView.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_white_80));
    }

    /**
     * Resets the status text to the enter prompt and, unless it is already running, starts the
     * looping animation.
     */
    public void showLiveAnimation() {
        if (liveAnimationView == null) return;
        liveStatusView.setText("点击进入直播间");
        liveAnimationView.setVisibility(VISIBLE);
        if (liveAnimationView.isAnimating()) {
            return;
        }

        // Loading and starting run from the view's message queue rather than inside this call.
        liveAnimationView.post(new Runnable() {
            @Override
            public void run() {
                liveAnimationView.loop(true);
                liveAnimationView.setAnimation("feed_live_animation.json");
                liveAnimationView.playAnimation();
            }
        });
    }

    public void setAnimationVisibility(int visibility) {
        LottieAnimationView target = liveAnimationView;
        if (target == null) return;
        target.setVisibility(visibility);
        // The cancel is posted too, so it runs after any start already queued by
        // showLiveAnimation.
        target.post(new Runnable() {
            @Override
            public void run() {
                target.cancelAnimation();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both branches open the room; only the avatar tap also sends the portrait log.
        int id = v.getId();
        if (id == com.lorvidor.elvetor.R.id.author_head_view) {
            if (videoEntity != null && videoEntity.vEntity != null) {
                sendAuthorClickLog("click", videoEntity.vEntity.isLiving);
            }
            onCardClick();

        } else if (id == R.id.content) {
            onCardClick();
        }
    }

    private void sendAuthorClickLog(String ext, boolean isLiving) {
        try {
            String islive;
            // The living flag is sent as "1" or "0"; any exception from logging is swallowed so
            // the click continues.
            islive = isLiving ? "1" : "0";
            KPILog.sendFeedPortraitLog(ext, "live", videoEntity.vEntity.author, videoEntity.vid, videoEntity.tag, islive);
        } catch (Exception ex) {
        }
    }

    public void onCardClick() {
        enterLive();
    }

    /**
     * 进入想要打开的直播间
     */
    private void enterLive() {
        // Repeated taps within the double-click window open nothing.
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        if (videoEntity.mFte != null) {
            KPILog.sendClickLog(videoEntity.mFte);
        }

        IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 0, videoEntity.target);
        // Source is "" without mFte, "auto" for recommended items, and otherwise mFte.source.
        String source = videoEntity.mFte == null ? "" : videoEntity.mFte.isRecommend ? "auto" : videoEntity.mFte.source;
        new SchemeBuilder(LiveSchemeHelper.buildBaseLiveUrl(videoEntity.vEntity.liveScheme,
                videoEntity.mTab, videoEntity.tag, source)).handle(mContext);
        if (videoEntity.mFte != null) {
            // mixLiveType 3 is logged as "yylive" and every other value as "live_show".
            String live_type = videoEntity.mFte.mixLiveType == 3 ? "yylive" : "live_show";
            KPILog.sendFeedLiveItemClickLog(videoEntity.mTab, videoEntity.tag, live_type, videoEntity.vid, videoEntity.mFte.logExt);
        }
        // The room id is stored after the scheme is handled.
        LiveClickHelper.setPendingRoomId(videoEntity.vEntity.liveRoomId);
    }

    /* ---------- ^!^ 直播结束 ^!^ ---------- */

    private VideoListView feedAdapter;

    @Override
    public View get2AddPlayerView() {
        return this;
    }

    /**
     * Read by init when inflating; a subclass can return another layout.
     */
    public int getLayoutId() {
        return com.lorvidor.elvetor.R.layout.feed_bbq_live_view;
    }

    /**
     * 直播结束
     */
    private void showLiveEnded() {
        // Runs at most once per bound item; the viewer-count view is reused to show the countdown
        // text.
        if (!isLiving) return;
        isLiving = false;
        setAnimationVisibility(GONE);
        liveStatusView.setText("直播已结束");
        liveAnimationView.setVisibility(GONE);
        playTimesView.setText("3秒后自动切换");
        // Starts at 3: the text becomes 2, then 1, then 0, one second apart, and the call with 0
        // removes the item.
        scheduleCountdown(3);
        MToast.showToastMessage("直播已结束");
    }

    /**
     * 规划倒计时计时器，倒计时结束后移除当前条目
     */
    private void scheduleCountdown(int seconds) {
        // Zero or less ends the countdown; the item is removed only when an entity and a list view
        // are present.
        if (seconds <= 0) {
            if (videoEntity != null && feedAdapter != null) {
                feedAdapter.removeItem(position);
            }
        } else {
            // Each step replaces countdownTask, so setData always cancels the step that is still
            // pending.
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    getPlayTimesView(FeedBbqLiveView.this).setText((seconds - 1) + "秒后自动切换");
                    setCountdownSeconds(FeedBbqLiveView.this, seconds - 1);
                }
            };
            // Posting on playTimesView ties each step to that view's message queue.
            playTimesView.postDelayed(countdownTask, 1000);
        }
    }

    /**
     * 查询直播状态
     */
    public void queryLiveStatus() {
        if (this.videoEntity == null) {
            return;
        }
        String autoPlayId = null;
        if (BbqFeedListManager.getInstance().getCurrentItem() != null) {
            autoPlayId = BbqFeedListManager.getInstance().getCurrentItem().vid;
        }
        // Only the card for the feed's current item may query, so off-screen cards make no
        // requests.
        if (!TextUtils.equals(this.videoEntity.vEntity.vid, autoPlayId)) {
            return;
        }
        if (!playerStarted) return;
        if (this.liveQueryManager == null) {
            this.liveQueryManager = new LiveStatusModel();
        }
        if (queryInFlight) {
            return;
        }

        this.liveQueryManager.requestLiveStatus(this.videoEntity.vEntity.vid, new LiveStatusModel.LiveStatusCallback() {
            @Override
            public void onResult(int status) {
                queryInFlight = false;
                // Status 0 ends the live; any other status is only logged and the card keeps its
                // live state.
                if (status == 0) {
                    endLiveStatic(FeedBbqLiveView.this);
                } else {
                    LogUtils.error("FeedImmersiveLiveView", "query live error:" + status);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                LogUtils.error("FeedImmersiveLiveView", errorMsg);
                queryInFlight = false;
            }
        });
        // The flag is set after the request is issued and is cleared by both onResult and
        // onFailed.
        this.queryInFlight = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置是否响应播放器消息
     */
    public void setNeedReceivePlayerMsg(boolean needReceivePlayerMsg) {
        this.needReceivePlayerMsg = needReceivePlayerMsg;
    }

    /**
     * 播放器开始播放后回调，按需查询直播状态
     */
    public void onPlayerStarted(int timeMs, int durationMs) {
        // Set before the query, because queryLiveStatus returns early until the player has
        // started.
        playerStarted = true;
        if (needReceivePlayerMsg) {
            queryLiveStatus();
        }
    }

    /**
     * A play error may mean the live has ended: its state is asked again.
     */
    public void onPlayError(int what, int extra) {
        queryLiveStatus();
    }

    /**
     * The player stopped: the next start counts anew for the status query.
     */
    public void resetPlayState() {
        playerStarted = false;
    }

    /**
     * The page came to the front: the current live's state is asked again.
     */
    public void onPageStart() {
        queryLiveStatus();
    }

    /**
     * These static helpers let the anonymous callbacks above reach this view's private members
     * through an explicit instance.
     */
    private static void endLiveStatic(FeedBbqLiveView view) {
        view.showLiveEnded();
    }

    private static TextView getPlayTimesView(FeedBbqLiveView view) {
        return view.playTimesView;
    }

    private static void setCountdownSeconds(FeedBbqLiveView view, int seconds) {
        view.scheduleCountdown(seconds);
    }
}
