/*
 * Shows an immersive ad's transition strip and steps it through four stages on a timer. bind fills
 * the icon, content area and operator button from the model, tags the view with that model and
 * restores its saved stage. startTicking posts a 200 ms tick to TransitionHandler, and each tick
 * calls dispatchState. Once a stage's delay has passed, the next stage is entered with an
 * animation, and that animation restarts ticking when it ends. The current stage is kept both in
 * transitionState and in the model, so a rebound view resumes where it stopped.
 */
package com.baidu.fc.sdk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.res.R;
import com.baidu.rm.utils.DisplayUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class AdImmersiveNormandyTransitionView extends RelativeLayout {

    /**
     * Each constant carries its ordinal plus one; dispatchState compares these values to tell
     * whether the strip has gone past the first stage.
     */
    public enum NormandyTransitionState {
        STATE_ONE(1),
        STATE_TWO(2),
        STATE_THREE(3),
        STATE_FOUR(4);
        public final int value;

        NormandyTransitionState(int value) {
            this.value = value;
        }
    }

    public static final ImageLoader imageLoader = ImageLoader.instance.get();
    public Context mContext;
    public RelativeLayout mRootView;
    public AdRoundImageView iconView;
    public View operatorView;
    public BaseHolder operatorHolder;
    public RelativeLayout contentContainer;
    public Handler handler;
    /**
     * Counts 200 ms ticks since the last startTicking and is reset to zero there, so each stage's
     * delay is measured from the moment ticking last restarted.
     */
    public long elapsedMs = 0;
    public NormandyTransitionState transitionState;
    /**
     * While set, startTicking does nothing; only stopTicking and releaseHandler clear it, and a
     * handled tick leaves it set.
     */
    public boolean tickScheduled = false;

    /**
     * The "A" colours apply before the third stage and depend on the skin; the "B" colours apply
     * from the third stage on and are the same in both skins.
     */
    public int bgColor;
    public int endColorA;
    public int scrollColorA;
    public int startColorA;

    public int endColorB;
    public int scrollColorB;
    public int startColorB;
    public boolean darkSkin;
    public PageListener pageListener;
    /**
     * Checked on every tick; when false, the handler is released and ticking ends until
     * startTicking(true) sets it again.
     */
    public boolean animationEnabled = true;
    public ListenerRegistry.Listener eventListener;

    public AdImmersiveNormandyTransitionView(Context context) {
        this(context, null);
    }

    public AdImmersiveNormandyTransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdImmersiveNormandyTransitionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the registry listener so events no longer reach a detached view.
        unregisterListener();
    }

    private void initViews(Context context) {
        mContext = context;
        mRootView =
                (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ad_immersive_normandy_transition_layout, this);
        iconView = (AdRoundImageView) mRootView.findViewById(R.id.normandy_transition_img);
        iconView.setRadius(DisplayUtils.dip2pix(mContext, 8));
        contentContainer = (RelativeLayout) mRootView.findViewById(R.id.normandy_transition_content);
    }

    public void bind(AdBaseModel baseModel, boolean darkSkin) {
        if (baseModel.mAdNormandyModel == null || baseModel.mAdNormandyModel.isNoTransition()) {
            setVisibility(GONE);
            return;
        }
        // Preset before setupOperator so the operator gets the "A" colours. Because the stage is
        // already two, a saved stage two makes enterStateTwo return at once and skips its own
        // colour push.
        transitionState = NormandyTransitionState.STATE_TWO;
        applySkin(darkSkin);
        // Must come before setupIcon: the bitmap callback compares getTag() with its model to drop
        // images that arrive after the view was rebound.
        setTag(baseModel);
        setupOperator(baseModel);
        setupIcon(baseModel);
        setupContent(baseModel);
        setupClick(baseModel);
        applyState(baseModel.mAdNormandyModel.immersiveTransitionState, baseModel);
        registerListener();
        ViewUtils2.bindTouchListener(mRootView);
    }

    private void applySkin(boolean darkSkin) {
        this.darkSkin = darkSkin;
        if (darkSkin) {
            bgColor = getColorRes(R.color.ad_color_bg5);
            endColorA = getColorRes(R.color.common_color_white);
            scrollColorA = getColorRes(R.color.color_ff4141);
            startColorA = getColorRes(R.color.color_ff4141);
        } else {
            bgColor = getColorRes(R.color.white_6);
            endColorA = getColorRes(R.color.white_20);
            scrollColorA = getColorRes(R.color.white_20);
            startColorA = getColorRes(R.color.common_color_white);
        }
        endColorB = getColorRes(R.color.color_ff4141);
        scrollColorB = getColorRes(R.color.color_ff4141);
        startColorB = getColorRes(R.color.common_color_white);
        mRootView.setBackgroundColor(bgColor);
    }

    /**
     * A ViewStub can be inflated only once, so the first bind inflates it and later binds reuse
     * the inflated container and empty it. The new holder's type comes from the model's operator
     * kind, and it is then given the colour set that matches the current stage.
     */
    private void setupOperator(AdBaseModel baseModel) {
        if (!baseModel.hasOperator) {
            if (operatorView != null) {
                operatorView.setVisibility(GONE);
            }
            return;
        }
        if (operatorView != null) {
            operatorView.setVisibility(VISIBLE);
            operatorView.setAlpha(1f);
            ((RelativeLayout) operatorView).removeAllViews();
        } else {
            operatorView = ((ViewStub) mRootView.findViewById(R.id.normandy_transition_btn_container)).inflate();
        }

        // Detach the download listener from the previous holder
        if (operatorHolder instanceof DownloadButtonHolder) {
            ((DownloadButtonHolder) operatorHolder).setDownloadListener((DownloadButtonHolder.DownloadListener2) null);
        }

        if (baseModel.isMarketDownload()) {
            operatorHolder = new DownloadViewHolder(mContext, operatorView, Als.Page.VIDEOLIST_LAYER.value);
        } else if (baseModel.isOperatorDownload()) {
            operatorHolder = new DownloadButtonHolder(mContext, operatorView, Als.Page.VIDEOLIST_LAYER.value);
            ((DownloadButtonHolder) operatorHolder).setDownloadListener(downloadListener);
        } else if (baseModel.isOperatorCheck()) {
            operatorHolder = new CommandButtonHolder(mContext, operatorView, Als.Page.VIDEOLIST_LAYER.value);
        }

        if (operatorHolder != null) {
            operatorHolder.bind(mContext, baseModel);
            // Each holder type created above is cast to PageListener, so each must implement it or
            // the cast throws ClassCastException.
            pageListener = (PageListener) operatorHolder;
        }
        if (pageListener != null && transitionState == NormandyTransitionState.STATE_TWO) {
            pageListener.onPageStart(startColorA);
            pageListener.onPageEnd(endColorA);
            pageListener.onPageScroll(scrollColorA);
        } else if (pageListener != null &&
                (transitionState == NormandyTransitionState.STATE_THREE || transitionState
                        == NormandyTransitionState.STATE_FOUR)) {
            pageListener.onPageStart(startColorB);
            pageListener.onPageEnd(endColorB);
            pageListener.onPageScroll(scrollColorB);
        }
    }

    /**
     * Width is the shorter display side minus fixed margins, and minus the icon and its gap when
     * there is one. For a 1080 px side and dimensions of 216, 48 and 36 px: 1080-(216+48+72)=744.
     * An icon of 168 px at scale 1.0 with an 8-named gap of 24 px leaves 744-168-24=552.
     */
    private void setupContent(AdBaseModel baseModel) {
        RelativeLayout.LayoutParams lp = (LayoutParams) contentContainer.getLayoutParams();
        int width = Math.min(DensityUtils.getDisplayWidth(mContext), DensityUtils.getDisplayHeight(mContext)) -
                (getDimenPx(R.dimen.dimen_72dp) + getDimenPx(R.dimen.dimen_16dp) + getDimenPx(R.dimen.dimen_12dp) * 2);

        if (hasIcon(baseModel)) {
            width = (int) (width - getDimenPx(R.dimen.dimen_56dp) * baseModel.mAdNormandyModel.iconScale)
                    - getDimenPx(R.dimen.dimen_8dp);
        }
        lp.width = width;
        contentContainer.requestLayout();

        AdEventListener holder = null;
        // mType picks the content holder; any other value leaves the container without one.
        if (baseModel.mAdNormandyModel.mType == 2) {
            holder = new NormandyContentView(mContext, contentContainer, operatorHolder, false);
        } else if (baseModel.mAdNormandyModel.mType == 3) {
            holder = new NormandyShopContentHolder(mContext, contentContainer, false);
        } else if (baseModel.mAdNormandyModel.mType == 1) {
            holder = new NormandyDownloadContentHolder(mContext, contentContainer, false);
        }

        if (holder != null) {
            TextHolder text = new TextHolder();
            if (darkSkin) {
                text.text = "v4_5_white";
            } else {
                text.text = "v4_5";
            }
            // The skin marker is delivered first and the model second, through the holder's event
            // methods.
            holder.onAdReceived(text);
            holder.onAdClicked(baseModel);
        }
    }

    private void setupIcon(final AdBaseModel baseModel) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        if (!hasIcon(baseModel)) {
            // With no icon the image collapses to zero width, and only the small left margin keeps
            // the content off the edge.
            layoutParams.width = 0;
            layoutParams.leftMargin = getDimenPx(R.dimen.dimen_4dp);
            return;
        }
        layoutParams.height = getDimenPx(R.dimen.dimen_56dp);
        // Width follows the icon's aspect scale: a 168 px height at iconScale 1.5 gives 252 px.
        layoutParams.width = (int) (layoutParams.height * baseModel.mAdNormandyModel.iconScale);
        layoutParams.leftMargin = getDimenPx(R.dimen.dimen_12dp);
        imageLoader.loadBitmap(baseModel.mAdNormandyModel.mIcon, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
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
        // One listener serves both the whole strip and the icon. The view id decides whether the
        // click is reported as the avatar or the hot area, together with the stage the model is in
        // at click time.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventReporter reporter = new AdEventReporter(baseModel);
                if (v.getId() == R.id.normandy_transition_img) {
                    reporter.reportImmersiveNormandyClick(Als.Area.AVATAR, baseModel.mAdNormandyModel.immersiveTransitionState);
                } else {
                    reporter.reportImmersiveNormandyClick(Als.Area.HOTAREA, baseModel.mAdNormandyModel.immersiveTransitionState);
                }
                reporter.openCommonChargeUrl();
                reporter.jumpWithNormandyUrl(mContext);
            }
        };
        mRootView.setOnClickListener(listener);
        iconView.setOnClickListener(listener);
    }

    /**
     * Stages are entered without animation here (stage one has no animated variant), so a rebound
     * view jumps straight to its saved look.
     */
    private void applyState(NormandyTransitionState state, AdBaseModel baseModel) {
        setVisibility(VISIBLE);
        if (state == NormandyTransitionState.STATE_ONE) {
            this.enterStateOne(baseModel);
        } else if (state == NormandyTransitionState.STATE_TWO) {
            this.enterStateTwo(false, baseModel);
        } else if (state == NormandyTransitionState.STATE_THREE) {
            this.enterStateThree(false, baseModel);
        } else if (state == NormandyTransitionState.STATE_FOUR) {
            this.enterStateFour(false, baseModel);
        }
    }

    /**
     * The operator is made transparent only when the experiment switch is on; otherwise it stays
     * visible in stage one.
     */
    private void enterStateOne(AdBaseModel baseModel) {
        if (transitionState == NormandyTransitionState.STATE_ONE) {
            return;
        }
        // In state one the operator button is hidden
        if (ExpSwitch.isEnabled() && operatorView != null) {
            operatorView.setAlpha(0f);
        }
        transitionState = NormandyTransitionState.STATE_ONE;
        baseModel.mAdNormandyModel.immersiveTransitionState = NormandyTransitionState.STATE_ONE;
    }

    /**
     * fromState1 is true only when the timer drives the change. Then the alpha animation runs and
     * restarts ticking when it ends; otherwise the operator is simply made opaque.
     */
    private void enterStateTwo(boolean fromState1, AdBaseModel baseModel) {
        if (transitionState == NormandyTransitionState.STATE_TWO) {
            return;
        }
        if (fromState1) {
            animateStateTwo(baseModel);
        } else {
            resetOperatorAlpha();
        }
        if (pageListener != null) {
            pageListener.onPageStart(startColorA);
            pageListener.onPageEnd(endColorA);
            pageListener.onPageScroll(scrollColorA);
        }
        transitionState = NormandyTransitionState.STATE_TWO;
        baseModel.mAdNormandyModel.immersiveTransitionState = NormandyTransitionState.STATE_TWO;
    }

    private void enterStateThree(boolean fromState2, AdBaseModel baseModel) {
        if (transitionState == NormandyTransitionState.STATE_THREE) {
            return;
        }
        if (fromState2) {
            animateStateThree(baseModel);
        } else {
            resetToStateThree();
        }
        transitionState = NormandyTransitionState.STATE_THREE;
        baseModel.mAdNormandyModel.immersiveTransitionState = NormandyTransitionState.STATE_THREE;
    }

    private void enterStateFour(boolean fromState3, AdBaseModel baseModel) {
        if (transitionState == NormandyTransitionState.STATE_FOUR) {
            return;
        }
        if (fromState3) {
            animateStateFour(baseModel);
        } else {
            resetToStateFour();
        }
        transitionState = NormandyTransitionState.STATE_FOUR;
        baseModel.mAdNormandyModel.immersiveTransitionState = NormandyTransitionState.STATE_FOUR;
    }

    private void resetOperatorAlpha() {
        if (operatorView != null) {
            operatorView.setAlpha(1f);
        }
    }

    private void animateStateTwo(AdBaseModel baseModel) {
        // Animates from 1 to 1, so alpha stays fully opaque. The animator works as a hold lasting
        // transitions[1].duration, after which ticking restarts.
        ValueAnimator va = ValueAnimator.ofFloat(1f, 1f)
                .setDuration(baseModel.mAdNormandyModel.transitions[1].duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (operatorView != null) {
                    operatorView.setAlpha((float) animation.getAnimatedValue());
                }

            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // stopTicking cleared tickScheduled before this animation started, so this call
                // schedules again and elapsedMs restarts from zero for the stage-two delay.
                startTicking(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    private void resetToStateThree() {
        if (operatorView != null) {
            operatorView.setAlpha(1f);
        }
        if (pageListener != null) {
            pageListener.onPageStart(startColorB);
            pageListener.onPageEnd(endColorB);
            pageListener.onPageScroll(scrollColorB);
        }
    }

    private void animateStateThree(AdBaseModel baseModel) {
        if (operatorView != null) {
            operatorView.setAlpha(1f);
        }
        // The fraction runs 0→1 over transitions[2].duration. At 0.5 each colour is halfway
        // between its "A" and "B" value, and the three blended colours are sent to the page
        // listener on every frame.
        ValueAnimator va = ValueAnimator.ofFloat(0, 1f)
                .setDuration(baseModel.mAdNormandyModel.transitions[2].duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int endColor = ViewUtils2.blendColor((float) animation.getAnimatedValue(), endColorA, endColorB);
                int startColor = ViewUtils2.blendColor((float) animation.getAnimatedValue(), startColorA, startColorB);
                int scroolColor =
                        ViewUtils2.blendColor((float) animation.getAnimatedValue(), scrollColorA, scrollColorB);
                if (pageListener != null) {
                    pageListener.onPageStart(startColor);
                    pageListener.onPageEnd(endColor);
                    pageListener.onPageScroll(scroolColor);
                }
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarts ticking so the stage-three delay is counted from the end of the colour
                // blend.
                startTicking(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    private void animateStateFour(AdBaseModel baseModel) {
        // The final colours and full alpha are applied first, so the pulse below is optional
        // decoration on an already finished look.
        resetToStateThree();

        if (baseModel.mAdNormandyModel.transitions[3] == null || operatorView == null
                || operatorView.getVisibility() != VISIBLE) {
            return;
        }
        // The pulse is throttled across all views by a stored timestamp. The configured interval
        // is multiplied by 1000, treating it as seconds, and compared with wall-clock
        // milliseconds.
        final long lastShowTime = TimeStore.instance.get().get("IMMERSIVE_NORMANDY_FINAL_ANIMATION_SHOW_TIME",
                0L);
        final long now = System.currentTimeMillis();
        if (now - lastShowTime < AdConfig.getInstance().getNormandyShrinkInterval() * 1000) {
            return;
        }

        // Each pulse cycle lasts 500 ms. A 1600 ms duration gives cycle 3 and repeatCount 2, so
        // three cycles run (1500 ms). Any duration under 1000 ms runs one cycle.
        int cycle = (int) (baseModel.mAdNormandyModel.transitions[3].duration / 500);
        ValueAnimator va = ValueAnimator.ofFloat(1f, 1.1f, 1f).setDuration(500);
        va.setRepeatCount(cycle > 1 ? cycle - 1 : 0);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                operatorView.setScaleX(value);
                operatorView.setScaleY(value);
            }
        });
        va.start();
        // The timestamp is written only when the pulse actually starts, so skipped runs do not
        // push back the next one.
        TimeStore.instance.get().put("IMMERSIVE_NORMANDY_FINAL_ANIMATION_SHOW_TIME", now);
    }

    private void resetToStateFour() {
        resetToStateThree();
    }

    /**
     * 开启 ticking
     *
     * @param active ticking 的时候展示动画
     */
    public void startTicking(boolean active) {
        // The model comes from the tag set in bind; without a usable model the strip is hidden and
        // no tick is posted.
        AdBaseModel baseModel = (AdBaseModel) getTag();
        if (tickScheduled) {
            return;
        }
        if (baseModel == null || baseModel.mAdNormandyModel == null || baseModel.mAdNormandyModel.isNoTransition()) {
            setVisibility(GONE);
            return;
        }

        if (active) {
            animationEnabled = true;
        }

        if (handler == null) {
            handler = new TransitionHandler(this);
        }

        // Clears any pending tick before posting a new one, so at most one TICK chain runs per
        // handler.
        handler.removeMessages(TransitionHandler.TICK);
        Message msg = Message.obtain();
        msg.what = TransitionHandler.TICK;
        elapsedMs = 0;
        handler.sendMessageDelayed(msg, 200);
        tickScheduled = true;
    }

    public void stopTicking() {
        if (handler != null) {
            handler.removeMessages(TransitionHandler.TICK);
            tickScheduled = false;
        }
    }

    /**
     * Dropping the handler ends ticking for good until startTicking builds a new one; a tick
     * already inside handleMessage still holds its own handler.
     */
    public void releaseHandler() {
        if (handler != null) {
            handler.removeMessages(TransitionHandler.TICK);
            handler = null;
            tickScheduled = false;
        }
    }

    private void dispatchState() {
        AdBaseModel baseModel = (AdBaseModel) getTag();
        // Assumes bind has tagged the view: a null tag here throws NullPointerException, which
        // startTicking guards against before any tick is posted.
        NormandyTransitionState state = baseModel.mAdNormandyModel.immersiveTransitionState;

        // first show
        if (!baseModel.mAdNormandyModel.showLogged && state.value > NormandyTransitionState.STATE_ONE.value) {
            AdEventReporter reporter = new AdEventReporter(baseModel);
            reporter.reportImmersiveNormandyShow(state);
            baseModel.mAdNormandyModel.showLogged = true;
        }
        switch (state) {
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
                // Stage four is final, so ticking is released instead of being checked again.
                releaseHandler();
                break;
            default:
                break;
        }
    }

    private void checkStateOne(AdBaseModel baseModel) {
        // With delay 1000 ms the condition first holds on the fifth tick (elapsedMs 1000), about
        // one second after ticking started. A null transition entry keeps the strip in this stage.
        if (baseModel.mAdNormandyModel.transitions[0] != null &&
                elapsedMs >= baseModel.mAdNormandyModel.transitions[0].delay && baseModel.mAdNormandyModel.immersiveTransitionState
                == NormandyTransitionState.STATE_ONE) {
            // Ticking stops while the stage-two hold runs; that animation restarts it when it
            // ends.
            stopTicking();
            enterStateTwo(true, baseModel);
        }
    }

    private void checkStateTwo(AdBaseModel baseModel) {
        if (baseModel.mAdNormandyModel.transitions[1] != null &&
                elapsedMs >= baseModel.mAdNormandyModel.transitions[1].delay && baseModel.mAdNormandyModel.immersiveTransitionState
                == NormandyTransitionState.STATE_TWO) {
            stopTicking();
            enterStateThree(true, baseModel);
        }
    }

    private void checkStateThree(AdBaseModel baseModel) {
        if (baseModel.mAdNormandyModel.transitions[2] != null &&
                elapsedMs >= baseModel.mAdNormandyModel.transitions[2].delay && baseModel.mAdNormandyModel.immersiveTransitionState
                == NormandyTransitionState.STATE_THREE) {
            // The handler is released rather than merely stopped, because stage four has no
            // further timed change.
            releaseHandler();
            enterStateFour(true, baseModel);
        }
    }

    private int getDimenPx(int id) {
        return (int) (getResources().getDimension(id));
    }

    private int getColorRes(int id) {
        return getContext().getResources().getColor(id);
    }

    /**
     * Holds the view only through a WeakReference, so queued messages do not keep a discarded view
     * alive; a collected view turns each pending tick into a no-op.
     */
    private static class TransitionHandler extends Handler {
        private static final int TICK = 0x20;
        public WeakReference<AdImmersiveNormandyTransitionView> mReference;

        public TransitionHandler(AdImmersiveNormandyTransitionView targetView) {
            mReference = new WeakReference<AdImmersiveNormandyTransitionView>(targetView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdImmersiveNormandyTransitionView targetView = mReference.get();
            if (targetView == null) {
                return;
            }

            if (!targetView.animationEnabled) {
                targetView.releaseHandler();
                return;
            }

            if (msg.what == TICK) {
                targetView.elapsedMs += 200;
                Message msg2 = Message.obtain();
                msg2.what = TICK;
                // The next tick is posted before dispatchState runs, so a stopTicking or
                // releaseHandler called from dispatchState removes it and ends the chain.
                sendMessageDelayed(msg2, 200);
                targetView.dispatchState();
            }

        }
    }

    private boolean hasIcon(AdBaseModel baseModel) {
        // An icon needs both a non-empty URL and a positive scale; either one missing takes the
        // icon-less layout path in setupIcon and setupContent.
        return !TextUtils.isEmpty(baseModel.mAdNormandyModel.mIcon) && baseModel.mAdNormandyModel.iconScale > 0;
    }

    /**
     * Setting false stops ticking at the next handled tick rather than at once.
     */
    public void setAnimationOpen(boolean open) {
        animationEnabled = open;
    }

    public BaseHolder getOperatorViewHolder() {
        return operatorHolder;
    }

    /**
     * 下载监听，开始下载时直接切到最终状态
     */
    public final DownloadButtonHolder.DownloadListener2 downloadListener = new DownloadButtonHolder.DownloadListener2() {
        @Override
        public void onDownloadUpdate(AdDownload model) {
            AdBaseModel baseModel = (AdBaseModel) getTag();
            if (model.extra.getStatus() == AdDownloadExtra.STATUS.STATUS_DOWNLOADING &&
                    baseModel.mAdNormandyModel.immersiveTransitionState.ordinal() < NormandyTransitionState.STATE_FOUR.ordinal()) {
                AdImmersiveNormandyTransitionView.this.stopTicking();
                AdImmersiveNormandyTransitionView.this.enterStateFour(false, baseModel);
            }
        }
    };

    private void registerListener() {
        // Unregistering first keeps a rebound view from adding a second listener to the registry.
        unregisterListener();
        eventListener = new TransitionEventListener(this);
        ListenerRegistry.instance.get().addListener(eventListener);
    }

    private void unregisterListener() {
        if (eventListener != null) {
            ListenerRegistry.instance.get().removeListener(eventListener);
        }
    }

    /**
     * Event 18 restarts ticking with animation turned back on. The weak reference lets the
     * registry hold this listener without keeping the view alive.
     */
    static class TransitionEventListener implements ListenerRegistry.Listener {

        public final Reference<AdImmersiveNormandyTransitionView> viewRef;

        public TransitionEventListener(AdImmersiveNormandyTransitionView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onEvent(int eventID, Object arg) {
            AdImmersiveNormandyTransitionView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (eventID == 18) {
                view.startTicking(true);
            }
        }
    }
}
