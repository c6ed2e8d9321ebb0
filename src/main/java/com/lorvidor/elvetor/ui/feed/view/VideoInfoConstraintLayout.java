/*
 * After the normal ConstraintLayout pass, moves a Lottie animation view to a place worked out from
 * the top compound drawable of the like text, keeping the animation's measured size.
 */
package com.lorvidor.elvetor.ui.feed.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.DensityUtils;

public class VideoInfoConstraintLayout extends ConstraintLayout {

  private LottieAnimationView animView;

  public VideoInfoConstraintLayout(@NonNull Context context) {
    super(context);
  }

  public VideoInfoConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    likeView = findViewById(R.id.like);
  }

  private TextView likeView;

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    LottieAnimationView anim = getAnimView();
    if (getAnimView() != null) {
      int view30 = DensityUtils.dpToPx(getContext(), 30.0f);
      // 重新布局下
      Drawable likeIcon = likeView.getCompoundDrawables()[1];
      // The top compound drawable's half width and half height are added to the like view's left
      // and top, then the result is moved 30dp up and left. With like left 100, icon width 60 and
      // view30 90, the left edge is 100 + 30 - 90 = 40, so an animation 180px wide centres on x =
      // 130.
      int likeIconLeftInit = likeView.getLeft() + likeIcon.getIntrinsicWidth() / 2 - view30;
      int likeIconTopInit = likeView.getTop() + likeIcon.getIntrinsicHeight() / 2 - view30;
      anim.layout(likeIconLeftInit, likeIconTopInit, likeIconLeftInit + anim.getMeasuredWidth(),
          likeIconTopInit + anim.getMeasuredHeight());
    }
  }
  
  /**
   * The view is looked up lazily and cached once found, so later layouts skip the search.
   */
  private LottieAnimationView getAnimView() {
    if (animView==null){
      animView = findViewById(R.id.video_collect_lottie_img);
    }
    return animView;
  }
}
