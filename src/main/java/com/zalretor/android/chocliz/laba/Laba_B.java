/*
 * A Laba header view that swaps between a numeric audio count and a play-status indicator. The
 * count shows until audio plays, or until the count is tapped while mChoclizList has items; then
 * the count hides, the play status appears and the user icon gets a white background. Resetting
 * the header, or hiding with an empty url, brings the count back at zero. With no audio left, the
 * user icon falls back to the default image.
 */
package com.zalretor.android.chocliz.laba;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.ListUtil;
import com.lorvidor.elvetor.util.NumberUtils;
import com.lorvidor.elvetor.util.StringCheckUtil;
import com.zalretor.android.chocliz.repo.data.model.ChoclizBox;
import com.zalretor.android.chocliz.view.AudioPlayCallback;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class Laba_B extends Laba {

  public Laba_B(Context context) {
    super(context);
  }

  public Laba_B(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Laba_B(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void setAudioCount(int count) {
    if (count > 9999) {
      double tmp = NumberUtils.divide(count, 10000.0, 1);
      voiceCount.setText(String.valueOf(tmp) + "\u4e07");
    } else if (count > 0) {
      voiceCount.setText(count + "");
    } else {
      // Zero and negative counts both display as 0.
      voiceCount.setText("0");
    }
  }

  @Override
  protected void initAudioData(ChoclizBox data, VideoData videoData, AudioPlayCallback callback) {
    super.initAudioData(data, videoData, callback);

    // A tap first goes to clickListener, then switches to the play-status display when there is
    // audio; with an empty list it only resets the user image.
    voiceCount.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onClick(v);
        }
        if (!ListUtil.isEmpty(mChoclizList)) {
          voiceCount.setVisibility(GONE);
          userIconIv.setBackgroundResource(R.drawable.chocliz_icon_bg_white_b);
          playStatus.setVisibility(VISIBLE);
        } else {
          userIconIv.setImageResource(R.drawable.img_user);
        }
      }
    });
  }

  @Override
  public void removeFeedAudio() {
    super.removeFeedAudio();

    // Checked after the superclass removal, so the default image returns once the list is empty.
    if (ListUtil.isEmpty(mChoclizList)) {
      userIconIv.setImageResource(R.drawable.img_user);
    }
  }

  @Override
  protected void changePlayStatus(boolean isPlaying) {
    super.changePlayStatus(isPlaying);

    // While the count is still visible the play status is kept hidden, so the two do not show
    // together after a status change.
    if (voiceCount.getVisibility() == VISIBLE) {
      playStatus.setVisibility(GONE);
    }
  }

  @Override
  protected void onAudioPlay() {
    // Only the first play switches from count to status; later calls find the count already gone
    // and change nothing.
    if (voiceCount.getVisibility() == VISIBLE) {
      voiceCount.setVisibility(GONE);
      playStatus.setVisibility(VISIBLE);
      userIconIv.setBackgroundResource(R.drawable.chocliz_icon_bg_white_b);
    }
  }

  @Override
  protected void resetDefaultHeader() {
    super.resetDefaultHeader();
    voiceCount.setVisibility(VISIBLE);
    voiceCount.setText("0");
    userIconIv.setImageResource(R.drawable.img_user);
    playStatus.setVisibility(GONE);
  }

  @Override
  public void onHide(String url) {
    super.onHide(url);
    // An empty url restores the zero count, while a non-empty one leaves the view as the
    // superclass set it.
    if (StringCheckUtil.isEmpty(url)) {
      voiceCount.setVisibility(VISIBLE);
      voiceCount.setText("0");
    }
  }

  @Override
  public boolean prepareOrPlaying() {
    // playState values 1 and 8 count as preparing or playing; any other value returns false.
    return playState.get() == 1 ||
        playState.get() == 8;
  }

  @Override
  public boolean isDialogVisible() {
    return wrapper != null && wrapper.isShowing();
  }
}
