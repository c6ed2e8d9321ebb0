/*
 * Renders a checkable subscribe button whose text, colors, background, left icon, padding and
 * alignment all come from two inputs: its checked flag and an integer style read from XML or set
 * in code. Construction reads the style first, then calls setChecked(false), so the button starts
 * in its unchecked look. setChecked and toggle rebuild the visuals from the current style, while
 * setStyle only stores the number and applySkin re-colors a subset of styles. onDraw shifts the
 * canvas so a left icon and its text sit centered together. Each non-constructor method first
 * offers its call to the static $ic hook and runs its own body only when there is no hook or the
 * hook returns null.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class SubscribeButton extends AppCompatTextView implements Checkable {
    /**
     * Static hook checked at the top of each non-constructor method; each call passes an integer
     * id, this and the arguments, and a non-null result means the method's own body is skipped.
     */
    public static Interceptable $ic;
    /**
     * Current checked state; apart from the constructors' initial false, it is written only in
     * setChecked, which also repaints the button.
     */
    public boolean checked;
    public Context mContext;
    /**
     * Selects one of the appearance branches in setChecked and applySkin; it is 0 unless set from
     * XML or setStyle, and values with no branch leave most of the look as it was.
     */
    public int mStyle;
    public transient FieldHolder $fh;

    /**
     * With no attributes the style stays 0, so the button starts with style 0's unchecked look.
     */
    public SubscribeButton(Context context) {
        super(context);
        this.checked = false;
        this.mStyle = 0;
        this.mContext = context;
        setChecked(false);
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.checked = false;
        this.mStyle = 0;
        // The style must be read before setChecked(false), because setChecked draws from mStyle;
        // in the reverse order the button would show the style-0 look whatever the XML said.
        readStyle(attrs);
        this.mContext = context;
        setChecked(false);
    }

    private void readStyle(AttributeSet attrs) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65538, this, attrs) == null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SubscribeButtonStyle);
            // Reads index 0 of the SubscribeButtonStyle styleable, falling back to 0 when the
            // attribute is absent; after recycle the array must not be touched again.
            this.mStyle = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
    }

    @Override // android.widget.TextView, android.view.View
    public void onDraw(Canvas canvas) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, canvas) == null) {
            // Index 0 of getCompoundDrawables is the left drawable, and only that one is checked,
            // so branches that clear the drawables get plain drawing with no shift.
            Drawable drawable = getCompoundDrawables()[0];
            if (drawable != null) {
                // center the left drawable together with the text
                float contentSize = getPaint().measureText(getText().toString());
                // The width of text, icon and gap together is centered by translating the canvas
                // before the superclass draws: for example, a width of 200, text of 60, icon of 20
                // and padding of 3 give 83 and a shift of 58.5 pixels. The shift is measured from
                // the left edge and becomes negative when the content is wider than the view.
                float contentSize2 = contentSize + drawable.getIntrinsicWidth() + getCompoundDrawablePadding();
                canvas.translate((getWidth() - contentSize2) / 2.0f, 0.0f);
            }
            super.onDraw(canvas);
        }
    }

    @Override // android.widget.Checkable
    public boolean isChecked() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // A non-null hook result supplies the answer through its booleanValue instead of the
        // field.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048577, this)) == null) ? this.checked : invokeV.booleanValue;
    }

    @Override // android.widget.Checkable
    public void toggle() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
            // Flips the state through setChecked rather than the field, so the text and colors
            // follow the new state.
            setChecked(!this.checked);
        }
    }

    @Override // android.widget.Checkable
    public void setChecked(boolean checked) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048579, this, checked) == null) {
            // The field is stored first, then the look is rebuilt from mStyle; each branch sets
            // only some properties, so anything a branch skips keeps whatever value an earlier
            // state left.
            this.checked = checked;
            if (!checked) {
                // Every unchecked state starts with this gravity and the unsubscribed text; only
                // style 16 later changes the gravity.
                setGravity(19);
                setText(getContext().getText(R.string.auther_unsubscribed));
                if (this.mStyle == 0) {
                    setTextColor(getContext().getResources().getColor(R.color.color_tx9));
                    setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_rect_corner_8_f3f3f3));
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_70, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 1.0f));
                } else if (this.mStyle == 1) {
                    setTextColor(getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                    setBackgroundResource(R.drawable.bg_rect_corner_8_ff4141);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.subscribe_discover_button_plus_white, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 1.0f));
                } else if (this.mStyle == 2) {
                    setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
                    setBackgroundResource(R.drawable.bg_rect_corner_5_f3f3f3);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_70, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 1.0f));
                } else if (this.mStyle == 3) {
                    setTextColor(getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                    setBackgroundResource(R.drawable.bg_rect_corner_5_ff4141);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.subscribe_discover_button_plus_white, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 1.0f));
                } else if (this.mStyle == 4) {
                    setTextColor(getContext().getResources().getColor(R.color.red));
                    setBackgroundResource(R.drawable.subscribe_btn_unsubscribed_ugc_white);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_70, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 1.0f));
                } else if (this.mStyle == 5) {
                    setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
                    setBackgroundResource(0);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_home_feed_follow, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 2.0f));
                } else if (this.mStyle == 7) {
                    setTextColor(getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                    setBackgroundResource(R.drawable.bg_rect_corner_5_ff4141);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.subscribe_discover_button_plus_white, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 1.0f));
                } else if (this.mStyle == 8) {
                    setTextColor(getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                    setBackgroundResource(R.drawable.bg_rect_corner_5_ff4141);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.subscribe_discover_button_plus_white, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 1.0f));
                } else if (this.mStyle == 9) {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_70, 0, 0, 0);
                    setBackgroundResource(R.drawable.subscribe_btn_unsubscribed_topic);
                    setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
                } else if (this.mStyle == 10) {
                    setTextColor(getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                    setBackgroundResource(R.drawable.bg_rect_corner_17_ff4141);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.subscribe_ugc_button_plus_white, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 1.0f));
                } else if (this.mStyle == 11) {
                    setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
                    setBackgroundResource(0);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_ugc_navbar_follow, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 2.0f));
                } else if (this.mStyle == 12) {
                    setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
                    setBackgroundResource(0);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_ugc_navbar_follow, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 2.0f));
                } else if (this.mStyle != 14 && this.mStyle != 17) {
                    if (this.mStyle == 13) {
                        // Only style 13 adds a text shadow, and no branch removes it, so the
                        // shadow stays after the button becomes checked.
                        setShadowLayer(10.0f, 0.0f, 0.0f, getContext().getResources().getColor(R.color.translucent_background));
                        setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
                        setBackgroundResource(0);
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_title_point, 0, 0, 0);
                        setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 6.0f));
                        return;
                    } else if (this.mStyle == 15) {
                        setTextColor(getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                        setBackgroundResource(R.drawable.bg_rect_corner_16_ff4141);
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.subscribe_ugc_button_plus_white, 0, 0, 0);
                        setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 1.0f));
                        return;
                    } else if (this.mStyle == 16) {
                        setTextColor(getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                        setBackgroundResource(R.drawable.bg_rect_corner_16_ff4141);
                        // Style 16 is the only unchecked style that removes the icon and switches
                        // to the gravity the checked branches use, so onDraw does no shifting.
                        setGravity(17);
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        return;
                    } else {
                        return;
                    }
                } else {
                    setTextColor(getContext().getResources().getColor(R.color.color_ff4141));
                    setBackgroundResource(0);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.immersive_unsubscribe, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 2.0f));
                    // Styles 14 and 17 use bold text when unchecked; their checked branches set
                    // the style back to 0.
                    setTypeface(Typeface.DEFAULT, 1);
                    return;
                }
                return;
            }
            // The checked branches mostly swap in the subscribed text, clear the icon and change
            // the gravity, so onDraw stops offsetting the content.
            if (this.mStyle == 3) {
                setText(getContext().getText(R.string.auther_subscribed));
                setTextColor(getContext().getResources().getColor(R.color.color_b3b3b3));
                setBackgroundResource(R.drawable.subscribe_btn_unsubscribed_mini_white);
                setGravity(17);
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (this.mStyle == 4) {
                setText(getContext().getText(R.string.auther_subscribed));
                setTextColor(getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                setBackgroundResource(R.drawable.subscribe_btn_subscribed_ugc_white);
                setGravity(17);
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (this.mStyle != 5 && this.mStyle != 11) {
                if (this.mStyle == 7) {
                    setText(getContext().getText(R.string.auther_subscribed));
                    setTextColor(getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                    setBackgroundResource(R.drawable.subscribe_btn_unsubscribed_video_view_white);
                    setGravity(17);
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (this.mStyle == 8) {
                    setText(getContext().getText(R.string.auther_subscribed));
                    setTextColor(getContext().getResources().getColor(R.color.color_b3b3b3));
                    setBackgroundResource(R.drawable.subscribe2_btn_allauthor_add_unsubscribed_6b6b6b);
                    setGravity(17);
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (this.mStyle == 10) {
                    setText(getContext().getText(R.string.auther_subscribed));
                    setTextColor(getContext().getResources().getColor(R.color.color_tx2));
                    setBackgroundResource(R.drawable.subscribe2_btn_allauthor_add_subscribed_ugc);
                    setGravity(17);
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (this.mStyle == 12) {
                    setText(getContext().getText(R.string.auther_subscribed));
                    setTextColor(getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                    setGravity(17);
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (this.mStyle == 13) {
                    setText(getContext().getText(R.string.auther_subscribed));
                    setTextColor(getContext().getResources().getColor(R.color.color_b3b3b3));
                    setBackgroundResource(0);
                    setGravity(19);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_title_point, 0, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 6.0f));
                } else if (this.mStyle == 14) {
                    setText(getContext().getText(R.string.auther_subscribed));
                    setTextColor(getContext().getResources().getColor(R.color.color_b3b3b3));
                    setBackgroundResource(0);
                    setGravity(17);
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    setTypeface(Typeface.DEFAULT, 0);
                } else if (this.mStyle == 15) {
                    setText(getContext().getText(R.string.auther_subscribed));
                    setTextColor(getContext().getResources().getColor(R.color.color_b3b3b3));
                    setBackgroundResource(R.drawable.bg_rect_corner_16_b3b3b3);
                    setGravity(17);
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (this.mStyle == 16) {
                    setText(getContext().getText(R.string.auther_subscribed));
                    setTextColor(getContext().getResources().getColor(R.color.color_white_60));
                    setBackgroundResource(0);
                    setGravity(17);
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (this.mStyle == 17) {
                    setText(getContext().getText(R.string.auther_subscribed));
                    setTextColor(getContext().getResources().getColor(R.color.color_white_60));
                    setBackgroundResource(0);
                    setGravity(17);
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    setTypeface(Typeface.DEFAULT, 0);
                } else {
                    setText(getContext().getText(R.string.auther_subscribed));
                    setTextColor(getContext().getResources().getColor(R.color.color_b3b3b3));
                    setBackgroundResource(R.drawable.subscribe2_btn_allauthor_add_subscribed);
                    setGravity(17);
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                setText(getContext().getText(R.string.auther_subscribed));
                setTextColor(getContext().getResources().getColor(R.color.color_b3b3b3));
                setBackgroundResource(0);
                setGravity(17);
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Only stores the value; the current look is not rebuilt, so the new style appears only after
     * the next setChecked or toggle, for example setChecked(isChecked()).
     */
    public void setStyle(int style) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048580, this, style) == null) {
            this.mStyle = style;
        }
    }

    /**
     * Reloads colors and backgrounds from resources without changing the text, gravity or checked
     * state. When checked, styles 3 and 10 have their own branches and every other style gets the
     * default subscribed background with color_tx11.
     */
    public void applySkin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this.checked) {
                if (this.mStyle == 3) {
                    setTextColor(getContext().getResources().getColor(R.color.color_tx11));
                    setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.subscribe_btn_unsubscribed_mini_white));
                } else if (this.mStyle == 10) {
                    setTextColor(getContext().getResources().getColor(R.color.color_tx2));
                    setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.subscribe2_btn_allauthor_add_subscribed_ugc));
                } else {
                    setTextColor(getContext().getResources().getColor(R.color.color_tx11));
                    setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.subscribe2_btn_allauthor_add_subscribed));
                }
            } else if (this.mStyle == 1) {
                setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_rect_corner_8_ff4141));
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.subscribe_discover_button_plus_white, 0, 0, 0);
            } else if (this.mStyle == 0) {
                setTextColor(getContext().getResources().getColor(R.color.color_tx9));
                setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_rect_corner_8_f3f3f3));
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_70, 0, 0, 0);
            } else if (this.mStyle == 10) {
                setTextColor(getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                setBackgroundResource(R.drawable.bg_rect_corner_17_ff4141);
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.subscribe_ugc_button_plus_white, 0, 0, 0);
                setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 1.0f));
            }
        }
    }
}
