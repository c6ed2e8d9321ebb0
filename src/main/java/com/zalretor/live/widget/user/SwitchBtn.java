/*
 * A toggle switch built from an inflated background view and a text thumb; tapping either slides
 * the thumb right to check or back to 0 to uncheck over 150 ms. setCheck swaps the background at
 * once and sets checked immediately. When the slide ends it sets both again and notifies
 * OnCheckListener, so listeners hear only after the animation. Clicks are throttled by
 * ClickUtil.isFastClick and toggle from the current checked value. Padding is always forced to
 * zero, and without an exact size the view measures 58 dp wide and record_audio_view_height tall.
 */
package com.zalretor.live.widget.user;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.zalretor.live.R;

public class SwitchBtn extends LinearLayout {

    /**
     * Defaults are loaded in every constructor before initViews; setCheckResource and
     * setUnCheckResource affect only later setCheck calls.
     */
    private Drawable checkDrawable, uncheckDrawable;
    /**
     * Written twice per change: immediately by setCheck and again when the slide ends.
     */
    private boolean checked = false;
    private View rootView;
    private View bgView;
    private TextView animTextView;
    private OnCheckListener onCheckListener;

    public interface OnCheckListener {
        void onCheckChanged(boolean on);
    }

    public SwitchBtn(Context context) {
        super(context);
        checkDrawable = getResources().getDrawable(R.drawable.live_switch_btn_check);
        uncheckDrawable = getResources().getDrawable(R.drawable.live_switch_btn_uncheck);
        initViews(context);
    }

    public SwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkDrawable = getResources().getDrawable(R.drawable.live_switch_btn_check);
        uncheckDrawable = getResources().getDrawable(R.drawable.live_switch_btn_uncheck);
        initViews(context);
    }

    public SwitchBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        checkDrawable = getResources().getDrawable(R.drawable.live_switch_btn_check);
        uncheckDrawable = getResources().getDrawable(R.drawable.live_switch_btn_uncheck);
        initViews(context);
    }

    @TargetApi(21)
    public SwitchBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        checkDrawable = getResources().getDrawable(R.drawable.live_switch_btn_check);
        uncheckDrawable = getResources().getDrawable(R.drawable.live_switch_btn_uncheck);
        initViews(context);
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    /**
     * Any requested padding becomes zero, and the method is final so subclasses cannot change
     * that.
     */
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(0, 0, 0, 0);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to this LinearLayout, and the
        // return value is this view itself.
        rootView = inflater.inflate(R.layout.live_switch_btn, this);
        bgView = rootView.findViewById(R.id.v_switch_bg);
        animTextView = (TextView) rootView.findViewById(R.id.tv_anim_view);
        bgView.setOnClickListener(clickListener);
        animTextView.setOnClickListener(clickListener);
    }

    public void setCheckResource(Drawable drawable) {
        checkDrawable = drawable;
    }

    public void setUnCheckResource(Drawable drawable) {
        uncheckDrawable = drawable;
    }

    public void setAnimViewBg(Drawable drawable) {
        animTextView.setBackground(drawable);
    }

    public void setCheck(boolean check) {
        // The background changes before the slide starts; the end callback sets the same drawable
        // again.
        bgView.setBackground(check ? checkDrawable : uncheckDrawable);

        if (check) {
            // Travel is the switch width minus the thumb width, in px. For example, a 20
            // dp thumb in a 58 dp switch slides 38 dp, which is 114 px at 3x density.
            animTextView.animate()
                    .translationX(getWidth() - animTextView.getWidth())
                    .setDuration(150)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only a completed slide notifies; the cancel callback does nothing.
                            checked = true;
                            bgView.setBackground(checkDrawable);
                            if (onCheckListener != null) {
                                onCheckListener.onCheckChanged(checked);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .start();
        } else {
            animTextView.animate()
                    .translationX(0)
                    .setDuration(150)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            checked = false;
                            bgView.setBackground(uncheckDrawable);
                            if (onCheckListener != null) {
                                onCheckListener.onCheckChanged(checked);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .start();
        }

        // Set before the slide finishes, so a click during the slide toggles from the new state.
        checked = check;

    }

    public void setBtnText(String text) {
        animTextView.setText(text);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks inside ClickUtil's fast-click window are dropped without toggling.
            if (ClickUtil.isFastClick()) {
                return;
            }

            if (!checked) {
                setCheck(true);
            } else {
                setCheck(false);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // UNSPECIFIED and AT_MOST both become EXACTLY 58 dp, which is 174 px at 3x density, even
        // when an AT_MOST limit is smaller.
        if (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    DensityUtils.dip2px(getContext(), 58),
                    MeasureSpec.EXACTLY
            );
        }

        // Same rule for height: the record_audio_view_height dimension replaces any non-exact
        // spec.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getResources().getDimensionPixelSize(R.dimen.record_audio_view_height),
                    MeasureSpec.EXACTLY
            );
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
