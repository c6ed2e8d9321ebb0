/*
 * A FrameLayout ad pop-up over a feed video shows a title and an action button, slides in
 * horizontally, then slides back out after a set time. bindAd takes the float-window action info
 * from a feed video model, sets the title, builds a button holder that matches the download type,
 * and wires up the click handlers. Playback progress, a delayed message from scheduleExpand, or a
 * tap on the icon can each start expansion, and expansion then posts a delayed collapse message.
 * The flags on the shared AdActionInfo (isExpand, expandable, enabled, hasShown) carry the state
 * between these paths, and reset() restores them and drops pending messages.
 */
package com.baidu.haokan.ad.video;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.AdActionInfo;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.ButtonViewHolder;
import com.baidu.fc.sdk.DownloadButtonHolder3;
import com.baidu.fc.sdk.OpenButtonHolder;
import com.baidu.fc.sdk.ViewBinder;
import com.lorvidor.elvetor.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class FeedVideoCvrPopView extends FrameLayout {

    /**
     * expand consults this checker and does nothing while it reports that the detail view is open.
     */
    public interface DetailChecker {
        boolean isDetailOpen();
    }

    public TextView mTitle;
    public ImageView iconView;
    public View iconLayout;

    /**
     * When this is null, the detail view never counts as open.
     */
    public DetailChecker detailChecker;

    public Animator slideInAnimator;
    public Animator slideOutAnimator;
    public AdActionInfo floatWindow;
    public AdBaseModel adModel;
    public View opButtonView;
    public ViewBinder opButtonHandler;

    /**
     * Message what 1 means expand and 2 means collapse. The handler holds the view only weakly, so
     * delayed messages still in the queue do not keep a detached view alive.
     */
    public Handler messageHandler = new MessageHandler(this);

    public FeedVideoCvrPopView(Context context) {
        this(context, null);
    }

    public FeedVideoCvrPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAnimators reads dimension resources and initView inflates the layout into this view;
     * both run before any bind call, because later methods use the animators and child views
     * without checking for null.
     */
    public FeedVideoCvrPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
        initView(context);
    }

    /**
     * Any model that is not an AdFeedVideoModel is ignored, and the previous binding is kept. An
     * empty title leaves the earlier text in place. When rightView is true, the custom button
     * listener is skipped, so the holder's own click handling stays.
     */
    public void bindAd(AdBaseModel adBaseModel, boolean rightView) {
        if (!(adBaseModel instanceof AdFeedVideoModel)) {
            return;
        }
        adModel = adBaseModel;
        floatWindow = ((AdFeedVideoModel) adBaseModel).floatWindow;
        if (null != floatWindow && !TextUtils.isEmpty(floatWindow.title)) {
            setTitleText(floatWindow.title);
        }
        // adModel is assigned first because initOpButton binds the holder to that field.
        // initOpButton must also run before bindOpButton, since it creates the holder that
        // bindOpButton uses.
        initOpButton(Als.Page.FEED_AD_RIGHT_POP_VIEW.value, adBaseModel);
        bindOpButton();
        bindClickListeners(rightView);

    }

    public void setDetailChecker(DetailChecker checker) {
        this.detailChecker = checker;
    }

    /**
     * One listener serves both the root view and the title, and it tells them apart by id or
     * identity.
     */
    private void bindClickListeners(boolean rightView) {
        ViewClickListener vl = new ViewClickListener();
        this.setOnClickListener(vl);
        mTitle.setOnClickListener(vl);
        if (!rightView) {
            if (opButtonHandler instanceof BaseHolder) {
                ((BaseHolder) opButtonHandler).setButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logAreaClick(Als.Area.BUTTON);
                        if (null != floatWindow &&
                            !TextUtils.isEmpty(floatWindow.chargeUrl)) {
                            reportClickUrl(floatWindow.chargeUrl);
                        }
                        if (null == floatWindow ||
                            TextUtils.isEmpty(floatWindow.buttonUrl)) {
                            return;
                        }
                        openLandingUrl(floatWindow.buttonUrl);
                    }
                });
            }
        }
    }

    /**
     * The text width is measured in pixels with the title's paint. For example, 180px against a
     * 200px limit is centered, while 200px or more is left-aligned so that wrapped text starts at
     * the edge.
     */
    private void setTitleText(String text) {
        mTitle.setText(text);
        float w = this.mTitle.getPaint().measureText(text);
        int maxWidth = (int) getResources().getDimension(R.dimen.ad_feed_pop_view_text_width);
        if (w >= maxWidth) {
            mTitle.setGravity(Gravity.LEFT);
        } else {
            mTitle.setGravity(Gravity.CENTER);
        }
    }

    private void bindOpButton() {
        if (null != opButtonView && null != opButtonHandler) {
            opButtonHandler.bindActionInfo(getContext(), floatWindow);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept: the first call inflates
     * it and later calls clear its children for reuse. When both download checks are true, the
     * market-download check wins.
     */
    private void initOpButton(String from, AdBaseModel adBaseModel) {
        if (null != opButtonView) {
            ((RelativeLayout) opButtonView).removeAllViews();
        } else {
            opButtonView = ((ViewStub) findViewById(R.id.ad_feed_pop_view_op_button)).inflate();
        }

        if (adBaseModel.isMarketDownload()) {
            opButtonHandler = new OpenButtonHolder(getContext(), opButtonView, from);

        } else if (adBaseModel.isOperatorDownload()) {
            opButtonHandler = new DownloadButtonHolder3(getContext(), opButtonView, from);
        } else {
            opButtonHandler = new ButtonViewHolder(getContext(), opButtonView, from);
        }
        ((BaseHolder) opButtonHandler).bind(getContext(), adModel);
    }

    /**
     * The icon and its surrounding layout both trigger expand, so a tap anywhere on the icon area
     * works.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.feed_video_cvr_pop_view, this);

        mTitle = root.findViewById(R.id.ad_feed_pop_view_title);
        iconView = root.findViewById(R.id.ad_feed_pop_view_icon);
        iconLayout = root.findViewById(R.id.ad_feed_pop_view_icon_layout);
        iconLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
    }

    /**
     * Slide-in moves from the offset to 0, the resting position, and slide-out reverses this. Both
     * last 800 ms, which matches the 800 ms margin added in scheduleCollapse.
     */
    private void initAnimators() {
        float translation = getResources().getDimensionPixelSize(R.dimen.ad_feed_pop_view_translation);
        slideInAnimator = ObjectAnimator.ofFloat(this, "TranslationX", translation, 0);
        slideInAnimator.setDuration(800);
        slideOutAnimator = ObjectAnimator.ofFloat(this, "TranslationX", 0, translation);
        slideOutAnimator.setDuration(800);
    }

    /**
     * The delay is showTime milliseconds. Nothing is posted unless the float window is marked
     * visible.
     */
    public void scheduleExpand() {
        if (null != floatWindow && floatWindow.visible) {
            Message startMsg = messageHandler.obtainMessage();
            startMsg.what = 1;
            messageHandler.sendMessageDelayed(startMsg, floatWindow.showTime);
        }
    }

    /**
     * The view hides at once with no animation. Clearing isExpand lets a later expand run again,
     * and the icon is made tappable again.
     */
    public void dismiss() {
        setVisibility(INVISIBLE);
        if (null != floatWindow) {
            floatWindow.isExpand = false;
        }
        this.setLeftIconClickable(true);
    }

    /**
     * isExpand blocks re-entry while the view is out. expandable=true makes onPlayProgress keep
     * the view visible, and enabled=false stops progress from triggering expand again until reset.
     */
    private void expand() {
        if (null != floatWindow && !isDetailShown()) {
            if (floatWindow.isExpand) {
                return;
            }
            floatWindow.isExpand = true;
            floatWindow.expandable = true;
            floatWindow.enabled = false;
            sendFreeShowLog();
            this.setLeftIconClickable(false);
            slideInAnimator.start();
            setVisibility(VISIBLE);
            scheduleCollapse();
        }
    }

    /**
     * This is called only from expand, after floatWindow has been checked. For example, with
     * durationTime 3000, collapse runs 3800 ms after expansion.
     */
    private void scheduleCollapse() {
        Message collapseMsg = messageHandler.obtainMessage();
        collapseMsg.what = 2;
        // the extra 800 ms covers the slide-in animation
        messageHandler.sendMessageDelayed(collapseMsg, 800L + floatWindow.durationTime);
    }

    /**
     * A second collapse is skipped while slide-out is still running. Old listeners are removed on
     * each run, so only one end callback fires. The listener is added right after start and still
     * receives the end event, which comes after the 800 ms run.
     */
    private void collapse() {
        if (null != slideOutAnimator && !slideOutAnimator.isRunning()) {
            slideOutAnimator.start();
            slideOutAnimator.removeAllListeners();
            slideOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end, the icon is restored and isExpand is cleared, but visibility is
                    // not changed, so the view stays at its slid-out offset.
                    setLeftIconClickable(true);
                    if (null != floatWindow) {
                        floatWindow.isExpand = false;
                    }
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
     * false makes the icon layout INVISIBLE, which keeps its space in the layout, and blocks taps
     * while the pop view is expanded.
     */
    private void setLeftIconClickable(boolean clickable) {
        if (null != iconView) {
            iconView.setClickable(clickable);
            iconView.setLongClickable(clickable);
        }
        if (null != iconLayout) {
            iconLayout.setVisibility(clickable ? VISIBLE : INVISIBLE);
            iconLayout.setClickable(clickable);
            iconLayout.setLongClickable(clickable);
        }
    }

    /**
     * This re-enables progress-triggered expansion and stops onPlayProgress from forcing the view
     * visible. It also drops any pending slide-out end callback and removes queued expand and
     * collapse messages. hasShown and visibility are not changed.
     */
    public void reset() {
        enableExpand();
        disableShow();
        resetExpandState();
        removeAnimatorListeners();
        removeHandlerCallbacks();
    }

    private void resetExpandState() {
        if (null != floatWindow) {
            floatWindow.isExpand = false;
        }
    }

    private void removeAnimatorListeners() {
        if (null != slideInAnimator) {
            slideInAnimator.removeAllListeners();
        }
        if (null != slideOutAnimator) {
            slideOutAnimator.removeAllListeners();
        }
    }

    private void removeHandlerCallbacks() {
        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    private void enableExpand() {
        if (null != floatWindow) {
            floatWindow.enabled = true;
        }
    }

    private void disableShow() {
        if (null != floatWindow) {
            floatWindow.expandable = false;
        }
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * The two checks are independent. expandable shows the view again after hide() once it has
     * been expanded, and enabled triggers expand when progress reaches showTime/1000. Integer
     * division means showTime 4500 triggers at progress 4.
     */
    public void onPlayProgress(int progress) {
        if (null != floatWindow && floatWindow.visible && floatWindow.expandable) {
            setVisibility(VISIBLE);
        }
        if (null != floatWindow && floatWindow.visible && floatWindow.enabled) {
            if (progress >= floatWindow.showTime / 1000) {
                expand();
            }
        }
    }

    private boolean isDetailShown() {
        return null != detailChecker && detailChecker.isDetailOpen();
    }

    /**
     * A tap on the title logs TITLE and a tap on the root logs HOTAREA. Either tap opens
     * floatWindow.url and reports the model's common charge URL, not floatWindow.chargeUrl.
     */
    class ViewClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ad_feed_pop_view_title) {
                logAreaClick(Als.Area.TITLE);
            } else if (v == FeedVideoCvrPopView.this) {
                logAreaClick(Als.Area.HOTAREA);
            }

            String openUrl = "";
            String trackingUrl = "";
            AdActionInfo floatWindow = FeedVideoCvrPopView.this.floatWindow;
            if (null != floatWindow) {
                openUrl = floatWindow.url;
            }
            if (!TextUtils.isEmpty(openUrl)) {
                openLandingUrl(openUrl);
            }
            AdBaseModel adModel = FeedVideoCvrPopView.this.adModel;
            if (null != adModel) {
                trackingUrl = adModel.common().chargeUrl;
            }
            if (!TextUtils.isEmpty(trackingUrl)) {
                reportClickUrl(trackingUrl);
            }
        }
    }

    /**
     * Static, with a weak reference, so the handler keeps no hidden reference to the view. Once
     * the view has been collected, its messages are dropped.
     */
    private static class MessageHandler extends Handler {

        public Reference<FeedVideoCvrPopView> viewRef;

        public MessageHandler(FeedVideoCvrPopView view) {
            this.viewRef = new WeakReference<FeedVideoCvrPopView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == viewRef) {
                return;
            }
            FeedVideoCvrPopView view = viewRef.get();
            if (null == view) {
                return;
            }
            // 1: expand the pop view, 2: collapse it
            switch (msg.what) {
                case 1:
                    // Other queued expand messages are removed, so repeated scheduleExpand calls
                    // lead to only one expansion.
                    removeMessages(1);
                    view.expand();
                    break;
                case 2:
                    removeMessages(2);
                    view.collapse();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * hasShown makes this log fire once per AdActionInfo, even across collapse, dismiss and reset.
     * It is called only from expand, where floatWindow is already non-null.
     */
    private void sendFreeShowLog() {
        if (floatWindow.hasShown) {
            return;
        }
        Als.ClogEvent event = new Als.ClogEvent(Als.Type.FREE_SHOW);
        if (adModel != null) {
            event.setExtraParam(adModel.mCommon.extraParam);
            event.setFloor(adModel.getFloor());
        }
        event.setPage(Als.Page.FEED_AD_RIGHT_POP_VIEW);
        Als.sendClog(event);
        if (floatWindow != null) {
            floatWindow.hasShown = true;
        }
    }

    /**
     * Each report uses a fresh AdEventReporter, and nothing is logged when no ad is bound.
     */
    private void logAreaClick(Als.Area area) {
        if (adModel == null) {
            return;
        }

        AdEventReporter logger = new AdEventReporter(adModel);
        logger.reportAreaClick(area, Als.Page.FEED_AD_RIGHT_POP_VIEW.value);
    }

    /**
     * Does nothing when no ad is bound.
     */
    private void reportClickUrl(String url) {
        if (null == adModel) {
            return;
        }
        AdEventReporter eventReporter = new AdEventReporter(adModel);
        eventReporter.openChargeUrl(url);
    }

    /**
     * Does nothing when no ad is bound. The URL is opened with this view's context.
     */
    private void openLandingUrl(String url) {
        if (adModel == null) {
            return;
        }

        AdEventReporter logger = new AdEventReporter(adModel);
        logger.jumpToUrl(getContext(), url);
    }

}
