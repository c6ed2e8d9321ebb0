/*
 * Shows a heart-count indicator by playing slices of a Lottie hit-point file, either a single held
 * frame or a 50-frame transition, and can swap to a separate death animation. Every method that
 * plays sets its asset first, so switching between the hp and dead files needs no extra setup.
 */
package com.zalretor.vc.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

public class BloodView extends FrameLayout {

  private LottieAnimationView heartAnimView;


  public BloodView(Context context) {
    this(context, null);
  }

  public BloodView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BloodView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    View view = inflate(context, R.layout.answer_blood_view, this);
    heartAnimView = view.findViewById(R.id.lottie_heart);
  }


  public void setRemainBlood(int blood) {
    // Holds one frame: blood 3 gives frame 50, blood 1 gives frame 150.
    int frame = (4 - blood) * 50;
    heartAnimView.setAnimation("ani_answer_hp_three.json");
    heartAnimView.setMinAndMaxFrame(frame, frame);
    heartAnimView.playAnimation();
  }

  /**
   * 播放动画
   *
   * @param blood 要播放的红心的剩余数
   */
  public void setBloodWithAnim(int blood) {
    // Plays a 50-frame segment starting at (3 - blood) * 50; blood 2 plays frames 50 to 99.
    int frame = (3 - blood) * 50;
    heartAnimView.setAnimation("ani_answer_hp_three.json");
    heartAnimView.setMinAndMaxFrame(frame, frame + 49);
    heartAnimView.playAnimation();
  }

  public void playDeadAnimation() {
    heartAnimView.setAnimation("ani_answer_dead.json");
    heartAnimView.playAnimation();
  }

  public void reset() {
    // Shows the held frame for three hearts, frame 50.
    setRemainBlood(3);
  }

  public void stopAnimation() {
    // Stops the current animation without changing the loaded asset.
    heartAnimView.cancelAnimation();
  }
}
