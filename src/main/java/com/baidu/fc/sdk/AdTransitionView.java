/*
 * Runs a strip under an ad through three states: begin (collapsed to zero height), mid (full
 * height, light background, red text) and final (red background, white text). bind stores the
 * model as the view tag, builds an operator holder (check button, market button or download
 * holder), positions it and restores the model's saved state. scheduleAdvance then starts a 200 ms
 * Handler tick that adds to elapsedTime and compares it with each transition's delay. State is
 * written both to the transitionState field and to model.mOperator.transitionState, so a reused
 * view bound to another model resumes that model's state. Download and install callbacks rewrite
 * the subtitle by substituting the {{DOWNLOAD_STATUS}} placeholder and resize a progress bar.
 */
package com.baidu.fc.sdk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.resources.R;

import java.lang.ref.WeakReference;

public class AdTransitionView extends RelativeLayout {

    /**
     * 过场态的三个状态
     */
    enum TransitionState {
        BEGIN_STATE,        // 起始态
        MID_STATE,          // 中间态
        FINAL_STATE         // 终态
    }

    /**
     * DEFAULT and ACTIVE are the start and end background colours of the final-state animation;
     * MID and FINAL are the start and end text colours.
     */
    public static final int DEFAULT_BACKGROUND_COLOR = Color.argb(255, 0xf3, 0xf3, 0xf3);
    public static final int ACTIVE_BACKGROUND_COLOR = Color.argb(255, 0xff, 0x5d, 0x5d);
    public static final int MID_TEXT_COLOR = Color.argb(255, 0xff, 0x41, 0x41);
    public static final int FINAL_TEXT_COLOR = Color.argb(255, 0xff, 0xff, 0xff);
    /**
     * Read once at construction; progress bar widths are fractions of the screen width, not of
     * this view's width.
     */
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public Context mContext;
    /**
     * Null until the first enter* call, so the first state applied always passes the equality
     * guards in the enter* methods.
     */
    public TransitionState transitionState;
    public RelativeLayout mRootView;                   // 布局的根容器
    public View buttonContainer;                       // 按钮所在的容器布局
    public ImageView rightArrowIcon;                   // 过场中的右箭头
    public TextView subTitle;                          // 副标题
    public BaseHolder operatorViewHolder;              // 按钮或下载的视图Holder
    public TransitionListener operatorView;            // 响应过场颜色和图标变化的操作视图
    /**
     * Created lazily in scheduleAdvance and set back to null by stopTimer.
     */
    public Handler handler;                            // 计时的handler
    /**
     * Milliseconds since the last scheduleAdvance, advanced by 200 on each tick.
     */
    public long elapsedTime = 0;                       // 计时
    /**
     * Stops scheduleAdvance from restarting the count while ticks are pending.
     */
    public boolean timerRunning = false;               // 是否已经开启计时
    public View progressView;                          // 下载的进度条
    /**
     * Kept so that a progress bar reused on a later bind gets back the visibility last set by
     * setProgressWidth.
     */
    public boolean progressVisible = false;            // 进度条是否显示
    // 下载进度变化和安装状态变化的监听
    public final AdTransitionDownloadView.OnDownloadStatusChangedListener downloadStatusListener = new AdTransitionDownloadView.OnDownloadStatusChangedListener() {
        @Override
        public void onStatusChanged(AdDownload download) {
            // The model comes from the tag set in bind; the listener only has meaning after a
            // bind.
            AdBaseModel model = (AdBaseModel) getTag();
            if (!download.adId.equals(model.mId)) {
                // 如果不等说明下载推广与当前过场视图无关
                return;
            }
            // Each status swaps the {{DOWNLOAD_STATUS}} placeholder for an action label; for
            // example, a subtitle of "{{DOWNLOAD_STATUS}} now" becomes the install label plus "
            // now" once the download succeeds.
            AdDownloadExtra.STATUS status = download.extra.getStatus();
            switch (status) {
                case STATUS_SUCCESS:
                    // A finished download hides the bar; visible=false leaves its width unchanged.
                    setProgressWidth(100, false);
                    updateSubTitle(model.mOperator.subTitle.replace("{{DOWNLOAD_STATUS}}",
                            getStringResource(R.string.ad_button_install_simple)), model);
                    break;
                case STATUS_DOWNLOADING:
                    // Starting a download jumps straight to the final state with the colour
                    // animation, whatever the timer has reached; the guard in enterFinalState
                    // makes later progress events do nothing here.
                    enterFinalState(true, model);
                    // While downloading, a placeholder subtitle is replaced as a whole by the
                    // downloading text rather than substituted.
                    if (model.mOperator.subTitle.contains("{{DOWNLOAD_STATUS}}")) {
                        updateSubTitle(getStringResource(R.string.ad_button_transition_downloading), model);
                    } else {
                        updateSubTitle(model.mOperator.subTitle, model);
                    }
                    // For example, 45 percent on a 1080 px screen gives a bar 486 px wide.
                    setProgressWidth(download.extra.getPercent(), true);
                    break;
                case STATUS_PAUSED:
                    updateSubTitle(model.mOperator.subTitle.replace("{{DOWNLOAD_STATUS}}",
                            getStringResource(R.string.ad_button_download)), model);
                    break;
                case STATUS_INSTALL_SUCCESS:
                    setProgressWidth(100, false);
                    updateSubTitle(model.mOperator.subTitle.replace("{{DOWNLOAD_STATUS}}",
                            getStringResource(R.string.ad_button_open_simple)), model);
                    break;
                case STATUS_NONE:
                    // The percent of 0 has no effect because the bar is only hidden.
                    setProgressWidth(0, false);
                    updateSubTitle(model.mOperator.subTitle.replace("{{DOWNLOAD_STATUS}}",
                            getStringResource(R.string.ad_button_download)), model);
                    break;
            }
        }
    };

    // 市场下载按钮安装状态变化的监听
    public final TransitionMarketButtonHolder.InstallStateListener operatorCheckListener = new TransitionMarketButtonHolder.InstallStateListener() {
        @Override
        public void onInstalledChanged(boolean installed) {
            // Only the placeholder is replaced, with the open label when the app is installed and
            // the download label otherwise.
            AdBaseModel model = (AdBaseModel) getTag();
            String keyword;
            if (installed) {
                keyword = getStringResource(R.string.ad_button_open_simple);
            } else {
                keyword = getStringResource(R.string.ad_button_download);
            }
            updateSubTitle(model.mOperator.subTitle.replace("{{DOWNLOAD_STATUS}}", keyword), model);
        }
    };

    public AdTransitionView(Context context) {
        this(context, null);
    }

    public AdTransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs in every constructor, so the child views exist before any bind.
        initViews(context);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void initViews(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // mRootView is this view itself; its layout params come from the parent and are cast to
        // RelativeLayout.LayoutParams, so the parent must be a RelativeLayout.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.ad_transition_layout, this);
        rightArrowIcon = (ImageView) mRootView.findViewById(R.id.transition_right_arrow_icon);
        subTitle = (TextView) mRootView.findViewById(R.id.transition_sub_title);
    }

    /**
     * 绑定数据
     *
     * @param model
     */
    public void bind(AdBaseModel model) {
        // A model without operator data or transitions is ignored, and the previous tag and
        // content stay as they were.
        if (isInvalid(model)) return;
        // The tag must be set first because updateSubTitle, the listeners and the timer all read
        // the model from it.
        setTag(model);
        // setupOperator must run before layoutForSide, which reads buttonContainer's layout
        // params.
        setupOperator(model);
        layoutForSide(hasSubTitle(model), model);
        // 设置过场元素的状态
        applyState(model.mOperator.transitionState, model);
    }

    /**
     * 有副标题时隐藏右箭头，按钮靠右
     * 没有副标题时显示右箭头，按钮靠左
     *
     * @param hasSub
     * @param model
     */
    private void layoutForSide(boolean hasSub, AdBaseModel model) {
        RelativeLayout.LayoutParams btnLayoutParams = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
        if (hasSub) {
            rightArrowIcon.setVisibility(GONE);
            // Each side removes the opposite rule, because a reused view keeps the rules from the
            // previous binding.
            btnLayoutParams.removeRule(ALIGN_PARENT_LEFT);
            btnLayoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
            btnLayoutParams.rightMargin = getDimensionPixel(R.dimen.transition_left_and_right_margin);
            // Only check-type models get their subtitle here; the market and download types set
            // theirs through their listeners.
            if (model.isOperatorCheck()) {
                updateSubTitle(model.mOperator.subTitle, model);
            }
        } else {
            rightArrowIcon.setVisibility(VISIBLE);
            btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
            btnLayoutParams.removeRule(ALIGN_PARENT_RIGHT);
            btnLayoutParams.leftMargin = getDimensionPixel(R.dimen.transition_left_and_right_margin);
        }
    }

    /**
     * 初始化按钮或者下载布局
     *
     * @param model
     */
    private void setupOperator(AdBaseModel model) {
        // Without an operator the container is hidden and the reference is dropped.
        if (!model.hasOperator) {
            if (buttonContainer != null) {
                buttonContainer.setVisibility(GONE);
                buttonContainer = null;
            }
            return;
        }

        // A reused container is emptied so the new holder does not sit beside the old holder's
        // views; on first use the ViewStub is inflated.
        if (buttonContainer != null) {
            ((RelativeLayout) buttonContainer).removeAllViews();
        } else {
            buttonContainer = ((ViewStub) mRootView.findViewById(R.id.transition_btn_container)).inflate();
        }

        // The old market holder's install listener is detached so it can no longer rewrite this
        // view's subtitle.
        if (operatorViewHolder instanceof TransitionMarketButtonHolder) {
            ((TransitionMarketButtonHolder) operatorViewHolder).setInstallListener(null);
        }

        // 检测类或市场下载类推广
        if (model.isOperatorCheck() || model.isMarketDownload()) {
            if (model.isOperatorCheck()) {
                operatorViewHolder = new TransitionButtonHolder(mContext, buttonContainer, Als.Page.VIDEO_LIST.value);
            } else {
                operatorViewHolder = new TransitionMarketButtonHolder(mContext, buttonContainer, Als.Page.VIDEO_LIST.value);
                ((TransitionMarketButtonHolder) operatorViewHolder).setInstallListener(operatorCheckListener);
            }

            // Each holder created here is cast to TransitionListener, which receives the colour
            // and icon changes.
            operatorView = (TransitionListener) operatorViewHolder;
            operatorViewHolder.bind(mContext, model);
            // Check and market types have no progress bar, so one left from a download binding is
            // removed.
            if (progressView != null) {
                mRootView.removeView(progressView);
                progressView = null;
            }

            if (hasSubTitle(model)) {
                subTitle.setVisibility(VISIBLE);
            } else {
                subTitle.setVisibility(GONE);
            }
        } else if (model.isOperatorDownload()) {
            operatorViewHolder = new TransitionDownloadHolder(mContext, buttonContainer, Als.Page.VIDEO_LIST.value);
            ((TransitionDownloadHolder) operatorViewHolder).setOnDownloadStatusChangedListener(downloadStatusListener);
            operatorViewHolder.bind(mContext, model);
            operatorView = (TransitionListener) operatorViewHolder;
            // The progress view is created once and reused across download bindings.
            if (progressView == null) {
                progressView = createProgressView();
            }
            progressView.setVisibility(progressVisible ? VISIBLE : GONE);
        }
        // If the view is already in the mid or final state from an earlier binding, the enter*
        // guards will skip the repaint, so the new holder gets that state's colours and icon here.
        if (operatorView != null && transitionState == TransitionState.MID_STATE) {
            subTitle.setTextColor(MID_TEXT_COLOR);
            operatorView.onTransitionProgress(MID_TEXT_COLOR);
            operatorView.onTransition(model.mOperator.transitions[1].icon, TransitionState.MID_STATE);
        } else if (operatorView != null && transitionState == TransitionState.FINAL_STATE) {
            subTitle.setTextColor(FINAL_TEXT_COLOR);
            operatorView.onTransitionProgress(FINAL_TEXT_COLOR);
            operatorView.onTransition(model.mOperator.transitions[2].icon, TransitionState.FINAL_STATE);
        }
    }

    /**
     * 设置按钮的监听
     *
     * @param listener
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        // Does nothing until bind has created a holder, so call it after bind.
        if (operatorViewHolder != null) {
            operatorViewHolder.setButtonClickListener(listener);
        }
    }

    /**
     * 应用过场状态
     *
     * @param state
     */
    private void applyState(TransitionState state, AdBaseModel model) {
        setVisibility(VISIBLE);
        if (state == TransitionState.BEGIN_STATE) {
            enterBeginState(model);
        } else if (state == TransitionState.MID_STATE) {
            enterMidState(false, model);
        } else if (state == TransitionState.FINAL_STATE) {
            enterFinalState(false, model);
        }
    }

    /**
     * 进入开始态
     *
     * @param model
     */
    private void enterBeginState(AdBaseModel model) {
        // Collapsing to zero height hides the strip while keeping it VISIBLE; the height is set on
        // this view's own layout params.
        if (transitionState == TransitionState.BEGIN_STATE) return;
        RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        rootLayoutParams.height = 0;
        requestLayout();
        transitionState = TransitionState.BEGIN_STATE;
        model.mOperator.transitionState = TransitionState.BEGIN_STATE;
    }

    /**
     * 进入中间态
     *
     * @param animation
     * @param model
     */
    private void enterMidState(boolean animation, AdBaseModel model) {
        // animation is true only when the timer advances; bind restores the mid state without
        // animation.
        if (transitionState == TransitionState.MID_STATE) return;
        // 如果要使用动画则设置动画
        if (animation) {
            animateHeight(model);
        } else {
            resetHeight();
        }
        mRootView.setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
        rightArrowIcon.setImageResource(R.drawable.arrow_right_pink);
        // transitions[1] holds the mid-state icon and duration, and transitions[2] the final-state
        // ones; transitions[0] only supplies the begin delay.
        operatorView.onTransitionProgress(MID_TEXT_COLOR);
        operatorView.onTransition(model.mOperator.transitions[1].icon, TransitionState.MID_STATE);
        if (hasSubTitle(model)) {
            subTitle.setTextColor(MID_TEXT_COLOR);
        }
        transitionState = TransitionState.MID_STATE;
        model.mOperator.transitionState = TransitionState.MID_STATE;
    }

    /**
     * 进入结束态
     *
     * @param animation
     * @param model
     */
    private void enterFinalState(boolean animation, AdBaseModel model) {
        // animation is true from the timer and from a download start, false when bind restores the
        // state.
        if (transitionState == TransitionState.FINAL_STATE) return;
        if (animation) {
            animateColorTransition(model);
        } else {
            showFinalStateImmediately(model);
        }
        rightArrowIcon.setImageResource(R.drawable.arrow_right_white);
        operatorView.onTransition(model.mOperator.transitions[2].icon, TransitionState.FINAL_STATE);
        transitionState = TransitionState.FINAL_STATE;
        model.mOperator.transitionState = TransitionState.FINAL_STATE;
    }

    private void resetHeight() {
        RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        // Sets the height at once, without animation, to the same target height that animateHeight
        // uses.
        rootLayoutParams.height = getDimensionPixel(R.dimen.transition_height);
        requestLayout();
    }

    /**
     * 高度动画改变
     *
     * @param model
     */
    private void animateHeight(AdBaseModel model) {
        final RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        // Animates from the current height, 0 after the begin state, to transition_height over
        // transitions[1].duration, requesting layout on every frame.
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(rootLayoutParams.height,
                getDimensionPixel(R.dimen.transition_height)).setDuration(model.mOperator.transitions[1].duration);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rootLayoutParams.height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 高度动画结束后重新开启计时
                scheduleAdvance();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        heightAnimator.start();
    }

    /**
     * 立即设置完成态
     *
     * @param model
     */
    private void showFinalStateImmediately(AdBaseModel model) {
        RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        // Sets the final height, background and text colours in one layout pass, so no animation
        // frames are needed.
        rootLayoutParams.height = getDimensionPixel(R.dimen.transition_height);
        mRootView.setBackgroundColor(ACTIVE_BACKGROUND_COLOR);
        operatorView.onTransitionProgress(FINAL_TEXT_COLOR);
        if (hasSubTitle(model)) {
            subTitle.setTextColor(FINAL_TEXT_COLOR);
        }
        requestLayout();
    }

    /**
     * 颜色转变动画
     *
     * @param model
     */
    private void animateColorTransition(final AdBaseModel model) {
        RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        // The height is set without a separate requestLayout; the background changes on each frame
        // of the animation.
        rootLayoutParams.height = getDimensionPixel(R.dimen.transition_height);
        final ValueAnimator colorAnimator = ValueAnimator.ofFloat(0, 1).setDuration(model.mOperator.transitions[2].duration);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction runs from 0 to 1, so the background goes from DEFAULT to
                // ACTIVE and the text from MID to FINAL.
                int color = ViewUtils2.blendColor((Float) animation.getAnimatedValue(),
                        DEFAULT_BACKGROUND_COLOR, ACTIVE_BACKGROUND_COLOR);
                mRootView.setBackgroundColor(color);
                int textColor = ViewUtils2.blendColor((Float) animation.getAnimatedValue(),
                        MID_TEXT_COLOR, FINAL_TEXT_COLOR);
                if (operatorView != null) {
                    operatorView.onTransitionProgress(textColor);
                }
                if (hasSubTitle(model)) {
                    subTitle.setTextColor(textColor);
                }
            }
        });
        colorAnimator.start();
    }

    /**
     * 开启计时
     */
    public void scheduleAdvance() {
        // The order of the checks matters: a running timer is left alone, invalid models never
        // tick, and a final-state model tears the timer down instead of starting it.
        final AdBaseModel model = (AdBaseModel) getTag();
        if (timerRunning) return;
        if (isInvalid(model)) return;
        if (model.mOperator.transitionState == TransitionState.FINAL_STATE) {
            // 当前如果是最终态则不需要开启计时器
            stopTimer();
            return;
        }
        if (handler == null) {
            handler = new TransitionHandler(this);
        }
        // Any queued tick is removed before posting, so only one message chain is running; the
        // first tick comes 200 ms later with elapsedTime at 0.
        handler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 1;
        elapsedTime = 0;
        handler.sendMessageDelayed(message, 200);
        timerRunning = true;
    }

    /**
     * 停止计时
     */
    public void stopPendingTick() {
        // Cancels pending ticks but keeps the handler, so scheduleAdvance can resume after the
        // height animation.
        if (handler != null) {
            handler.removeMessages(1);
            timerRunning = false;
        }
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Also drops the handler; the next scheduleAdvance creates a new one.
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
            timerRunning = false;
        }
    }

    /**
     * 每次计时的回调
     */
    private void advanceOnTick() {
        AdBaseModel model = (AdBaseModel) getTag();
        // The state is read from the model rather than the field, matching what bind restored for
        // the current tag.
        TransitionState curState = model.mOperator.transitionState;
        switch (curState) {
            case BEGIN_STATE:
                advanceFromBegin(model);
                break;
            case MID_STATE:
                advanceFromMid(model);
                break;
            case FINAL_STATE:
                stopTimer();
                break;
        }
    }

    /**
     * 从起始态计时完成
     *
     * @param model
     */
    private void advanceFromBegin(AdBaseModel model) {
        // elapsedTime is raised before this runs, so a delay of 1000 is met on the fifth tick,
        // 1000 ms after scheduleAdvance.
        if (elapsedTime >= model.mOperator.transitions[0].delay) {
            if (model.mOperator.transitionState == TransitionState.BEGIN_STATE) {
                enterMidState(true, model);
                // 等待动画完成
                stopPendingTick();
            }
        }
    }

    /**
     * 从中间态计时完成
     *
     * @param model
     */
    private void advanceFromMid(AdBaseModel model) {
        // elapsedTime was reset when the height animation ended, so this delay is counted from the
        // end of the animation, not from bind.
        if (elapsedTime >= model.mOperator.transitions[1].delay) {
            if (model.mOperator.transitionState == TransitionState.MID_STATE) {
                enterFinalState(true, model);
                stopTimer();
            }
        }
    }

    private int getDimensionPixel(int ResId) {
        // getDimension returns a float in pixels; the cast truncates it.
        return (int) getResources().getDimension(ResId);
    }

    private String getStringResource(int StringRedId) {
        return getResources().getString(StringRedId);
    }

    private boolean hasSubTitle(AdBaseModel model) {
        return !TextUtils.isEmpty(model.mOperator.subTitle);
    }

    private boolean isInvalid(AdBaseModel model) {
        // Both checks are needed because the enter* methods and the ticks index into the
        // transitions array.
        return model.mOperator == null || model.mOperator.transitions == null;
    }

    /**
     * 设置下载的进度
     *
     * @param percent
     * @param visible
     */
    private void setProgressWidth(int percent, boolean visible) {
        if (progressView == null) return;
        if (visible) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
            // The ratio is capped at 1, so a percent of 150 gives the full screen width; negative
            // percents are not clamped.
            layoutParams.width = (int) (screenWidth * Math.min(1, (double)percent / 100));
            progressView.requestLayout();
            progressView.setVisibility(VISIBLE);
        } else {
            progressView.setVisibility(GONE);
        }
        // Recorded even when the view is null-free but hidden, so setupOperator can restore it on
        // the next download bind.
        this.progressVisible = visible;
    }

    /**
     * 更新副标题
     *
     * @param text
     * @param model
     */
    private void updateSubTitle(String text, AdBaseModel model) {
        // Before its first layout the container's left edge is unknown, so the text is applied
        // again after that layout.
        if (hasSubTitle(model) && buttonContainer != null && buttonContainer.getWidth() == 0) {
            // The container has not been laid out yet, so the subtitle is set after its layout.
            final String pendingText = text;
            final AdBaseModel pendingModel = model;
            buttonContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself after one call, and it only applies the text if
                    // the container and the tagged model are still the same, so text for an
                    // earlier model is dropped.
                    v.removeOnLayoutChangeListener(this);
                    if (v == buttonContainer && getTag() == pendingModel) {
                        updateSubTitle(pendingText, pendingModel);
                    }
                }
            });
            subTitle.setVisibility(VISIBLE);
        } else if (hasSubTitle(model)) {
            // The subtitle may fill the space left of the button; for example, a left edge of 700,
            // a margin of 30 and an interval of 20 give a limit of 650 px.
            int maxWidth = buttonContainer.getLeft() - getDimensionPixel(R.dimen.transition_left_and_right_margin)
                    - getDimensionPixel(R.dimen.transition_sub_title_right_interval);
            subTitle.setText(ViewUtils2.ellipsizeText(text, null, maxWidth, subTitle.getPaint()));
            subTitle.setVisibility(VISIBLE);
        } else {
            subTitle.setVisibility(GONE);
        }
    }

    /**
     * 创建进度条
     *
     * @return
     */
    private View createProgressView() {
        View view = new View(mContext);
        // Starts with zero width and the parent's full height; setProgressWidth sets the width
        // later.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        view.setBackgroundResource(R.color.ad_transition_download_background);
        // Index -1 adds the bar after the other children, so it is drawn above them.
        mRootView.addView(view, -1, layoutParams);
        return view;
    }

    /**
     * Holds the view only through a weak reference, so queued messages do not keep it alive; ticks
     * stop quietly once it has been collected.
     */
    private static class TransitionHandler extends Handler {

        public WeakReference<AdTransitionView> mReference;

        public TransitionHandler(AdTransitionView view) {
            mReference = new WeakReference<AdTransitionView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AdTransitionView view = mReference.get();
            if (view == null) return;
            if (msg.what == 1) {
                // The next tick is queued before advanceOnTick runs, so the state handlers can
                // cancel it with stopPendingTick or stopTimer.
                view.elapsedTime += 200;
                Message message = Message.obtain();
                message.what = 1;
                sendMessageDelayed(message, 200);
                view.advanceOnTick();
            }
        }
    }

    /**
     * Exposes the inner views for callers; they are null until initViews or bind has set them.
     */
    public ImageView getRightArrowIcon() {
        return rightArrowIcon;
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    public BaseHolder getOperatorViewHolder() {
        return operatorViewHolder;
    }
}
