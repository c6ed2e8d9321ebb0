/*
 * Audio contract that a feed video page drives: it is bound to a fragment and its video data, told
 * when it is shown, hidden or destroyed, and queried for playback and dialog state.
 */
package com.zalretor.android.chocliz;

import android.view.View;

import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.callback.FeedAudioCallback;
import com.zalretor.android.chocliz.laba.Laba;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface IFeedAudio extends FeedAudioCallback {
  void initData(VideoFragment fragment, VideoData videoData);
  void pauseCurrentAudio();
  boolean isDialogVisible();
  boolean autoPlayWhenPlayCount(int feedPlayCount);
  void setOnEventListener(Laba.OnEventListener onLabaClickEventListener);
  void onShow(String fromTag);
  void onHide(String fromTag);
  void onDestroy();
  boolean prepareOrPlaying();
  void setRecordView(View recordView);
}
