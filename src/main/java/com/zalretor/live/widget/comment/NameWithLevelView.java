/*
 * Nickname view with a numbered level badge, inflated from its own layout. bindUser truncates the
 * name to a maximum width in ems with a trailing ellipsis and chooses one of four badge
 * backgrounds by level range, while the setters change the name's color and size.
 */
package com.zalretor.live.widget.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalretor.live.R;

/**
 * 带级别的昵称控件
 */
public class NameWithLevelView extends LinearLayout {

  private TextView levelText;
  private TextView nameText;
  private Context context;
  private View rootView;
  private View levelBadge;

  public enum Level {
    low,
    high,
    higher,
    highest;
  }

  public NameWithLevelView(Context context) {
    super(context);
    init(context);
  }

  public NameWithLevelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public NameWithLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    rootView = LayoutInflater.from(context).inflate(R.layout.live_name_with_level, this);
    levelText = rootView.findViewById(R.id.tv_level);
    levelBadge = rootView.findViewById(R.id.rl_level);
    nameText = rootView.findViewById(R.id.tv_user_name);

  }

  /**
   * Takes a color resource id, not a color value, and resolves it before applying.
   */
  public void setTextColor(int resId) {
    if (nameText != null) {
      nameText.setTextColor(getResources().getColor(resId));
    }
  }

  /**
   * The size is applied in dip units.
   */
  public void setTextSize(int textSize) {
    if (nameText != null) {
      nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }
  }

  public void bindUser(String userName, int ellipsizeLen, int level) {
    nameText.setMaxEms(ellipsizeLen);
    nameText.setEllipsize(TextUtils.TruncateAt.END);
    nameText.setText(userName);
    // The badge is made visible first, so that a view reused after a level below 1 shows its badge
    // again.
    levelBadge.setVisibility(View.VISIBLE);
    if (level < 1) {
      levelBadge.setVisibility(View.GONE);
      return;
    }
    levelText.setText(String.valueOf(level));
    // The ranges are ≤29, 30–59, 60–89 and 90 and above; for example, level 45 falls in the second
    // range.
    if (level <= 29) {
      levelBadge.setBackgroundResource(R.drawable.one_to_twenty_nine);
    } else if (level >= 30 && level <= 59) {
      levelBadge.setBackgroundResource(R.drawable.thirty_to_fivty_nine);
    } else if (level >= 60 && level <= 89) {
      levelBadge.setBackgroundResource(R.drawable.sixty_to_eight_nine);
    } else {
      levelBadge.setBackgroundResource(R.drawable.ninty);
    }
  }
}
