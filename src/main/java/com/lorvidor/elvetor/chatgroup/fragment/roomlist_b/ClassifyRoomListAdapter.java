/*
 * Feeds a RecyclerView of room cards that sit below the XRecyclerView's header rows, and drives
 * autoplay of group-chat audio one card at a time. Each bean's item type picks one of three
 * holders, all inflated from one layout. Binding reports shows and clicks through the fragment's
 * workerCenter, and live cards also through ApkDownloadTask. The field lastPlayIndex is the shared
 * autoplay cursor: play() moves it and flips audio status on the old and new cards, stopVoice()
 * resets the current card, and each finished clip calls playNext(). Every data index is shifted by
 * the header count before the list is notified.
 */
package com.lorvidor.elvetor.chatgroup.fragment.roomlist_b;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.adapter.ClassifyActivityHolder;
import com.lorvidor.elvetor.chatgroup.adapter.ClassifyChatHolder;
import com.lorvidor.elvetor.chatgroup.adapter.ClassifyVoiceHolder;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.voice_live.stats.report.ApkDownloadTask;
import com.zalretor.voice_live.ui.voice_live.VoiceLiveActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyRoomListAdapter extends RecyclerView.Adapter {


    /**
     * Item type codes read from each bean's getItem_type(); types 3 and 4 share
     * ClassifyActivityHolder, and onCreateViewHolder builds a chat holder for any unknown value.
     */
    public static final int TYPE_CHAT = 1;
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_ACTIVITY = 3;
    public static final int TYPE_RN_ACTIVITY = 4;



    /**
     * Backing list; its indexes leave out the XRecyclerView headers, which getListRefreshIndex
     * adds back when notifying.
     */
    List<RoomInfo.GroupListBean> data = new ArrayList<>();

    /**
     * Set by the fragment; asked for the next page when a card in the last two positions binds.
     */
    AutoLoadmoreListener loadmoreListener;

    private ClassifyRoomListFragment roomListFragment;

    public ClassifyRoomListAdapter(ClassifyRoomListFragment classifyRoomListFragment) {
        this.roomListFragment = classifyRoomListFragment;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Chat holders run a flipper that is stopped when the card leaves the window; the type
        // check keeps the cast valid.
        if (holder.getItemViewType() == TYPE_CHAT
                && ((ClassifyChatHolder) holder).mvRecent != null) {
            ((ClassifyChatHolder) holder).mvRecent.stopFlipping();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItem_type();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the chat holder is handed the adapter itself.
        switch (viewType) {
            case TYPE_ACTIVITY:
            case TYPE_RN_ACTIVITY:
                return new ClassifyActivityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_list_classify_holder_new, parent, false));
            case TYPE_LIVE:
                return new ClassifyVoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_list_classify_holder_new, parent, false));
            case TYPE_CHAT:
            default:
                return new ClassifyChatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_list_classify_holder_new, parent, false), this);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The load-more check runs on every bind, before the card is filled.
        this.autoLoadMore(position);
        if (getItemViewType(position) == TYPE_LIVE) {
            ((ClassifyVoiceHolder) holder).bindData(this.data.get(position), position);
            // The show report fires on each bind, so a card scrolled back into view is reported
            // again.
            ApkDownloadTask.reportShow(this.data.get(position).getVoice_info().getRoom_id(), position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the bean at the position captured when the card was bound.
                    RoomInfo.GroupListBean bean = ClassifyRoomListAdapter.this.data.get(position);
                    ApkDownloadTask.reportClick(bean.getVoice_info().getRoom_id(), position);
                    VoiceLiveActivity.start(holder.itemView.getContext(), bean.getVoice_info().getRoom_id(), bean.getVoice_info().getShow_id(), position);
                }
            });
        } else if (getItemViewType(position) == TYPE_ACTIVITY || getItemViewType(position) == TYPE_RN_ACTIVITY) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomListFragment.workerCenter.groupChatClick(data.get(position), position);
                }
            });
            ((ClassifyActivityHolder) holder).bindData(data.get(position), position);
        } else if (getItemViewType(position) == TYPE_CHAT) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomListFragment.workerCenter.groupChatClick(data.get(position), position);
                }
            });
            ((ClassifyChatHolder) holder).bindData(this.data.get(position), position);
        }

        // Every bound card, whatever its type, is reported as shown to workerCenter.
        roomListFragment.workerCenter.groupChatShow(data.get(position), position);
    }

    /**
     * Data index of the card whose audio was last started. Its value is 0 both at first and after
     * a full replace, and autoPlay treats 0 as "begin from the top".
     */
    private int lastPlayIndex = 0;


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Full replace: routes through insertData with -1, so the list is swapped and autoplay
     * restarts, while null or empty input keeps the old list.
     */
    public void setData(List<RoomInfo.GroupListBean> result) {
        this.insertData(-1, result);
    }

    /**
     * An index of -1 replaces the list and restarts autoplay from the top. A null or empty result
     * changes nothing, so the old list stays. Otherwise lastPlayIndex moves by the inserted count
     * only when index <= lastPlayIndex; e.g. 5 items at index 2 with lastPlayIndex 3 adds 5.
     */
    public void insertData(int index, List<RoomInfo.GroupListBean> result) {
        if (result != null && !result.isEmpty()) {

            if (index == -1) {
                this.data.clear();
                this.data.addAll(result);
                lastPlayIndex = 0;
                autoPlay();
            } else {

                this.data.addAll(index, result);
                if (index <= lastPlayIndex) {
                    lastPlayIndex += result.size();
                }

            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the last card without touching lastPlayIndex or starting playback. With 10
     * cards and 2 headers, appending 5 notifies the range 12 to 16.
     */
    public void appendData(List<RoomInfo.GroupListBean> result) {
        if (result != null && !result.isEmpty()) {
            int start = this.data.size();
            this.data.addAll(result);
            notifyItemRangeInserted(getListRefreshIndex(start), result.size());
        }
    }


    /**
     * Positions at or past the end are ignored.
     */
    public void startGroupChatRoom(int position) {
        if (roomListFragment != null && position < data.size()) {
            this.roomListFragment.workerCenter.groupChatClick(data.get(position), position);
        }

    }


    /**
     * At cursor 0 playback starts from the first chat card at or after index 0. Otherwise it tries
     * the card right after the cursor.
     */
    public void autoPlay() {
        if (lastPlayIndex == 0) {
            startPlay(lastPlayIndex);
        } else {
            playNext();
        }
    }

    /**
     * Only the next index is considered, and only when more than half of it is visible. If it
     * fails, autoplay stops until the fragment calls startPlay again on scroll idle.
     */
    public void playNext() {
        if ((this.lastPlayIndex + 1) < this.data.size()) {
            if (this.roomListFragment.isItemCanPlay(lastPlayIndex + 1)) {
                this.startPlay(this.lastPlayIndex + 1);
            }
        }
    }

    public void startPlay(int position) {
        // No playback unless the parent fragment reports foreground.
        if (!roomListFragment.isForeground()) {
            return;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        // Scans forward to the first chat card and plays it. For types [3, 2, 1] and position 0,
        // index 2 plays.
        for (int i = position; i < data.size(); i++) {
            RoomInfo.GroupListBean bean = data.get(i);
            if (bean.getItem_type() == TYPE_CHAT) {
                this.play(bean.getItem_info(), "auto", i);
                break;

            }
        }
    }


    /**
     * The third parameter becomes the new cursor. In this method the bare name means that
     * parameter, while this.lastPlayIndex is the field until it is overwritten below.
     */
    public void play(final ChatGroup.GroupInfosBean bean, String source, final int lastPlayIndex) {
        if (bean == null || bean.getTopic() == null) {
            return;
        }
        // The old cursor must be inside the list before its card is read.
        if (this.data.isEmpty() || this.data.size() <= this.lastPlayIndex) {
            return;
        }
        // Sets status 1 on the previous card and redraws it, so only one card shows status 2.
        if (this.data.get(this.lastPlayIndex) != null
                && this.data.get(this.lastPlayIndex).getItem_info() != null
                && this.data.get(this.lastPlayIndex).getItem_info().getTopic() != null) {
            this.data.get(this.lastPlayIndex).getItem_info().getTopic().setAudioStatus(1);
            this.notifyItemChanged(getListRefreshIndex(this.lastPlayIndex));
        }

        this.lastPlayIndex = lastPlayIndex;
        // Resets the player before the new clip starts.
        AudioPlayer.getInstance().reset();
        try {
            bean.getTopic().setAudioStatus(2);
            this.notifyItemChanged(getListRefreshIndex(lastPlayIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An error only stops playback. Completion stops the clip and then calls playNext, which
        // chains autoplay down the list.
        AudioPlayer.getInstance().play(bean.getTopic().getAudio(), new PlayerListener() {

            @Override
            public boolean onError() {
                try {
                    ClassifyRoomListAdapter.this.stopVoice("error");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            public void onComplete() {
                try {
                    ClassifyRoomListAdapter.this.stopVoice("done_play");
                    ClassifyRoomListAdapter.this.playNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBuffer() {
            }

            @Override
            public void onPlay() {
            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onDuration(int i) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onSeekComplete(long endTime) {
            }
        });
        // Logs the play with the caller's source, which startPlay passes as "auto".
        Map<String, Object> param = new HashMap();
        param.put("group_id", bean.getGroup_id());
        param.put("audio_author_id", bean.getGroup_admin().getUser_id());
        EventLogger.getInstance().logEventWithContext(MainApplication.getInstance(), "group_chat_card_audio_play", source, param);
    }


    /**
     * Stops the player, sets the card at the cursor back to status 1, redraws it and logs the stop
     * with the given source. Any exception thrown inside, such as from a card without item info,
     * is caught and printed.
     */
    public void stopVoice(String source) {
        try {
            AudioPlayer.getInstance().stop();
            if (this.data == null || this.data.isEmpty()) {
                return;
            }
            if (this.data.size() > this.lastPlayIndex) {
                this.data.get(this.lastPlayIndex).getItem_info().getTopic().setAudioStatus(1);
                this.notifyItemChanged(getListRefreshIndex(this.lastPlayIndex));
                Map<String, Object> param = new HashMap();
                param.put("group_id", this.data.get(this.lastPlayIndex).getItem_info().getGroup_id());

                EventLogger.getInstance().logEventWithContext(MainApplication.getInstance(), "group_chat_card_audio_over", source, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Converts a data index to a list position by adding the header count, including the refresh
     * header. For example, index 3 with 1 header gives 4.
     */
    private int getListRefreshIndex(int index) {
        return index + this.roomListFragment.rvRoomList.getHeaders_includingRefreshCount();
    }

    /**
     * Removes only the first card whose group id equals groupId; cards without item info are
     * skipped.
     */
    public void removeData(String groupId) {
        if (data == null) {
            return;
        }

        RoomInfo.GroupListBean findBean = null;
        for (RoomInfo.GroupListBean bean : data) {
            if (bean != null && bean.getItem_info() != null
                    && TextUtils.equals(groupId, bean.getItem_info().getGroup_id())) {
                findBean = bean;
                break;
            }
        }

        if (findBean != null) {
            data.remove(findBean);
            notifyDataSetChanged();
        }
    }



    public interface AutoLoadmoreListener {
        void maybeLoadmore();
    }

    public void setLoadmoreListener(AutoLoadmoreListener loadmoreListener) {
        this.loadmoreListener = loadmoreListener;
    }


    /**
     * Fires when position >= count - 2. With 20 cards, binding position 18 or 19 asks the
     * listener.
     */
    private void autoLoadMore(int position) {
        if (position < (getItemCount() - 2)) {
            return;
        }

        if (loadmoreListener != null) {
            loadmoreListener.maybeLoadmore();
        }

    }
}
