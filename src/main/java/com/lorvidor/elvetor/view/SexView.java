/*
 * Compact label showing a user's sex as an icon plus a short text. The constructor fixes the
 * background, grey 11dp text and centring, and setSex stores the code and redraws through
 * updateView.
 */
package com.lorvidor.elvetor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.R;

public class SexView extends AppCompatTextView {

  private int sex;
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
    updateView();
  }

  private void updateView() {
    int icon = 0;
    String text = "";
    // Code 1 gives the male icon and label and code 2 the female ones; any other code sets empty
    // text and leaves the compound drawables as they were.
    if (sex == 1) {
      icon = R.drawable.male_user_icon;
      text = "男";
    } else if (sex == 2) {
      icon = R.drawable.female_user_icon;
      text = "女";
    }
    if (icon > 0) {
      Drawable drawable = context.getResources().getDrawable(icon);
      // setCompoundDrawables needs bounds; the icon sits left of the text with a 2dp gap converted
      // to pixels.
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      setCompoundDrawables(drawable, null, null, null);
      setCompoundDrawablePadding(DensityUtil.dp2px(context, 2));
    }
    setText(text);
  }

  public int getSex() {
    return sex;
  }

}
