/*
 * Adapts a list of group entries to RecyclerView rows of three kinds (chat rooms, voice-live rooms
 * and activity cards), wiring each row's clicks and show/click tracking as it is bound. Binding a
 * row near the end asks a listener for more data. Chat cards also drive a chain of audio playback:
 * `lastPlayIndex` records the data index of the card last played, `play` marks that card and
 * starts the shared `AudioPlayer`, and completion moves on to the next chat card. Data indexes are
 * shifted by the header count of `rvRoomList` before rows are refreshed.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.adapter.ActivityHolder;
import com.lorvidor.elvetor.chatgroup.adapter.RoomHolder;
import com.lorvidor.elvetor.chatgroup.adapter.RoomVoiceHolder;
import com.lorvidor.elvetor.chatgroup.fragment.roomlist_a.RoomListAFragment;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo.GroupListBean;
import com.lorvidor.elvetor.log.EventTracker;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.zalretor.voice_live.stats.room.VoiceLiveStats;
import com.zalretor.voice_live.ui.voice_live.VoiceLiveActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomListAdapter extends RecyclerView.Adapter {

  /**
   * These values are compared against each entry's `item_type`, which `getItemViewType` returns
   * unchanged as the view type.
   */
  static final int TYPE_CHAT = 1;
  static final int TYPE_LIVE = 2;
  static final int TYPE_ACTIVITY = 3;

  List<RoomInfo.GroupListBean> data = new ArrayList<>();

  private RoomListAFragment roomListFragment;
  /**
   * Data index of the card whose audio was last started; the playback methods read it, and
   * `insertData` shifts it so it keeps pointing at the same entry.
   */
  private int lastPlayIndex = 0;

  public RoomListAdapter(RoomListAFragment roomListFragment) {
    this.roomListFragment = roomListFragment;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_LIVE:
        return new RoomVoiceHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voice_live_item_voice_live, parent, false));
      case TYPE_ACTIVITY:
        return new ActivityHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_room_list_activity, parent, false));
      // `TYPE_CHAT` and any unrecognised type fall through to a `RoomHolder`, which also receives
      // this adapter.
      case TYPE_CHAT:
      default:
        break;
    }

    return new RoomHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_list, parent, false),
        this);
  }

  public interface AutoLoadmoreListener {
    void maybeLoadmore();
  }

  public AutoLoadmoreListener getLoadmoreListener() {
    return loadmoreListener;
  }

  public void setLoadmoreListener(
      AutoLoadmoreListener loadmoreListener) {
    this.loadmoreListener = loadmoreListener;
  }

  AutoLoadmoreListener loadmoreListener;

  /**
   * The check below passes only for the last two positions. With 10 items, binding positions 8 or
   * 9 calls the listener, and binding position 7 does not.
   */
  private void autoLoadMore(int position) {
    // only load more once the last two items are bound
    if (position < this.getItemCount() - 2) return;

    if (loadmoreListener != null) {
      loadmoreListener.maybeLoadmore();
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    autoLoadMore(position);
    // Each branch reads the entry at the bound position and sets a fresh click listener, so the
    // row's click always targets the entry it was last bound with.
    if (holder instanceof RoomVoiceHolder) {
      ((RoomVoiceHolder) holder).bindData(data.get(position), position);
      VoiceLiveStats.logShow(data.get(position).getVoice_info().getRoom_id(), position);
      holder.itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              GroupListBean info = data.get(position);
              VoiceLiveStats.logClick(info.getVoice_info().getRoom_id(), position);
              // The position is passed one-based, so the first row is sent as 1.
              VoiceLiveActivity.start(
                  holder.itemView.getContext(),
                  info.getVoice_info().getRoom_id(),
                  info.getVoice_info().getShow_id(),
                  position + 1);
            }
          });
    } else if (holder instanceof ActivityHolder) {
      holder.itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Activity clicks are handed to the fragment's `workerCenter`, the same handler that
              // chat-room clicks use below.
              RoomListAdapter.this.roomListFragment.workerCenter.groupChatClick(data.get(position), position);
            }
          });
      ((ActivityHolder) holder).bindData(data.get(position), position);
      // Track
      Map<String, Object> params = new HashMap<>();
      params.put("activity_id", data.get(position).getItem_info().getGroup_id());
      params.put("position", position);
      params.put("activity_name", data.get(position).getItem_info().getGroup_name());
      EventTracker.getInstance().logEvent(MainApplication.getInstance(), "group_chat_show", "activity", params);

    } else {
      // For chat rows, the show is reported through `workerCenter` rather than through
      // `EventTracker` directly.
      roomListFragment.workerCenter.groupChatShow(this.data.get(position), position);
      holder.itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              RoomListAdapter.this.roomListFragment.workerCenter.groupChatClick(data.get(position), position);
              // Track
              Map<String, Object> params = new HashMap<>();
              params.put("group_id", RoomListAdapter.this.data.get(position).getItem_info().getGroup_id());
              params.put("position", position);
            }
          });

      Map<String, Object> params = new HashMap<>();
      params.put("group_id", data.get(position).getItem_info().getGroup_id());
      params.put("position", position);

      ((RoomHolder) holder).bindData(data.get(position), position);
    }
  }

  @Override
  public int getItemViewType(int position) {
    return data.get(position).getItem_type();
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  /**
   * After a replace, playback restarts from the top. If `array` is null or empty, the old data is
   * kept, but `lastPlayIndex` is still reset to 0.
   */
  public void setData(List<GroupListBean> array) {
    insertData(-1, array);
    lastPlayIndex = 0;
  }

  public void insertData(int index, List<GroupListBean> array) {
    if (null == array || array.isEmpty()) return;
    // An index of -1 replaces the whole list. This path neither notifies nor starts playback, so
    // the caller is left to refresh.
    if (-1 == index) {
      this.data.clear();
      this.data.addAll(array);
    } else {
      this.data.addAll(index, array);

      // This keeps `lastPlayIndex` on the same entry. For example, a `lastPlayIndex` of 5 with 3
      // items inserted at index 2 becomes 8.
      if (index <= lastPlayIndex) lastPlayIndex += array.size();

      notifyDataSetChanged();

      // Playback starts at the first chat card found at or after the inserted block.
      startPlay(index);
    }
  }

  public void appendData(List<GroupListBean> array) {
    if (null == array || array.isEmpty()) return;
    this.data.addAll(array);
    notifyDataSetChanged();

    // Appending resumes the play chain from the card after the last played one.
    playNext();
  }

  public void autoPlay(){
    // Index 0 means nothing has advanced yet, so playback scans from the start; otherwise it moves
    // past the card already played.
    if (lastPlayIndex == 0){
      startPlay(lastPlayIndex);
    }else {
      playNext();
    }
  }

  /**
   * 播放下一个
   */
  public void playNext() {
    // For example, with 5 items and a `lastPlayIndex` of 4, there is no next card and nothing
    // plays.
    if (lastPlayIndex + 1 >= this.data.size()) return;
    startPlay(lastPlayIndex + 1);
  }

  private void startPlay(int index) {
    // Playback starts only while the chat tab is shown and the fragment is in the foreground.
    if (!LifecycleHelper.isChatTabShow(roomListFragment.getContext()) || !roomListFragment.isForeground()) return;

    if (index < 0 || index >= this.data.size()) return;
    // The scan moves forward to the first `TYPE_CHAT` entry, skipping live and activity rows. If
    // none is found, nothing plays.
    for (int i = index; i < this.data.size(); i++) {
      GroupListBean bean = this.data.get(i);
      if (bean.getItem_type() == TYPE_CHAT) {
        play(bean.getItem_info(), true, i);
        break;
      }
    }
  }

  /** 播放声音 */
  public void play(ChatGroup.GroupInfosBean info, boolean isAuto, int playIndex) {
    if (null == info || null == info.getTopic()) return;

    // 重置前一个播放状态
    if (null != data.get(lastPlayIndex)
        && null != data.get(lastPlayIndex).getItem_info()
        && null != data.get(lastPlayIndex).getItem_info().getTopic()) {
      data.get(lastPlayIndex).getItem_info().getTopic().setAudioStatus(1);
      notifyItemChanged(getListRefreshIndex(lastPlayIndex));
    }

    // `lastPlayIndex` is updated before playback starts, so the listener callbacks, `stopVoice`
    // and `playNext` all act on the new card.
    lastPlayIndex = playIndex;

    // Stopping the current sound first keeps the previous card's audio from overlapping the new
    // one.
    AudioPlayer.getInstance().stopCurrent();

    try {
      info.getTopic().setAudioStatus(2);
      notifyItemChanged(getListRefreshIndex(playIndex));
    } catch (Exception e) {
      e.printStackTrace();
    }

    AudioPlayer.getInstance()
        .play(
            info.getTopic().getAudio(),
            new PlayerListener() {
              @Override
              public void onDuration(int duration) {}

              @Override
              public void onPlay() {}

              @Override
              public void onSeekComplete(long oldSeek) {}

              @Override
              public void onBuffer() {}

              // On error, the card goes back to status 1 and the stop is logged as "error". The
              // chain does not advance to another card.
              @Override
              public boolean onError() {
                try {
                  info.getTopic().setAudioStatus(1);
                  stopVoice("error");
                } catch (Exception e) {
                  e.printStackTrace();
                }
                return false;
              }

              // On completion, the card is reset and the stop is logged as "done_play", then
              // `playNext` continues with the following chat card. This is what makes playback run
              // through the list one card at a time.
              @Override
              public void onComplete() {
                try {
                  info.getTopic().setAudioStatus(1);
                  stopVoice("done_play");

                  // 继续播放
                  playNext();
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void onRelease() {}

              @Override
              public void onVideoSizeChanged(int width, int height) {}
            });

    Map<String, Object> params = new HashMap<>();
    params.put("group_id", info.getGroup_id());
    params.put("audio_author_id", info.getGroup_admin().getUser_id());
    // The action is "auto" for playback started by the chain and "click" otherwise.
    EventTracker.getInstance()
        .logEvent(
            MainApplication.getInstance(),
            "group_chat_card_audio_play",
            isAuto ? "auto" : "click",
            params);
  }

  public void stopVoice(String type) {
    try {
      AudioPlayer.getInstance().stop();

      // The bounds check guards the `data.get` calls below, since the player has already been
      // stopped by this point.
      if (null == data || data.isEmpty() || data.size() <= lastPlayIndex) return;

      notifyItemChanged(getListRefreshIndex(lastPlayIndex));

      Map<String, Object> params = new HashMap<>();
      params.put("group_id", data.get(lastPlayIndex).getItem_info().getGroup_id());
      // The `type` argument becomes the event action, for example "error" or "done_play".
      EventTracker.getInstance().logEvent(MainApplication.getInstance(), "group_chat_card_audio_over", type, params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private int getListRefreshIndex(int itemDataIndex) {
    // This converts a data index into a row position in `rvRoomList`. With 2 headers, data index 3
    // maps to row 5.
    return itemDataIndex + roomListFragment.rvRoomList.getHeaders_includingRefreshCount();
  }

  public void removeData(String groupId) {
    GroupListBean bean = null;
    // Only the first entry whose group id matches is removed. `TextUtils.equals` tolerates null,
    // so a null `groupId` matches an entry whose group id is also null.
    for (GroupListBean groupListBean : data) {
      if (null != groupListBean
          && null != groupListBean.getItem_info()
          && TextUtils.equals(groupId, groupListBean.getItem_info().getGroup_id())) {
        bean = groupListBean;
        break;
      }
    }

    if (bean != null) {
      data.remove(bean);
      notifyDataSetChanged();
    }
  }
}
