/*
 * A small gray, centered text label with a fixed background that shows a gender icon and character
 * for the int code given to setSex.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorvidor.elvetor.uikit.R;
import com.lorvidor.elvetor.uikit.util.DensityUtils;

/**
 * 用户性别显示
 */
public class SexView extends AppCompatTextView {

  private int sex;
  /**
   * Kept to load drawables and convert dp in refreshContent.
   */
  private Context context;

  public SexView(Context context) {
    this(context, null);
  }

  public SexView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    setBackgroundResource(R.drawable.sex_view_bg);
    setTextColor(Color.parseColor("#999999"));
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    setGravity(Gravity.CENTER);
  }

  public void setSex(int sex) {
    this.sex = sex;
    refreshContent();
  }

  private void refreshContent() {
    String text = "";
    int drawable = 0;
    // Code 1 selects the male drawable and text, and 2 the female ones. Any other code sets empty
    // text but leaves an earlier drawable in place, since only a positive resource id is applied.
    if (sex == 1) {
      drawable = R.drawable.tag_male;
      text = "男";
    } else if (sex == 2) {
      drawable = R.drawable.tag_female;
      text = "女";
    }

    if (drawable > 0) {
      Drawable draw = context.getResources().getDrawable(drawable);
      // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size;
      // with empty bounds it would draw nothing.
      draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
      setCompoundDrawables(draw, null, null, null);
      // The icon sits directly against the text with zero padding.
      setCompoundDrawablePadding(DensityUtils.dp2px(context, 0f));
    }
    setText(text);
  }

  public int getSex() {
    return sex;
  }
}
