/*
 * Drives a row of round voice avatars for one topic, where tapping an avatar plays, pauses or
 * switches recordings. A full bind resets each item to the idle small avatar. Playback changes
 * arrive as partial updates whose Integer payload tells bindHolderWithPayload which avatar size
 * and holder call to apply. togglePlay keeps playingPosition and each bean's playing flag in step,
 * and tells an optional AudioListRefresher about requests and pauses.
 */
package com.zalretor.square.ui.adapter;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.square.R;
import com.zalretor.square.network.entity.TopicVoiceBean;
import com.zalretor.square.ui.adapter.holder.TopicVoiceHolder;
import com.zalretor.square.ui.widget.snap.TopicVoiceHeader;
import com.zalretor.square.ui.widget.snap.audio.AudioListRefresher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录音头像列表适配器
 */
public class TopicVoiceHeadAdapter extends RecyclerView.Adapter implements WeakHandler.WeakHandlerCallback {

  /**
   * 大小头像布局
   */
  private RelativeLayout.LayoutParams normalLayoutParams;
  private RelativeLayout.LayoutParams playingLayoutParams;

  private List<TopicVoiceBean> voices;

  private TopicVoiceHeader header;
  private AudioListRefresher playbackListener;

  /**
   * Index of the row togglePlay treats as current. It starts at 0, so the first tap on row 0 takes
   * the same-row branch.
   */
  private int playingPosition;
  private long topicId;

  private WeakHandler handler;

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindHolder((TopicVoiceHolder) holder, position);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
    bindHolderWithPayload((TopicVoiceHolder) holder, position, payloads);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @NonNull
  public TopicVoiceHolder createHolder(@NonNull ViewGroup parent, int viewType) {
    View view = View.inflate(parent.getContext(), R.layout.square_view_topic_voice_item, null);
    return new TopicVoiceHolder(view, topicId);
  }

  public void bindHolder(@NonNull TopicVoiceHolder holder, int position) {
    TopicVoiceBean data = voices.get(position);
    // A full bind always clears the playing flag and the enlarged avatar, so any playing look on
    // screen comes only from payload updates.
    data.setPlaying(false);
    data.setDataPosition(position);
    holder.setHeadAdapter(TopicVoiceHeadAdapter.this);
    holder.bindVoice(data);
    holder.statusView.setVisibility(View.GONE);
    holder.headImage.setLayoutParams(normalLayoutParams);

    if (header != null) {
      ImageLoader2
          .with(header.getContext())
          .asBitmap()
          .placeholder(R.drawable.square_default_gray_head)
          .load(data.getUser().getUser_icon())
          .circleCrop().into(holder.headImage);
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (ClickUtil.isFastClick()) {
          return;
        }

        // Offline taps show a toast instead of toggling, but the click event below is still logged
        // either way.
        if (!ConnectivityUtil.isConnected()) {
          ToastUtil.show("网络异常，请稍后重试");
        } else {
          onVoiceClick(position);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("topic_id", topicId);
        EventLogger.getInstance().log("square_audio_avator_clk", "", params);
      }
    });
  }

  public void bindHolderWithPayload(@NonNull TopicVoiceHolder holder, int position,
                                    @NonNull List<Object> payloads) {
    // An empty payload list means a plain rebind. Only the first payload is read, and a
    // non-Integer first payload changes nothing.
    if (payloads.isEmpty()) {
      bindHolder(holder, position);
    } else if (payloads.get(0) instanceof Integer) {
      // payloads: 101 playing, 102 paused, 103 stopped
      int key = (int) payloads.get(0);
      // togglePlay sends 101 to the row becoming current, 102 when the current row is paused and
      // 103 to the row being left. Both 101 and 102 use the enlarged layout; 103 uses the normal
      // one.
      switch (key) {
        case 101:
          holder.headImage.setLayoutParams(playingLayoutParams);
          holder.pauseVoice();
          break;

        case 102:
          holder.headImage.setLayoutParams(playingLayoutParams);
          holder.playVoice();
          break;

        case 103:
          holder.headImage.setLayoutParams(normalLayoutParams);
          holder.stopVoice();
          break;

        default:
          break;
      }
    }
  }

  @Override
  public int getItemCount() {
    // A list that was never set yields zero rows.
    return voices == null ? 0 : voices.size();
  }

  public boolean togglePlay(final int position) {

    // The listener hears the request before the position is checked, so it fires even for an
    // out-of-range tap.
    if (playbackListener != null) {
      playbackListener.onPlayRequest();
    }

    final TopicVoiceBean voice = getVoice(position);
    if (voice == null) {
      return false;
    }

    // Switching rows, e.g. playingPosition 0 and a tap on row 2: row 0 gets 103, then row 2 gets
    // 101 and becomes playingPosition, and the call returns true.
    if (position != playingPosition) {

      TopicVoiceBean playingVoice = getVoice(playingPosition);
      if (playingVoice != null) {
        playingVoice.setPlaying(false);
        notifyItemChanged(playingPosition, 103);
      }

      // The new row's update and the playingPosition change run later on the handler. Until then,
      // getPlayingPosition still returns the old row.
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (voice != null) {
            voice.setPlaying(true);
            notifyItemChanged(position, 101);
            setPlayingPosition(position);
          }
        }
      });

    } else {
      // A tap on the current row flips its flag: playing becomes paused with 102 and onPause, and
      // paused becomes playing with 101. This branch returns false.
      if (voice != null) {
        if (voice.isPlaying()) {
          voice.setPlaying(false);
          if (playbackListener != null) {
            playbackListener.onPause();
          }
          notifyItemChanged(position, 102);
        } else {
          voice.setPlaying(true);
          notifyItemChanged(position, 101);
        }
      }
      return false;
    }

    return true;
  }

  public boolean onVoiceClick(int position) {
    return togglePlay(position);
  }

  /**
   * Acts only on a voice that is playing, and leaves playingPosition unchanged.
   */
  public void pauseAt(int position) {
    TopicVoiceBean voice = getVoice(position);
    if (voice != null && voice.isPlaying()) {
      voice.setPlaying(false);
      notifyItemChanged(position, 102);

      if (playbackListener != null) {
        playbackListener.onPause();
      }
    }
  }

  public TopicVoiceBean getVoice(int pos) {
    // Out-of-range positions, including -1, give null instead of throwing. togglePlay relies on
    // this for both the tapped row and the previous row.
    if (voices == null || pos < 0 || pos >= voices.size()) {
      return null;
    }
    return voices.get(pos);
  }

  public int getPlayingPosition() {
    return playingPosition;
  }

  public void setPlayingPosition(int playingPosition) {
    this.playingPosition = playingPosition;
  }

  public boolean resetHeader() {
    if (header != null) {
      header.resetState();
    }
    return false;
  }

  @Override
  public void handleWeakMessage(Message msg) {

  }
}
