/*
 * Lists a post's comments and plays voice comments one at a time through the shared AudioPlayer. A
 * comment with non-empty text gets a text holder; any other comment gets a voice holder. playAudio
 * resets the previously playing row, stores the new position in playingIndex, starts playback and
 * logs audio_play. The player callbacks update the row's duration, and on completion or error they
 * call refreshPlaying, which stops the player, redraws the row and logs audio_over. insert and
 * remove pass through insertComment and removeComment so that playingIndex follows changes to the
 * list.
 */
package com.zalretor.square.ui.adapter;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.square.network.entity.CommentResp;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.PostDetailActivity;
import com.zalretor.square.ui.adapter.holder.TextCommentHolder;
import com.zalretor.square.ui.adapter.holder.VoiceCommentHolder;
import com.zalretor.square.util.PostTypeUtil;

import java.util.HashMap;
import java.util.Map;

public class CommentListAdapter extends RecyclerArrayAdapter<CommentResp.CommentBean> {
  /**
   * Used to build holders and show the error toast, and checked for being a PostDetailActivity
   * before playback starts.
   */
  private Context context;
  /**
   * Supplies the post id and post type for both tracking events, so it must not be null.
   */
  private ListBean post;
  /**
   * An index into mObjects, not a stable id. insertComment shifts it up by one when the new item
   * lands at or before it, and
   * removeComment shifts it down when the removed item sits before it.
   */
  private int playingIndex = 0;

  /**
   * Keeps its default of 0 when the post has no user.
   */
  public long authorUid;

  public CommentListAdapter(Context context, ListBean post) {
    super(context);
    this.context = context;
    this.post = post;
    if (post.getUser() != null) {
      this.authorUid = post.getUser().getUid();
    }
  }

  /**
   * Routes the base insert API through insertComment so playingIndex stays aligned; insertComment
   * calls super.insert, which avoids recursion.
   */
  @Override
  public void insert(CommentResp.CommentBean object, int index) {
    insertComment(object, index);
  }

  /**
   * Routes the base remove API through removeComment for the same reason.
   */
  @Override
  public void remove(CommentResp.CommentBean object) {
    removeComment(object);
  }

  @Override
  public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
    // View type 4 gets a voice holder; every other type, including 0, gets a text holder.
    if (viewType == 4) {
      return new VoiceCommentHolder(parent, context, this);
    } else {
      return new TextCommentHolder(parent, context, this);
    }
  }

  @Override
  public int getViewType(int position) {
    CommentResp.CommentBean item = getItem(position);
    // Text wins over audio: a comment with both text and audio returns 0 and is shown as text, and
    // null or empty text returns 4.
    if(!TextUtils.isEmpty(item.getText())){
      return 0;
    }else{
      return 4;
    }
  }

  /**
   * Marks the playing comment with status 3 when playingIndex is in range, then calls
   * refreshPlaying even when it is out of range, so the player is still stopped.
   */
  public void pauseCurrent() {
    if (mObjects != null && !mObjects.isEmpty() && mObjects.size() > playingIndex) {
      if (mObjects.get(playingIndex) != null && mObjects.get(playingIndex).getAudio() != null) {
        mObjects.get(playingIndex).getAudio().setAudioStatus(3);
      }
    }
    refreshPlaying();
  }

  /**
   * Any exception is caught, so completeFlag is still reset to 0 afterwards; the next stop then
   * counts as interrupted unless onComplete sets the flag again.
   */
  public void refreshPlaying() {
    try {
      AudioPlayer.getInstance().stop();
      if (mObjects != null && !mObjects.isEmpty() && mObjects.size() > playingIndex) {
        update(playingIndex);

        // Must run while completeFlag still holds the value set by the listener, because
        // trackAudioOver reads it.
        trackAudioOver(mObjects.get(playingIndex));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    completeFlag = 0;
  }

  /**
   * 播放评论
   */
  public void playAudio(final CommentResp.CommentBean comment, int index) {
    if (context instanceof PostDetailActivity) {
      ((PostDetailActivity) context).stopAllAudio();//停止其他正在播放的
      ((PostDetailActivity) context).setMuted(true);
    }

    // This check comes after the host's other audio has already been stopped and muted.
    if (comment == null) {
      return;
    }

    //更新之前播放的状态
    if (playingIndex < mObjects.size() && mObjects.get(playingIndex) != null && mObjects.get(playingIndex).getAudio() != null) {
      mObjects.get(playingIndex).getAudio().setAudioStatus(1);
      update(playingIndex);
    }

    //判断播放
    playingIndex = index;
    String url = null;
    int totalDuration = 0;
    AudioPlayer.getInstance().reset();
    try {
      comment.getAudio().setAudioStatus(2);
      url = comment.getAudio().getFileUrl();
      totalDuration = comment.getAudio().getDuration();
      // Starts the row at the full length until the first onDuration callback replaces it.
      comment.getAudio().setCurDuration(totalDuration);
      update(index);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Clears any flag left by an earlier completion before the new playback starts.
    completeFlag = 0;
    trackAudioPlay(comment);

    AudioPlayer.getInstance().play(url, totalDuration, new PlayerListener() {
      @Override
      public boolean onError() {
        try {
          comment.getAudio().setAudioStatus(1);
          comment.getAudio().setCurDuration(comment.getAudio().getDuration());
          refreshPlaying();
        } catch (Exception e) {
          e.printStackTrace();
        }
        ToastUtil.show(context, "网络异常，请稍后重试");
        // Returns false after resetting the row and showing the toast.
        return false;
      }

      @Override
      public void onComplete() {
        // Set before refreshPlaying so trackAudioOver reports a full play, with rate 1.0 and the
        // whole duration.
        completeFlag = 1;
        try {
          comment.getAudio().setAudioStatus(1);
          comment.getAudio().setCurDuration(comment.getAudio().getDuration());
          refreshPlaying();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onDuration(final int duration) {
        // Ignores ticks for a comment that is no longer in the list or lies beyond getCount().
        if (mObjects.indexOf(comment) >= getCount() || mObjects.indexOf(comment) < 0) {  //保障Adapter的数量和内部的list的同步
          return;
        }
        comment.getAudio().setCurDuration(duration);
        // Clamps negative durations to 0.
        if (duration < 0) {
          comment.getAudio().setCurDuration(0);
        }
        update(mObjects.indexOf(comment));
      }

      @Override
      public void onSeekComplete(long time) {

      }

      @Override
      public void onRelease() {

      }

      @Override
      public void onPlay() {

      }

      @Override
      public void onBuffer() {

      }

      @Override
      public void onVideoSizeChanged(int width, int height) {

      }
    });
  }

  /**
   * Example: if item 3 is playing and item 1 is removed, playingIndex becomes 2. Removing the
   * playing item itself leaves the index unchanged.
   */
  public void removeComment(CommentResp.CommentBean commentBean) {
    if (mObjects.indexOf(commentBean) < playingIndex) {
      this.playingIndex--;
    }
    // Stops the shared player only when the removed comment has status 2, the value playAudio sets
    // when it starts.
    if (commentBean.getAudio() != null && commentBean.getAudio().getAudioStatus() == 2) {
      AudioPlayer.getInstance().stop();
    }
    super.remove(commentBean);
  }

  /**
   * Example: if item 2 is playing and a comment is inserted at 2, playingIndex becomes 3.
   * Inserting after the playing item leaves it unchanged.
   */
  public void insertComment(CommentResp.CommentBean commentBean, int positon) {
    if (positon <= playingIndex) {
      this.playingIndex++;
    }
    super.insert(commentBean, positon);
  }

  /**
   * 播放跟踪
   */
  private void trackAudioPlay(CommentResp.CommentBean bean) {
    // If a getter throws, the map keeps the entries put so far and the event is still logged.
    Map<String, Object> map = new HashMap<>();
    try {
      map.put("style", "clk");
      map.put("post_type", PostTypeUtil.getPostType(post));
      map.put("post_id", post.getPost_id());
      map.put("audio_author_id", bean.getUid());
      map.put("au_message_id", bean.getComment_id());

    } catch (Exception e) {
      e.printStackTrace();
    }
    EventLogger.getInstance().logEvent("audio_play", "landpage", map);
  }


  /**
   * Set to 1 only between onComplete and the end of refreshPlaying; playAudio and refreshPlaying
   * both reset it to 0.
   */
  private int completeFlag;

  /**
   * 播放结束跟踪
   */
  private void trackAudioOver(CommentResp.CommentBean bean) {
    Map<String, Object> map = new HashMap<>();
    try {
      int duration;
      double rate;
      map.put("style", "clk");
      map.put("post_type", PostTypeUtil.getPostType(post));
      map.put("post_id", post.getPost_id());
      map.put("audio_author_id", bean.getUid());
      map.put("au_message_id", bean.getComment_id());

      if (completeFlag == 1) {
        duration = bean.getAudio().getDuration();
        rate = (double) completeFlag;
      } else {
        // curDuration holds the remaining time, so this gives the time played. Example: total 30
        // and remaining 10 give 20.
        duration = bean.getAudio().getDuration() - bean.getAudio().getCurDuration();

        // Rounded to two decimals: 20/30 = 0.6667, round(66.67) = 67, so the rate is 0.67. With a
        // total of 0 and nothing remaining, 0/0 is NaN, Math.round gives 0, and the event is
        // skipped below.
        double num = (double) duration / (double) bean.getAudio().getDuration();
        long roundNum = Math.round(num * 100);
        rate = (double) roundNum / 100;
      }

      // The return sits inside the try block, so nothing is logged when both values are 0 or less.
      // An exception here instead falls through and logs the partial map.
      if (rate > 0 || duration > 0) {
        map.put("play_cnts", rate);
        map.put("duration", duration);
      } else {
        return;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    EventLogger.getInstance().logEvent("audio_over", "landpage", map);
  }
}
