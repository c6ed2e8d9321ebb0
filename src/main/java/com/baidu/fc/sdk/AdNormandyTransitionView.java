/*
 * Shows a transition card under an ad that a timer steps through four states: zero height,
 * expanded with mid-state button colours, final button colours, then a pulse of the operator
 * button. bindModel tags the view with the model, builds the operator, icon, content and click
 * handling, jumps without animation to the state saved on the model, and registers for events.
 * Event 18 calls scheduleUpdate, which starts a 200 ms TransitionHandler tick; each tick adds 200
 * to elapsedTime, and dispatchState compares it with the current stage's delay in transitions[] to
 * advance with animation. The state is kept both in this view and on the model, so a rebound view
 * resumes where it stopped.
 */
package com.baidu.fc.sdk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.util.ViewStyler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class AdNormandyTransitionView extends RelativeLayout {

    /**
     * Static, so every card shares one loader for icons.
     */
    public static final ImageLoader imageLoader = ImageLoader.instance.get();

    /**
     * The int value gives the states an order, which dispatchState uses to test for any state past
     * STATE_ONE.
     */
    public enum NormandyTransitionState {
        STATE_ONE(1), STATE_TWO(2), STATE_THREE(3), STATE_FOUR(4);

        public final int value;

        NormandyTransitionState(int value) {
            this.value = value;
        }
    }

    public Context mContext;
    public Handler updateHandler;
    /**
     * Milliseconds since the last scheduleUpdate, grown in 200 ms steps by handler ticks and
     * compared with transitions[i].delay.
     */
    public long elapsedTime = 0L;
    /**
     * True while a tick chain is running, so that repeated scheduleUpdate calls do not reset the
     * clock. It is cleared by cancelPendingUpdate and releaseHandler.
     */
    public boolean updatePending = false;
    public ListenerRegistry.Listener eventListener;

    /**
     * When false, the next handler tick releases the handler and the sequence stops;
     * scheduleUpdate(true) turns it back on.
     */
    public boolean animationOpen = true;
    public RelativeLayout mRootView;
    public ImageView iconView;
    public RelativeLayout contentView;
    public View operatorContainer;
    public BaseHolder operatorHolder;
    public PageListener operatorButton;

    /**
     * The state this view last showed, or null before the first show. Each showState method
     * returns early when it already matches its target.
     */
    public NormandyTransitionState transitionState;

    public AdNormandyTransitionView(Context context) {
        this(context, null);
    }

    public AdNormandyTransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdNormandyTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListener();
    }

    private void initViews(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view passed as root, inflate attaches the layout here and returns this view.
        // mRootView's layout params are therefore the params this view gets from its parent, and
        // the later casts expect RelativeLayout params.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.ad_normandy_transition_layout, this);

        mRootView.setBackgroundColor(Color.argb(255, 247, 247, 247));

        iconView = (ImageView) mRootView.findViewById(R.id.normandy_transition_img);
        contentView = (RelativeLayout) mRootView.findViewById(R.id.normandy_transition_content);
    }

    public void bindModel(AdBaseModel baseModel) {
        // Returns before setTag, so a model without a transition binds nothing and registers no
        // listener.
        if (baseModel.mAdNormandyModel == null || baseModel.mAdNormandyModel.isNoTransition()) {
            return;
        }

        // The tag identifies the bound model. The icon callback compares it to drop stale bitmaps,
        // and scheduleUpdate, dispatchState and downloadListener read it.
        setTag(baseModel);
        // The operator must be built before the content, because setupContent hands operatorHolder
        // to NormandyContentView.
        setupOperator(baseModel);
        setupIcon(baseModel);
        setupContent(baseModel);
        setupClick(baseModel);

        // The non-animated show methods let a recycled view jump straight to the saved state. If
        // this view already shows that state, nothing is redrawn.
        applyState(baseModel.mAdNormandyModel.transitionState, baseModel);
        applySkin();

        // registerListener first removes any earlier listener, so a view that is rebound keeps a
        // single registration.
        registerListener();

        ViewUtils2.bindTouchListener(mRootView);
    }

    private void applySkin() {
        ViewStyler.setBackgroundColorRes(mContext, mRootView, R.color.ad_color_bg6);
    }

    private void setupOperator(AdBaseModel baseModel) {
        if (!baseModel.hasOperator) {
            if (operatorContainer != null) {
                operatorContainer.setVisibility(GONE);
            }
            return;
        }

        // On rebind the existing container is cleared and shown again. Otherwise the ViewStub is
        // inflated, which replaces the stub, so this branch runs once per view.
        if (operatorContainer != null) {
            ((RelativeLayout) operatorContainer).removeAllViews();
            operatorContainer.setVisibility(VISIBLE);
        } else {
            ViewStub buttonStub = (ViewStub) mRootView.findViewById(R.id.normandy_transition_btn_container);
            operatorContainer = buttonStub.inflate();
        }

        // The old download holder is detached from downloadListener before it is replaced, so its
        // updates stop driving this card's state.
        if (operatorHolder instanceof DownloadButtonHolder) {
            ((DownloadButtonHolder) operatorHolder).setDownloadListener((DownloadButtonHolder.DownloadListener2) null);
        }
        // Only the operator-download holder is wired to downloadListener, so only its download
        // progress can force STATE_FOUR.
        if (baseModel.isMarketDownload()) {
            operatorHolder = new DownloadViewHolder(mContext, operatorContainer, Als.Page.VIDEOLIST_LAYER.value);
        } else if (baseModel.isOperatorDownload()) {
            operatorHolder = new DownloadButtonHolder(mContext, operatorContainer, Als.Page.VIDEOLIST_LAYER.value);
            ((DownloadButtonHolder) operatorHolder).setDownloadListener(downloadListener);
        } else if (baseModel.isOperatorCheck()) {
            operatorHolder = new CommandButtonHolder(mContext, operatorContainer, Als.Page.VIDEOLIST_LAYER.value);
        }
        if (operatorHolder != null) {
            operatorHolder.bind(mContext, baseModel);
            operatorButton = (PageListener) operatorHolder;
        }
        // A newly built holder starts with its own colours, so it is brought in line with the
        // current state; STATE_ONE keeps the holder's defaults.
        if (operatorButton != null && transitionState == NormandyTransitionState.STATE_TWO) {
            operatorButton.onPageStart(getColorRes(R.color.mid_state_button_text));
            operatorButton.onPageEnd(getColorRes(R.color.ad_color_bg3));
        } else if (operatorButton != null && (transitionState == NormandyTransitionState.STATE_THREE
                || transitionState == NormandyTransitionState.STATE_FOUR)) {
            operatorButton.onPageStart(getColorRes(R.color.final_state_button_text));
            operatorButton.onPageEnd(getColorRes(R.color.final_state_button_background));
        }
    }

    private void setupContent(AdBaseModel baseModel) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // Content width is the display width minus fixed gaps. For example, a 1080 px display with
        // those dimens at 216, 48 and 36 px gives 1080-216-48-72 = 744. With a valid icon, the
        // icon width and dimen_8dp are also subtracted.
        int width = DensityUtils.getDisplayWidth(mContext) - getDimensionPixel(R.dimen.dimen_72dp) - getDimensionPixel(R.dimen.dimen_16dp) -
                getDimensionPixel(R.dimen.dimen_12dp) * 2;
        if (hasValidIcon(baseModel)) {
            width = (int) (width - getDimensionPixel(R.dimen.normandy_icon_height) * baseModel.mAdNormandyModel.iconScale) -
                    getDimensionPixel(R.dimen.dimen_8dp);
        }
        lp.width = width;
        contentView.requestLayout();

        AdEventListener eventListener = null;
        // mType chooses the content holder: 2 is NormandyContentView with the operator holder, 3
        // is shop, 1 is download. Any other value leaves the content unfilled. The chosen holder
        // receives the model through onAdClicked.
        if (baseModel.mAdNormandyModel.mType == 2) {
            eventListener = new NormandyContentView(mContext, contentView, operatorHolder, false);
        } else if (baseModel.mAdNormandyModel.mType == 3) {
            eventListener = new NormandyShopContentHolder(mContext, contentView, false);
        } else if (baseModel.mAdNormandyModel.mType == 1) {
            eventListener = new NormandyDownloadContentHolder(mContext, contentView, false);
        }
        if (eventListener != null) {
            eventListener.onAdClicked(baseModel);
        }
    }

    private void setupIcon(final AdBaseModel baseModel) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();

        // Without a valid icon, the icon gets zero width and only the dimen_4dp margin remains.
        if (!hasValidIcon(baseModel)) {
            lp.width = 0;
            lp.leftMargin = getDimensionPixel(R.dimen.dimen_4dp);
            return;
        }

        lp.height = getDimensionPixel(R.dimen.normandy_icon_height);
        // Width is height times iconScale; for example, a 120 px height at scale 1.5 gives 180 px.
        lp.width = (int) (lp.height * baseModel.mAdNormandyModel.iconScale);
        lp.leftMargin = getDimensionPixel(R.dimen.dimen_12dp);

        imageLoader.loadBitmap(baseModel.mAdNormandyModel.mIcon, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                // The bitmap may arrive after the view was rebound to another model, so a tag
                // mismatch discards it.
                if (getTag() != baseModel) {
                    return;
                }
                if (bitmap != null) {
                    iconView.setImageBitmap(bitmap);
                } else {
                    iconView.setImageResource(R.drawable.normandy_icon_error_placeholder);
                }
            }
        });
    }

    private void setupClick(final AdBaseModel baseModel) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventReporter reporter = new AdEventReporter(baseModel);
                // Taps on the icon are reported as AVATAR and taps anywhere else on the card as
                // HOTAREA, both with the model's current state, before the charge URL and the
                // jump.
                if (v.getId() == R.id.normandy_transition_img) {
                    reporter.reportNormandyClick(Als.Area.AVATAR,
                            baseModel.mAdNormandyModel.transitionState);
                } else {
                    reporter.reportNormandyClick(Als.Area.HOTAREA,
                            baseModel.mAdNormandyModel.transitionState);
                }
                reporter.openCommonChargeUrl();
                reporter.jumpWithNormandyUrl(mContext);

                ViewUtils2.reportDownloadStatus(baseModel);
            }
        };

        mRootView.setOnClickListener(clickListener);
        iconView.setOnClickListener(clickListener);
    }

    private void applyState(NormandyTransitionState state, AdBaseModel baseModel) {
        // The card is made visible even for STATE_ONE, where its zero height still hides it.
        setVisibility(VISIBLE);
        if (state == NormandyTransitionState.STATE_ONE) {
            showStateOne(baseModel);
        } else if (state == NormandyTransitionState.STATE_TWO) {
            showStateTwo(false, baseModel);
        } else if (state == NormandyTransitionState.STATE_THREE) {
            showStateThree(false, baseModel);
        } else if (state == NormandyTransitionState.STATE_FOUR) {
            showStateFour(false, baseModel);
        }
    }

    private void showStateOne(AdBaseModel baseModel) {
        if (transitionState == NormandyTransitionState.STATE_ONE) {
            return;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        // Zero height keeps the card in the layout, so STATE_TWO can animate up from 0.
        lp.height = 0;
        requestLayout();

        transitionState = NormandyTransitionState.STATE_ONE;
        // The model's copy carries the state across rebinds and is the one dispatchState reads.
        baseModel.mAdNormandyModel.transitionState = NormandyTransitionState.STATE_ONE;
    }

    private void showStateTwo(boolean needAnimation, AdBaseModel baseModel) {
        if (transitionState == NormandyTransitionState.STATE_TWO) {
            return;
        }

        // The timer uses the animated path; bind and downloadListener use the direct one.
        if (needAnimation) {
            animateHeightExpand(baseModel);
        } else {
            restoreHeight();
        }
        // Mid-state colours are set at once, even while the height animation runs.
        if (operatorButton != null) {
            operatorButton.onPageStart(getColorRes(R.color.mid_state_button_text));
            operatorButton.onPageEnd(getColorRes(R.color.ad_color_bg3));
        }

        transitionState = NormandyTransitionState.STATE_TWO;
        baseModel.mAdNormandyModel.transitionState = NormandyTransitionState.STATE_TWO;
    }

    private void showStateThree(boolean needAnimation, AdBaseModel baseModel) {
        if (transitionState == NormandyTransitionState.STATE_THREE) {
            return;
        }

        if (needAnimation) {
            animateColorFade(baseModel);
        } else {
            resetHeightFinal();
        }

        transitionState = NormandyTransitionState.STATE_THREE;
        baseModel.mAdNormandyModel.transitionState = NormandyTransitionState.STATE_THREE;
    }

    private void showStateFour(boolean needAnimation, AdBaseModel baseModel) {
        if (transitionState == NormandyTransitionState.STATE_FOUR) {
            return;
        }

        if (needAnimation) {
            // pulseOperator calls resetHeightFinal first, so final height and colours are set even
            // when the pulse is skipped.
            pulseOperator(baseModel);
        } else {
            resetFinalState();
        }

        transitionState = NormandyTransitionState.STATE_FOUR;
        baseModel.mAdNormandyModel.transitionState = NormandyTransitionState.STATE_FOUR;
    }

    private void restoreHeight() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        lp.height = getDimensionPixel(R.dimen.normandy_transition_height);
        requestLayout();
    }

    private void animateHeightExpand(AdBaseModel baseModel) {
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        // Animates from the current height (0 coming from STATE_ONE) to full height over
        // transitions[1].duration.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(lp.height,
                getDimensionPixel(R.dimen.normandy_transition_height));
        heightAnimator.setDuration(baseModel.mAdNormandyModel.transitions[1].duration);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // lp belongs to this view, so changing it and calling requestLayout resizes the
                // card on each frame.
                lp.height = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });

        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // checkStateOne already cancelled the tick chain. This restart resets elapsedTime
                // to 0, so the STATE_TWO delay is counted from the end of the expansion.
                scheduleUpdate(false);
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

    private void resetHeightFinal() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        lp.height = getDimensionPixel(R.dimen.normandy_transition_height);
        if (operatorButton != null) {
            operatorButton.onPageStart(getColorRes(R.color.final_state_button_text));
            operatorButton.onPageEnd(getColorRes(R.color.final_state_button_background));
        }
        requestLayout();
    }

    private void animateColorFade(AdBaseModel baseModel) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        // Full height is set so the card is expanded even if the STATE_TWO expansion never played.
        lp.height = getDimensionPixel(R.dimen.normandy_transition_height);

        ValueAnimator colorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        colorAnimator.setDuration(baseModel.mAdNormandyModel.transitions[2].duration);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction from 0 to 1 blends the button from mid-state to final
                // colours.
                int blendColor = ViewUtils2.blendColor((float) animation.getAnimatedValue(),
                        getColorRes(R.color.mid_state_button_background),
                        getColorRes(R.color.final_state_button_background));

                int textColor = ViewUtils2.blendColor((float) animation.getAnimatedValue(),
                        getColorRes(R.color.mid_state_button_text),
                        getColorRes(R.color.final_state_button_text));

                if (operatorButton != null) {
                    operatorButton.onPageStart(textColor);
                    operatorButton.onPageEnd(blendColor);
                }
            }
        });
        colorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarts the clock so the STATE_THREE delay counts from the end of the fade.
                scheduleUpdate(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        colorAnimator.start();
    }

    private void pulseOperator(AdBaseModel baseModel) {
        resetHeightFinal();
        // No pulse is played without a fourth transition or a visible operator container.
        if (baseModel.mAdNormandyModel.transitions[3] == null || operatorContainer == null
                || operatorContainer.getVisibility() != VISIBLE) {
            return;
        }

        // 上次播放最终动画的时间
        final String lastShowTimeKey = "NORMANDY_FINAL_ANIMATION_SHOW_TIME";
        // The pulse is throttled across all cards through the TimeStore key. It is skipped within
        // getNormandyShrinkInterval seconds of the last one; for example, an interval of 60 means
        // 60000 ms.
        long lastShowTime = TimeStore.instance.get().get(lastShowTimeKey, 0L);
        long currentTimeStamp = System.currentTimeMillis();
        if (currentTimeStamp - lastShowTime < (AdConfig.getInstance().getNormandyShrinkInterval() * 1000)) {
            return;
        }
        // Each 1 → 1.1 → 1 cycle takes 500 ms. A duration of 2000 gives 4 cycles, so the repeat
        // count is 3 because the first run is not counted. Durations under 1000 play a single
        // cycle.
        int repeatCount = (int) (baseModel.mAdNormandyModel.transitions[3].duration / 500);
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.1f, 1f).setDuration(500);
        animator.setRepeatCount(repeatCount > 1 ? repeatCount - 1 : 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                operatorContainer.setScaleX(scale);
                operatorContainer.setScaleY(scale);
            }
        });

        animator.start();
        // The time is saved only when a pulse actually starts.
        TimeStore.instance.get().put(lastShowTimeKey, currentTimeStamp);
    }

    private void resetFinalState() {
        resetHeightFinal();
    }

    public void scheduleUpdate(boolean needAnimation) {
        AdBaseModel baseModel = (AdBaseModel) getTag();
        // While a tick is pending, further calls are ignored so elapsedTime is not reset in the
        // middle of a stage.
        if (updatePending) {
            return;
        }

        if (baseModel == null || baseModel.mAdNormandyModel == null || baseModel.mAdNormandyModel.isNoTransition()) {
            return;
        }

        // Passing true re-enables a sequence stopped by setAnimationOpen(false); passing false
        // keeps the current flag.
        if (needAnimation) {
            animationOpen = true;
        }
        if (updateHandler == null) {
            updateHandler = new TransitionHandler(this);
        }
        // Removes any stray tick so only one chain of messages runs.
        updateHandler.removeMessages(1);
        Message msg = Message.obtain();
        msg.what = 1;

        // Each stage's delay is measured from this call; the first tick comes at 200 ms.
        elapsedTime = 0;
        updateHandler.sendMessageDelayed(msg, 200);
        updatePending = true;
    }

    /**
     * Stops ticking but keeps the handler, while releaseHandler also drops it so the next
     * scheduleUpdate builds a new one.
     */
    public void cancelPendingUpdate() {
        if (updateHandler != null) {
            updateHandler.removeMessages(1);
            updatePending = false;
        }
    }

    public void releaseHandler() {
        if (updateHandler != null) {
            updateHandler.removeMessages(1);
            updateHandler = null;
            updatePending = false;
        }
    }

    private void dispatchState() {
        AdBaseModel baseModel = (AdBaseModel) getTag();
        NormandyTransitionState transitionState = baseModel.mAdNormandyModel.transitionState;
        // 如果是第一次触发动画，则上报广告展示
        if (!baseModel.mAdNormandyModel.showLogged && transitionState
                .value > NormandyTransitionState.STATE_ONE.value) {
            AdEventReporter reporter = new AdEventReporter(baseModel);
            reporter.reportNormandyShow(transitionState);
            baseModel.mAdNormandyModel.showLogged = true;
        }

        switch (transitionState) {
            case STATE_ONE:
                checkStateOne(baseModel);
                break;
            case STATE_TWO:
                checkStateTwo(baseModel);
                break;
            case STATE_THREE:
                checkStateThree(baseModel);
                break;
            case STATE_FOUR:
                releaseHandler();
                break;
            default:
                break;
        }
    }

    private void checkStateOne(AdBaseModel baseModel) {
        // For example, a delay of 3000 is reached after 15 ticks. The state check skips the step
        // if something else, such as downloadListener, already moved the model.
        if (elapsedTime >= baseModel.mAdNormandyModel.transitions[0].delay &&
                baseModel.mAdNormandyModel.transitionState == NormandyTransitionState.STATE_ONE) {
            cancelPendingUpdate();
            showStateTwo(true, baseModel);
        }
    }

    private void checkStateTwo(AdBaseModel baseModel) {
        if (elapsedTime >= baseModel.mAdNormandyModel.transitions[1].delay &&
                baseModel.mAdNormandyModel.transitionState == NormandyTransitionState.STATE_TWO) {
            cancelPendingUpdate();
            showStateThree(true, baseModel);
        }
    }

    private void checkStateThree(AdBaseModel baseModel) {
        if (elapsedTime >= baseModel.mAdNormandyModel.transitions[2].delay &&
                baseModel.mAdNormandyModel.transitionState == NormandyTransitionState.STATE_THREE) {
            // Released rather than cancelled because no stage follows STATE_FOUR and the pulse
            // restarts no timer.
            releaseHandler();
            showStateFour(true, baseModel);
        }
    }

    /**
     * A static class holding the view weakly, so queued messages do not keep a detached view
     * alive.
     */
    private static class TransitionHandler extends Handler {
        public WeakReference<AdNormandyTransitionView> mReference;

        public TransitionHandler(AdNormandyTransitionView transitionView) {
            mReference = new WeakReference<>(transitionView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdNormandyTransitionView transitionView = mReference.get();
            if (transitionView == null) {
                return;
            }
            // setAnimationOpen(false) takes effect here, at the next tick.
            if (!transitionView.animationOpen) {
                transitionView.releaseHandler();
                return;
            }
            if (msg.what == 1) {
                // 计算经过的时间
                transitionView.elapsedTime += 200;
                // The next tick is queued before dispatchState, so the chain continues unless
                // dispatchState cancels or releases it.
                Message message = Message.obtain();
                message.what = 1;
                this.sendMessageDelayed(message, 200);
                transitionView.dispatchState();
            }
        }
    }

    /**
     * Holds the view weakly so the registry does not keep it alive, and acts only on event 18.
     */
    static class ViewRefListener implements ListenerRegistry.Listener {
        public final Reference<AdNormandyTransitionView> viewRef;

        public ViewRefListener(AdNormandyTransitionView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onEvent(int event, Object data) {
            AdNormandyTransitionView transitionView = viewRef.get();
            if (transitionView == null) {
                return;
            }
            if (event == 18) {
                transitionView.scheduleUpdate(true);
            }
        }
    }

    public final DownloadButtonHolder.DownloadListener2 downloadListener = new DownloadButtonHolder.DownloadListener2() {
        @Override
        public void onDownloadUpdate(AdDownload download) {
            AdBaseModel baseModel = (AdBaseModel) getTag();
            // Once a download is running, the card jumps without animation to STATE_FOUR and the
            // pending tick is dropped. A model already in STATE_FOUR is left alone.
            if (download.extra.getStatus() == AdDownloadExtra.STATUS.STATUS_DOWNLOADING &&
                    baseModel.mAdNormandyModel.transitionState.ordinal() < NormandyTransitionState.STATE_FOUR.ordinal()) {
                cancelPendingUpdate();
                showStateFour(false, baseModel);
            }
        }
    };

    private int getDimensionPixel(int id) {
        // getDimension returns pixels as a float, which is truncated here.
        return (int) getResources().getDimension(id);
    }

    private int getColorRes(int res) {
        return getContext().getResources().getColor(res);
    }

    private boolean hasValidIcon(AdBaseModel baseModel) {
        // An icon needs a non-empty URL and a positive scale. Otherwise the icon collapses and the
        // content keeps the extra width.
        return !TextUtils.isEmpty(baseModel.mAdNormandyModel.mIcon) && baseModel.mAdNormandyModel.iconScale > 0;
    }

    public void setAnimationOpen(boolean open) {
        animationOpen = open;
    }

    public BaseHolder getOperatorViewHolder() {
        return operatorHolder;
    }

    private void registerListener() {
        // The earlier listener is removed before a new one is added, so only one is registered at
        // a time.
        unregisterListener();

        eventListener = new ViewRefListener(this);
        ListenerRegistry.instance.get().addListener(eventListener);
    }

    private void unregisterListener() {
        // Called on detach and before every registration.
        if (eventListener != null) {
            ListenerRegistry.instance.get().removeListener(eventListener);
        }
    }
}
