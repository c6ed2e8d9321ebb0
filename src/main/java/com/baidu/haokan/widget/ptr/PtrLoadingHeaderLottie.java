/*
 * Drives the pull-to-refresh header from PtrFrameLayout's callbacks. While the header is being
 * pulled, position changes switch the text between the pull prompt and the release prompt. When a
 * refresh begins, the text changes to a refreshing message and a looping Lottie view is inflated
 * and played. When the refresh completes, the animation stops and the text shows either a pending
 * tip or a completion message. tipsText is the shared state: while it is non-null, it stops the
 * position callbacks from changing the text and it replaces the completion message. Views may be
 * null, so each use is null-checked.
 */
package com.baidu.haokan.widget.ptr;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The pull-to-refresh header: a text that follows the pull (pull, release, refreshing) and a
 * Lottie spinner while refreshing. After a refresh it can show a tip (setTipsText), or a tip that
 * can be tapped (setPrivacyTipsText). Refresh starting is announced on the EventBus (type 14016
 * with PullType.PULL_REFRESH_PREPARE), so popups over the list close.
 */
public class PtrLoadingHeaderLottie extends PtrLoadingAbs {
    /**
     * Type set on the TabParamBuilder that onUIRefreshPrepare posts to the default EventBus.
     */
    public static final int EVENT_PULL_REFRESH = 14016;

    /**
     * Carried as the event's object: only PULL_REFRESH_PREPARE is posted here, and PULL_REFRESH is
     * the fallback for pullType.
     */
    public enum PullType {
        PULL_REFRESH,
        PULL_REFRESH_PREPARE
    }

    // Filled by PtrLoadingHeaderLottie$$Injector while the superclass builds the view, so they have
    // no initialisers here.
    public View headerContainer;
    public ImageView amazeImage;
    public TextView pullRefreshText;
    public RelativeLayout animationContainer;
    public ViewStub animationViewRootStub;

    /**
     * Stays null until the first refresh begins, because loadingView() inflates it on demand;
     * reset and completion only touch it if it exists.
     */
    public LottieAnimationView loadingView;
    public PtrFrameLayout frameLayout;
    public PullType pullType;
    public String pullText;
    /**
     * Non-null while a tip is pending. onUIRefreshPrepare and onUIReset clear it, which hands the
     * text back to the pull prompts.
     */
    public String tipsText;
    /**
     * Only set by setPrivacyTipsText; setTipsText and onUIReset drop it, so a plain tip is never
     * clickable.
     */
    public PrivacyTipsListener privacyTipsListener;
    public boolean useImmersiveMode;
    public boolean keepContent;

    public PtrLoadingHeaderLottie(Context context) {
        this(context, null, PullType.PULL_REFRESH, "", false);
    }

    public PtrLoadingHeaderLottie(Context context, PtrFrameLayout frameLayout, PullType type, String text,
                                  boolean keepContent) {
        super(context);
        this.frameLayout = frameLayout;
        this.pullType = type == null ? PullType.PULL_REFRESH : type;
        this.pullText = text;
        this.keepContent = keepContent;
        // Shows the pull prompt only if the superclass has already set pullRefreshText; otherwise
        // nothing happens here.
        showPullText();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ptr_loading_header_lottie;
    }

    @Override
    public void onApplyData() {
        // the header shows no data item
    }

    @Override
    public void setHeaderBg(int headerBg) {
        if (headerContainer != null) {
            headerContainer.setBackgroundResource(headerBg);
        }
    }

    @Override
    public void setUseImmersiveMode(boolean useImmersiveMode) {
        this.useImmersiveMode = useImmersiveMode;
        if (pullRefreshText != null) {
            pullRefreshText.setTextColor(getResources().getColor(useImmersiveMode
                    ? R.color.ptr_header_text_immersive : R.color.ptr_header_text));
        }
    }

    @Override
    public void setKeepContent(boolean keepContent) {
        this.keepContent = keepContent;
    }

    @Override
    public void setPrivacyTipsText(String text, PrivacyTipsListener listener) {
        tipsText = text;
        privacyTipsListener = listener;
        showTips();
    }

    @Override
    public void setTipsText(String text) {
        tipsText = text;
        privacyTipsListener = null;
        showTips();
    }

    @Override
    public ImageView getAmazeParent() {
        return amazeImage;
    }

    /**
     * Writes tipsText into the pull text. With a listener the text becomes tappable; without one,
     * the click listener is removed and clickable is turned off, so an earlier privacy tip cannot
     * still fire.
     */
    private void showTips() {
        if (pullRefreshText == null) {
            return;
        }
        pullRefreshText.setVisibility(View.VISIBLE);
        pullRefreshText.setText(tipsText);
        if (privacyTipsListener != null) {
            pullRefreshText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because onUIReset can clear the listener after
                    // this click handler was installed.
                    if (privacyTipsListener != null) {
                        privacyTipsListener.onClick();
                    }
                }
            });
        } else {
            pullRefreshText.setOnClickListener(null);
            pullRefreshText.setClickable(false);
        }
    }

    private void showPullText() {
        if (pullRefreshText != null) {
            pullRefreshText.setVisibility(View.VISIBLE);
            // The callers' text is a key ("live_index_channel"), not words: the header shows its own.
            pullRefreshText.setText(R.string.ptr_pull_to_refresh);
        }
    }

    /**
     * Inflates the stub once and caches the result; returns null if the stub was never set. The
     * animation is set to INFINITE repeats so it loops until it is cancelled.
     */
    private LottieAnimationView loadingView() {
        if (loadingView == null && animationViewRootStub != null) {
            View inflated = animationViewRootStub.inflate();
            loadingView = inflated.findViewById(R.id.ptr_loading_lottie);
            loadingView.setAnimation(R.raw.ptr_loading);
            loadingView.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
        }
        return loadingView;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reads the field rather than calling loadingView(), so a reset before any refresh does
        // not inflate the stub.
        LottieAnimationView view = loadingView;
        if (view != null) {
            view.cancelAnimation();
            view.setVisibility(View.GONE);
        }
        tipsText = null;
        privacyTipsListener = null;
        showPullText();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        tipsText = null;
        showPullText();
        // Posted on every refresh start, after the tip has been cleared and the pull prompt
        // restored.
        EventBus.getDefault().post(new TabParamBuilder().setType(EVENT_PULL_REFRESH).setObj(PullType.PULL_REFRESH_PREPARE));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (pullRefreshText != null) {
            pullRefreshText.setText(R.string.ptr_refreshing);
        }
        LottieAnimationView view = loadingView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.playAnimation();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        LottieAnimationView view = loadingView;
        if (view != null) {
            view.cancelAnimation();
            view.setVisibility(View.GONE);
        }
        // A tip set while the refresh ran takes the place of the completion message; showTips also
        // installs or removes its click handling.
        if (tipsText != null) {
            showTips();
        } else if (pullRefreshText != null) {
            pullRefreshText.setText(R.string.ptr_refresh_complete);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only acts while the status is PTR_STATUS_PREPARE, and never while a tip is showing, so a
        // tip is not overwritten by pull prompts.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || pullRefreshText == null || tipsText != null) {
            return;
        }
        // With offsetToRefresh 120: at posY 130 with the finger down the release prompt shows; at
        // posY 100, or once the finger lifts, the pull prompt comes back.
        boolean overRefreshLine = indicator.getCurrentPosY() >= indicator.getOffsetToRefresh();
        if (isUnderTouch && overRefreshLine) {
            pullRefreshText.setText(R.string.ptr_release_to_refresh);
        } else {
            showPullText();
        }
    }
}
