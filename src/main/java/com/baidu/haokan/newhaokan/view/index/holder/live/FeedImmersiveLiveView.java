/*
 * Shows a live-stream card in a feed: it inflates its layout and fills in the title, a coloured
 * type tag, a viewer count, the author name and avatar, and a looping Lottie animation, all from a
 * VideoDBEntity. bindAndLoad binds the data and then asks LiveStatusModel for the stream status. A
 * status of 0 turns the card into an ended state and starts a three-second countdown, run by
 * handler messages on the main thread, that ends by posting a type 14001 TabParamBuilder event on
 * EventBus. While attached, the view also listens on EventBus for events of type 15062 and 15063
 * that carry its vid. Clicks close any active small-window player and then open the live room
 * through LiveClickHelper.
 */
package com.baidu.haokan.newhaokan.view.index.holder.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.live.LiveStatusModel;
import com.baidu.haokan.newhaokan.view.index.holder.live.click.LiveClickHelper;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.LineSpaceUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * As a PlayerViewProvider the card offers itself as the view a player is added to, and it claims a
 * vid through canHandle.
 */
public class FeedImmersiveLiveView extends RelativeLayout implements View.OnClickListener, PlayerViewProvider {
    public TextView authorNameView;
    public MyImageView authorHeadView;
    public View liveAnimationContainer;
    public LottieAnimationView liveAnimationView;
    public TextView liveStatusView;
    public TextView playTimesView;

    public VideoTitleView titleView;
    public TextView displayTypeView;

    /**
     * Main-looper handler for the countdown: only messages with what 1 are used, and arg1 holds
     * the seconds still shown.
     */
    public Handler mHandler;

    public VideoDBEntity videoEntity;
    public Context mContext;

    public LiveStatusModel liveStatusRequester;
    //直播状态，判断是否直播中
    public boolean isLiving = true;
    /**
     * Guards loadLiveStatus so only one status request runs at a time; it is set after the request
     * is issued and cleared by either callback.
     */
    public boolean requesting = false;
    // 是否处理播放器事件，可通过 setNeedReceivePlayerMsg(false) 关闭
    public boolean needReceivePlayerMsg = true;
    /**
     * Set only by bindAndLoad and never cleared, so only cards loaded that way cancel their
     * countdown when hidden.
     */
    public boolean bindAndLoadFlag = false;

    public FeedImmersiveLiveView(Context context) {
        super(context);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1://倒计时
                        // Each tick counts down by one, so a message with arg1 = 3 leads to
                        // updateCountdown(2).
                        updateCountdown(msg.arg1 - 1);
                        break;
                }
            }
        };

        init(context);
    }

    public int getLayoutId() {
        return R.layout.feed_immersive_live_view;
    }

    public void setClickListener() {
        // init wires only the avatar, so this must be called for a click anywhere on the content
        // to open the live room.
        if (mContent != null) {
            mContent.setOnClickListener(this);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (bindAndLoadFlag) {
            // Hiding a card that is counting down goes through cancelCountdown, which still sends
            // the switch notice if a tick was pending.
            if (visibility != VISIBLE) {
                cancelCountdown();
            }
        }
    }

    @Override
    public boolean canHandle(String vid) {
        // Compares against the outer entity's vid, while the EventBus handlers compare against
        // vEntity.vid.
        return videoEntity != null && !TextUtils.isEmpty(videoEntity.vid) && videoEntity.vid.equals(vid);
    }

    public void bindView() {
        // Without an inner vEntity nothing is bound and the views keep whatever they showed
        // before.
        if (videoEntity != null && videoEntity.vEntity != null) {
            updateDisplayType();
            updateTitle();
            // Visibility depends on the raw count but the suffixed text is shown, so a count of
            // "1.2万" is shown as "1.2万人在看".
            bindTextOrHide(playTimesView, videoEntity.vEntity.playcntText, videoEntity.vEntity.playcntText + "人在看");
            bindText(authorNameView, videoEntity.vEntity.author);
            loadAuthorIcon();
            startLiveAnimation();
        }
    }

    private void loadAuthorIcon() {
        if (TextUtils.isEmpty(videoEntity.vEntity.author_icon)) {
            authorHeadView.setVisibility(GONE);
        } else {
            authorHeadView.setVisibility(VISIBLE);
            // Errors thrown while loading the image, such as running out of memory, are printed
            // instead of passed up, so the rest of the card still binds.
            try {
                String head = videoEntity.vEntity.author_icon;
                ImageLoaderUtil.displayCircleImageWithPlaceHolder(mContext, head, authorHeadView,
                        R.drawable.ic_immersive_author_place_holder);
            } catch (Error error) {
                error.printStackTrace();
            }
        }
    }

    private void bindText(TextView textView, String text) {
        bindTextOrHide(textView, text, text);
    }

    private void bindTextOrHide(TextView textView, String text, String showText) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(showText);
        }
    }

    private void updateDisplayType() {
        if (TextUtils.isEmpty(videoEntity.vEntity.videoDisplayTypeText)) {
            displayTypeView.setVisibility(View.GONE);
        } else {
            displayTypeView.setVisibility(View.VISIBLE);
            displayTypeView.setText(videoEntity.vEntity.videoDisplayTypeText);
            int bgColor = videoEntity.vEntity.videoDisplayTypeColour;
            // A colour of -1 counts as unset and falls back to a white background.
            if (bgColor == -1) {
                setTagBackground(mContext, displayTypeView, Color.parseColor("#FFFFFF"));
            } else {
                setTagBackground(mContext, displayTypeView, bgColor);
            }
        }
    }

    private void setTagBackground(Context mContext, View textView, int bgColorInt) {
        if (textView != null && mContext != null) {
            Drawable d = textView.getBackground();
            // Only tints a GradientDrawable background. mutate() gives this view its own drawable
            // state, so the tint does not spread to other views that share the resource.
            if (d instanceof GradientDrawable) {
                GradientDrawable myGrad = (GradientDrawable) d.mutate();
                try {
                    myGrad.setColor(bgColorInt);
                } catch (Exception e) {
                    myGrad.setColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
    }

    private void updateTitle() {
        if (TextUtils.isEmpty(videoEntity.vEntity.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitle(videoEntity.vEntity.title);
            styleTitle();
        }
    }

    public void bindAndLoad(VideoDBEntity dbEntity) {
        bindAndLoadFlag = true;
        // Binds first and then requests the status, so showLiveEnded can overwrite the bound
        // viewer-count text.
        setData(dbEntity, false);
        //请求直播状态
        loadLiveStatus(dbEntity.vid);
    }

    public void setData(VideoDBEntity dbEntity) {
        setData(dbEntity, false);
    }

    public void setData(VideoDBEntity dbEntity, boolean force) {
        VideoDBEntity oldEntity = videoEntity;
        videoEntity = dbEntity;
        // Compares references, so passing the same object again with changed fields does not
        // rebind unless force is true.
        if (force || oldEntity != videoEntity) {
            bindView();
        }
    }

    private void styleTitle() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LineSpaceUtil.setTextViewLineSpace(titleView);
        titleView.setTextColor(mContext.getResources().getColor(R.color.color_white_80));
    }

    public void startLiveAnimation() {
        if (liveAnimationView == null) {
            return;
        }
        liveAnimationView.setVisibility(VISIBLE);
        // A rebind does not restart an animation that is already running. The setup is posted so
        // it runs from the view's message queue.
        if (liveAnimationView.isAnimating()) {
            return;
        }
        liveAnimationView.post(new Runnable() {
            @Override
            public void run() {
                liveAnimationView.loop(true);
                liveAnimationView.setAnimation("feed_live_animation.json");
                liveAnimationView.playAnimation();
            }
        });
    }

    // 设置动画可见性并取消动画
    public void setAnimationVisibility(int visibility) {

        if (liveAnimationView == null) {
            return;
        }
        liveAnimationView.setVisibility(visibility);
        // Cancellation is also posted, so it runs after any start that was already queued on this
        // view.
        liveAnimationView.post(new Runnable() {
            @Override
            public void run() {
                liveAnimationView.cancelAnimation();
            }
        });
    }

    public View mContent;

    private void init(Context context) {
        this.mContext = context;
        // attachToRoot is true, so the children become part of this layout and the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mContent = findViewById(com.airbnb.lottie.R.id.content);
        displayTypeView = findViewById(R.id.title_tag);
        liveStatusView = findViewById(R.id.live_status);
        playTimesView = findViewById(R.id.tx_play_times);
        authorNameView = findViewById(R.id.author_nick);
        titleView = findViewById(com.sdk.R.id.title);
        authorHeadView = findViewById(R.id.author_head_view);
        liveAnimationContainer = findViewById(R.id.live_animation_view);
        liveAnimationView = findViewById(R.id.live_anition_view);

        authorHeadView.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // The avatar case has no break, so an avatar click logs the click and then falls through
        // to open the live room as a content click does.
        switch (view.getId()) {
            case R.id.author_head_view:
                if (videoEntity != null && videoEntity.vEntity != null) {
                    sendClickLog("click", videoEntity.vEntity.isLiving);
                }
            case com.airbnb.lottie.R.id.content:
                onClickLive();
                break;
        }
    }

    private void sendClickLog(String logType, boolean isLiving) {
        try {
            // Reports the entity's own isLiving as "1" or "0", not this view's isLiving field.
            // Logging failures are swallowed.
            String living = isLiving ? "1" : "0";
            KPILog.sendFeedPortraitLog(logType,
                    "live", videoEntity.vEntity.author, videoEntity.vid,
                    videoEntity.tag, living);
        } catch (Exception e) {

        }
    }

    public void onClickLive() {
        // Any active small-window player is closed before the live room opens.
        pausePlayer();
        enterLive();
    }

    private void enterLive() {
        LiveClickHelper.onLiveItemClick(mContext, videoEntity);
        LiveClickHelper.arm();
    }

    /**
     * 请求直播状态后更新静态直播间的UI
     */
    private void showLiveEnded() {
        // Marks the card as no longer live, stops the animation and replaces the status and viewer
        // texts before the countdown starts.
        if (isLiving) isLiving = false;
        setAnimationVisibility(GONE);
        liveStatusView.setText("直播已结束");
        playTimesView.setText("3秒后自动切换");
        // Starting at 3 shows "3秒后自动切换" and queues a tick. Ticks follow at one-second steps to 2
        // and then 1, and reaching 0 posts notifyPlayNextLive.
        updateCountdown(3);
        // The toast appears only if the card is actually on screen.
        if (isShown()) {
            MToast.showToastMessage("直播已结束");
        }
    }

    private void updateCountdown(int countdown) {
        // When the view is not shown, nothing is scheduled, so the countdown stops here without
        // the switch notice.
        if(!isShown()) {
            return;
        }
        // Pending ticks are cleared first, so calling this twice, for example after two ended
        // results, still leaves only one countdown chain.
        mHandler.removeMessages(1);
        if (countdown <= 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyPlayNextLive();
                }
            });
        } else {//倒计时
            mHandler.sendMessageDelayed(obtainCountdownMessage(1, countdown), 1000);
            if (playTimesView.getVisibility() != View.VISIBLE) {
                playTimesView.setVisibility(View.VISIBLE);
            }
            playTimesView.setText(countdown + "秒后自动切换");
        }
    }

    /**
     * 直播结束倒计时完成后发出切换通知
     */
    private void notifyPlayNextLive() {
        if (videoEntity != null) {
            // Sends event type 14001 with the inner entity as payload so listeners can move on
            // from this card.
            EventBus.getDefault().post(new TabParamBuilder(14001, videoEntity.vEntity));
        }
    }

    private Message obtainCountdownMessage(int type, int count) {
        // obtainMessage takes a pooled Message that already targets mHandler.
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.arg1 = count;
        return msg;
    }

    /**
     * 播放器回调指定错误码时，主动刷新直播状态
     */
    public void onPlayerEvent(String vid, int what, int extra) {
        // Only error code -10000 for the bound vid triggers a status refresh.
        if (vid != null && videoEntity != null && videoEntity.vEntity != null
                && vid.equals(videoEntity.vEntity.vid) && what == -10000)
            loadLiveStatus(vid);
    }

    public void loadLiveStatus(String vid) {
        // Returns quietly when a request is already in flight or the vid is empty.
        if (!requesting && !TextUtils.isEmpty(vid)) {
            if (liveStatusRequester == null) {
                liveStatusRequester = new LiveStatusModel();
            }
            liveStatusRequester.requestLiveStatus(vid, new LiveStatusModel.LiveStatusCallback() {
                @Override
                public void onResult(int status) {
                    requesting = false;
                    // Only status 0 ends the card; any other status leaves the UI as it is.
                    if (status == 0) {
                        showLiveEnded();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    LogUtils.error("FeedImmersiveLiveView", msg);
                    requesting = false;
                }
            });
            requesting = true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is checked first because a view can be attached more than once; detaching
        // unregisters so a removed card gets no more events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        if (event == null) {
            return;
        }
        // Both cases need needReceivePlayerMsg. Type 15062 expects a String vid in obj and Integer
        // codes in obj1 and obj2; other payload types throw ClassCastException.
        switch (event.type) {
            case 15062:
                if (needReceivePlayerMsg)
                    onPlayerEvent((String) event.obj, (Integer) event.obj1, (Integer) event.obj2);
                break;
            case 15063:
                if (needReceivePlayerMsg)
                    onEnterLiveRequest((String) event.obj);
                break;
        }
    }

    private void cancelCountdown() {
        // A pending tick means a countdown was running, so the switch is sent right away instead
        // of being dropped. Both branches clear every queued message and runnable on the handler.
        if (mHandler.hasMessages(1)) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyPlayNextLive();
                }
            });
        }else {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void onEnterLiveRequest(String vid) {
        // Enters only when the requested vid matches this card's vEntity.vid, so among several
        // cards on EventBus only the matching one reacts.
        if (!TextUtils.isEmpty(vid) && videoEntity != null && videoEntity.vEntity != null
                && vid.equals(videoEntity.vEntity.vid)) {
            enterLive();
        }
    }

    /**
     * 设置是否需要接收播放器的消息
     * */
    public void setNeedReceivePlayerMsg(boolean receive) {
        this.needReceivePlayerMsg = receive;
    }

    //若小窗正在播放则将其关闭
    public void pausePlayer() {
        // Works only when the context is a HomeActivity, and closes the player only while a small
        // window is active.
        if (mContext != null && mContext instanceof HomeActivity) {
            HkVideoView activeVideoView = ((HomeActivity) mContext).getHkVideoView();
            if (activeVideoView != null && SmallWindowHelper.isVideoViewActive()) {
                activeVideoView.closeSmallWindow(false);
            }
        }
    }

    @Override
    public View get2AddPlayerView() {
        // The player is placed directly into this card.
        return this;
    }
}
