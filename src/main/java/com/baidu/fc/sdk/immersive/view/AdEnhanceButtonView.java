/*
 * Shows an ad call-to-action inside a host container as either a download button or an
 * icon-and-text button, picked by whether the tagged model has a download, and plays a timed
 * sequence of steps built from the model's transitions. bindModel sets the tag, fills the chosen
 * button, paints its background and turns each transition into a TimedAction. The host then calls
 * update(elapsedTime) repeatedly; each call starts at most one action once its start time is
 * reached, and the PopoverListener is told when none remain. reset() cancels every action and
 * rewinds the schedule. A separate placeholder view is resized so room for the button opens from
 * zero to full height during a fade-in step.
 */
package com.baidu.fc.sdk.immersive.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.ViewUtils2;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.ImmersiveDownloadHolder;
import com.baidu.fc.sdk.immersive.enhance.PopoverListener;
import com.baidu.fc.sdk.immersive.enhance.PopoverView;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.fc.sdk.immersive.model.EnhanceModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad button for the immersive page, revealed and recolored by timed transitions.
 */
public class AdEnhanceButtonView extends FrameLayout implements PopoverView<View> {
    public static final String TAG = AdEnhanceButtonView.class.getSimpleName();

    public static final int RADIUS_PX;
    public static final int BTN_HEIGHT_PX;
    public static final int BTN_TOP_MARGIN_PX;

    static {
        // Runs when the class loads, so AdEnvironment.instance must already hold a context by then. For
        // example, 8dp at density 2.0 gives 16px.
        RADIUS_PX = DensityUtils.dip2px(AdEnvironment.instance.get().getContext(), 8f);
        BTN_HEIGHT_PX = DensityUtils.dip2px(AdEnvironment.instance.get().getContext(), 42f);
        BTN_TOP_MARGIN_PX = DensityUtils.dip2px(AdEnvironment.instance.get().getContext(), 12f);
    }

    // One step of the transition sequence; update() starts it once its start time is reached
    private abstract static class TimedAction implements Runnable {
        /**
         * duration is passed to ValueAnimator.setDuration, so it is in milliseconds; update() adds
         * delay and duration together to push back the next action's start time.
         */
        public long delay;
        public long mDuration;

        public TimedAction(long delay, long duration) {
            this.delay = delay;
            mDuration = duration;
        }

        public abstract void onStart();

        public abstract void onCancel();

        /**
         * Only forwards to onStart(), so running this Runnable has the same effect as update()
         * calling onStart() directly.
         */
        @Override
        public void run() {
            onStart();
        }
    }


    public LinearLayout commonBtn;
    public RelativeLayout downloadBtn;
    public TextView commonBtnText;
    public SimpleDraweeView commonBtnIcon;
    public AdButtonLottieView lottieBtn = null;
    /**
     * Stays null until a bind finds at least one transition; update() treats null the same as an
     * exhausted list.
     */
    public List<TimedAction> actions;
    /**
     * actionIndex is the next action to start, and elapsedTime is the start time it waits for, not
     * the caller's clock. Example: actions (delay 500, duration 300) then (delay 0, duration 400):
     * the first starts at any update, the threshold becomes 800, and the second starts at the
     * first update of 800 or more. The threshold then becomes 1200, so a delay holds back the
     * following action rather than its own.
     */
    public int actionIndex = 0;
    public int elapsedTime = 0;
    public PopoverListener listener = null;
    public View btnPlaceholder;

    public AdEnhanceButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Detaches this view from any earlier parent, adds it to container, then sizes the placeholder
     * to full height.
     */
    public AdEnhanceButtonView(Context context, ViewGroup container, View btnPlaceholder) {
        this(context, null);
        setContainer(container);

        setBtnPlaceholder(btnPlaceholder);
    }

    public AdEnhanceButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout, so the findViewById lookups below find
        // the buttons.
        LayoutInflater.from(context).inflate(R.layout.ad_immersive_enhance_button_view, this);

        commonBtn = (LinearLayout) findViewById(R.id.common_btn);
        commonBtnText = (TextView) findViewById(R.id.common_btn_text);
        commonBtnIcon = (SimpleDraweeView) findViewById(R.id.common_btn_icon);
        downloadBtn = (RelativeLayout) findViewById(R.id.download_btn);
    }

    /**
     * Builds a new GradientDrawable each call and puts it on the button that getAdDownload()
     * selects. The color action later recolors that same drawable in place, which works only if a
     * GradientDrawable is already set.
     */
    private void applyBackground(boolean useTransitionColor) {
        int color = useTransitionColor
                ? getResources().getColor(R.color.ad_transition_download_background)
                : getBtnFinalColor();

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(RADIUS_PX);

        ((getAdDownload() != null) ? downloadBtn : commonBtn).setBackground(drawable);
    }

    /**
     * Uses the backgroundColor of the tag's EnhanceModel when the tag is an AdImmersiveModel that
     * has one; otherwise, or when that value can't be used, it falls back to ad_color_bg14.
     */
    private int getBtnFinalColor() {
        EnhanceModel enhanceModel = (getTag() instanceof AdImmersiveModel)
                ? ((AdImmersiveModel) getTag()).enhanceModel
                : null;
        return (enhanceModel != null)
                ? ViewUtils2.parseColorOr(getContext(), enhanceModel.backgroundColor, R.color.ad_color_bg14)
                : getResources().getColor(R.color.ad_color_bg14);
    }

    private void addActionsFrom(EnhanceModel model) {
        List<EnhanceModel.Transition2> transitions = model.transitions;
        if (transitions == null || transitions.size() <= 0) {
            return;
        }
        // A fresh list on each bind. Null entries and unknown styles are skipped, so the list can
        // be shorter than transitions or even empty, and an empty list makes update() report
        // completion at once.
        actions = new ArrayList<TimedAction>();

        for (EnhanceModel.Transition2 elem : transitions) {
            if (elem == null) {
                continue;
            }
            addTransition(elem);
        }
    }

    private void addTransition(EnhanceModel.Transition2 elem) {
        // Style 0 only notifies onShow, 1 fades the button in, 2 blends its color, and any other
        // value adds no action.
        switch (elem.style) {
            case 0:
                actions.add(new TimedAction(elem.delay, elem.duration) {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onShow();
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case 1:
                addFadeInAction(elem);
                break;
            case 2:
                addColorAction(elem);
                break;
            default:
                break;
        }
    }

    private void addFadeInAction(EnhanceModel.Transition2 elem) {
        // Runs before the duration check, so a fade-in with no duration leaves the placeholder at
        // full size and adds no action.
        applyPlaceholderSize();
        if (elem.duration <= 0) {
            return;
        }

        // Fraction 0 to 1 scales the placeholder's height and top margin. At density 2 the full
        // values are 84px and 24px, so at fraction 0.5 it is 42px high with a 12px margin.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                .setDuration(elem.duration);

        ViewGroup.LayoutParams layoutParams = (null != btnPlaceholder) ? btnPlaceholder.getLayoutParams() : null;
        if (null != btnPlaceholder
                && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams dataHolder = (ViewGroup.MarginLayoutParams) layoutParams;
            // Collapses the placeholder at once so the space opens only when the action starts.
            dataHolder.height = 0;
            dataHolder.topMargin = 0;
            btnPlaceholder.requestLayout();

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = animation.getAnimatedFraction();

                    dataHolder.height = Math.round(val * BTN_HEIGHT_PX);
                    dataHolder.topMargin = Math.round(val * BTN_TOP_MARGIN_PX);
                    btnPlaceholder.requestLayout();
                }
            });
        }

        final View target = (getAdDownload() != null) ? downloadBtn : commonBtn;
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ad_video_pop_view_fade_in);
        animation.setDuration(elem.duration);
        // The button and the shine view stay hidden until the action starts.
        target.setVisibility(GONE);
        if (lottieBtn != null) {
            lottieBtn.setVisibility(View.GONE);
        }
        actions.add(new TimedAction(elem.delay, elem.duration) {
            @Override
            public void onStart() {
                // A call while the animator is still running does nothing, so one action cannot
                // restart itself partway through.
                if (valueAnimator.isRunning()) {
                    return;
                }
                if (listener != null) {
                    listener.onHide();
                }
                animation.cancel();
                valueAnimator.start();

                target.setAnimation(animation);
                target.setVisibility(View.VISIBLE);
                if (lottieBtn != null) {
                    lottieBtn.setVisibility(View.VISIBLE);
                }
                target.startAnimation(animation);
            }

            @Override
            public void onCancel() {
                // Restores the placeholder to full size; the button's visibility is left as it is.
                valueAnimator.cancel();
                animation.cancel();

                applyPlaceholderSize();
            }
        });
    }

    private void addColorAction(EnhanceModel.Transition2 elem) {
        if (elem.duration <= 0) {
            return;
        }

        // Paints the transition color at build time. Because bindModel calls
        // applyBackground(false) before building actions, this replaces the final color until the
        // action runs.
        applyBackground(true);

        if (lottieBtn != null) {
            lottieBtn.cancelAnimation();
        }

        // With a single value the animator still reports a fraction from 0 to 1, and the fraction
        // is all the listener reads.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f)
                .setDuration(elem.duration);
        // The final color is read once here, so a change to the tag after binding does not change
        // it.
        final int finalColor = getBtnFinalColor();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                View target = (getAdDownload() != null)
                        ? downloadBtn
                        : commonBtn;

                if (target.getBackground() instanceof GradientDrawable) {
                    GradientDrawable drawable = (GradientDrawable) target.getBackground();
                    // Sets a blend of the two colors for the current fraction on the existing
                    // drawable each frame, instead of building a new one.
                    drawable.setColor(ViewUtils2.blendColor(fraction,
                            getContext().getResources().getColor(R.color.ad_transition_download_background),
                            finalColor));
                    drawable.setCornerRadius(RADIUS_PX);
                }
            }
        });

        actions.add(new TimedAction(elem.delay, elem.duration) {
            @Override
            public void onStart() {
                if (valueAnimator.isRunning()) {
                    return;
                }
                if (listener != null) {
                    listener.onClose();
                }

                if (lottieBtn != null) {
                    // Restarts the shine animation that was cancelled when this action was built.
                    lottieBtn.playAnimation();
                }
                valueAnimator.start();
            }

            @Override
            public void onCancel() {
                valueAnimator.cancel();
            }
        });
    }

    private void applyPlaceholderSize() {
        View btnPlaceholder = this.btnPlaceholder;
        if (null != btnPlaceholder) {
            ViewGroup.LayoutParams layoutParams = btnPlaceholder.getLayoutParams();
            // Sets full height and margin right away, with no animation; the margin is set only
            // when the params support margins.
            layoutParams.height = BTN_HEIGHT_PX;

            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = BTN_TOP_MARGIN_PX;
            }
            btnPlaceholder.requestLayout();
        }
    }

    @Override
    public void reset() {
        // Cancels each action's animators but keeps the list, and rewinding index and threshold
        // lets the next update() start the first action again.
        if (actions != null) {
            for (TimedAction action : actions) {
                action.onCancel();
            }
        }
        actionIndex = 0;
        elapsedTime = 0;
    }

    @Override
    public void bindModel(AdImmersiveModel immersiveModel) {
        // Without an enhance model the view is hidden and nothing is rebuilt.
        if (immersiveModel.enhanceModel == null) {
            setVisibility(View.GONE);
            return;
        }

        // The tag goes on first because getAdDownload() and getBtnFinalColor() read it when
        // choosing the button and its color.
        setTag(immersiveModel);
        setVisibility(View.VISIBLE);
        final EnhanceModel model = immersiveModel.enhanceModel;
        // A new shine view is added on each bind, with the same layout params as the common
        // button.
        lottieBtn = new AdButtonLottieView(getContext(), model.buttonShineType);
        lottieBtn.setLayoutParams(commonBtn.getLayoutParams());
        addView(lottieBtn);
        if (getAdDownload() != null) {
            ImmersiveDownloadHolder downloadHolder = new ImmersiveDownloadHolder(getContext(), downloadBtn, immersiveModel.getDaPage());
            downloadHolder.setClickInterceptor(new ImmersiveDownloadHolder.AutoPlayBlockListener() {
                @Override
                public void onBlockAutoPlay() {
                    // Marks the model when the download holder's click interceptor fires.
                    immersiveModel.hasClickToBlockAutoPlay = true;
                }
            });

            downloadHolder.bind(getContext(), immersiveModel);

            commonBtn.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.VISIBLE);
        } else {
            if (immersiveModel.operator() != null
                    && !TextUtils.isEmpty(immersiveModel.operator().icon)) {
                commonBtnIcon.setImageURI(immersiveModel.operator().icon);
            } else {
                commonBtnIcon.setVisibility(View.GONE);
            }
            if (immersiveModel.operator() != null
                    && !TextUtils.isEmpty(immersiveModel.operator().desc)) {
                commonBtnText.setText(immersiveModel.operator().desc);
            } else {
                commonBtnText.setText(getResources().getText(R.string.feed_ad_vertical_video_detail_command_btn_text));
            }
            // Falls back to common_color_white when the model's text color can't be used.
            commonBtnText.setTextColor(
                    ViewUtils2.parseColorOr(getContext(), model.textColor, R.color.common_color_white));

            downloadBtn.setVisibility(View.GONE);
            commonBtn.setVisibility(View.VISIBLE);
        }

        // Order matters: the final color goes on first, and a color transition in addActionsFrom
        // may then replace it with the transition color.
        applyBackground(false);
        addActionsFrom(model);

        // Only the common button gets this listener, and it reports onVisibilityChanged(true).
        commonBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVisibilityChanged(true);
                }
            }
        });
    }

    private AdDownload getAdDownload() {
        // Null when the tag is missing or of another type; otherwise whatever the model's
        // download() returns.
        if (!(getTag() instanceof AdImmersiveModel)) {
            return null;
        }
        AdImmersiveModel model = (AdImmersiveModel) getTag();
        return model.download();
    }

    public void setContainer(ViewGroup container) {
        // A view can't be added to a second parent, so it leaves its current one first.
        final View parent = (View) getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }

        container.addView(this);
    }

    public void setBtnPlaceholder(View btnPlaceholder) {
        this.btnPlaceholder = btnPlaceholder;
        applyPlaceholderSize();
    }

    // Starts the next action once its start time is reached; notifies the listener when none remain
    @Override
    public void update(int elapsedTime) {
        // Once the list is absent or used up, every later call reports onClick again.
        if (actions == null || actionIndex >= actions.size()) {
            if (listener != null) {
                listener.onClick();
            }
            return;
        }

        TimedAction action = actions.get(actionIndex);
        // At most one action starts per call, even when the caller's time has passed several
        // thresholds.
        if (elapsedTime >= this.elapsedTime) {
            action.onStart();
            this.elapsedTime += action.mDuration + action.delay;
            actionIndex++;
        }
    }

    @Override
    public void setEnhanceBtnListener(PopoverListener listener) {
        this.listener = listener;
    }

    @Override
    public View getRealView() {
        // Returns the same button that the background and animations target.
        return (getAdDownload() != null) ? downloadBtn : commonBtn;
    }
}
