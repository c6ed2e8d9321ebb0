/*
 * Shows a list of audio clips in a RecyclerView whose position 0 is an empty header and whose
 * later positions are clip bubbles. Adapter positions map directly to indices in the data list, so
 * data[0] fills the header slot. The record-limit value from CloudConfig selects between two
 * bubble layouts. Click handlers are stored as view tags instead of being installed as listeners.
 * Binding the item six positions from the end asks the callback to load more clips.
 */
package com.zalretor.android.chocliz.crazyaudio;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.CloudConfig;
import com.zalretor.android.log.AppLogger;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

public class CrazyAudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * With EMPTYHEADERCOUNT = 1, only position 0 gets type 4 (the empty holder); every other
   * position gets type 1.
   */
  @Override public int getItemViewType(int position) {
    if (position < EMPTYHEADERCOUNT) {
      return 4;
    } else {
      return 1;
    }
  }
  public static final int EMPTYHEADERCOUNT = 1;
  private String tip = "";
  /**
   * Server-side clip count; callLoadMore compares it with the item count to decide whether more
   * clips remain.
   */
  private int choclizTotal = 0;

  public void setChoclizTotal(int choclizTotal) {
    this.choclizTotal = choclizTotal;
  }

  private boolean init = false;

  private boolean showFirstDot = true;

  /**
   * Restores the first-item dot and empties the list, so the next load starts from a blank state.
   */
  public void reset() {
    init = false;
    showFirstDot = true;
    try {
      if ( data != null ) {
        data.clear();
        notifyDataSetChanged();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private AudioListCallback mCallback;

  @MainThread public void appendData(@NonNull List<Chocliz> d) {
    int start = data.size();
    int c = d.size();
    data.addAll(d);
    // Reports the appended span as changed: it starts at the old size and covers c entries.
    notifyItemRangeChanged(start, c);
  }

  @MainThread public void updateData(int i, @NonNull Chocliz chocliz) {
    data.set(i, chocliz);
    // Passes the clip as a payload; since only the two-argument bind is overridden, the item is
    // still fully rebound.
    notifyItemChanged(i, chocliz);
  }

  @MainThread public void updateTip(int ind, @NonNull String t) {
    // Sends the tip only as a change payload and does not store it in the list.
    CrazyAudioListAdapter.this.notifyItemChanged(ind, t);
  }

  @MainThread public void removeData(int i) {
    data.remove(i);
    notifyItemRemoved(i);
    // ch is the number of entries from the removed index to the end. Example: size 5 and i = 2
    // leave size 4 and ch = 2, so positions 2 and 3 are rebound with their new positions. Removing
    // the last entry gives ch = 0 and a full refresh.
    int ch = data.size() - i;
    if ( ch < 1 ) {
      notifyDataSetChanged();
      return;
    }
    notifyItemRangeChanged(i, ch);
  }

  @MainThread public void insertData(int index, @NonNull Chocliz chocliz, boolean animate) {
    // index may equal the size, which appends; any other out-of-range index is ignored.
    if ( index > data.size() || index < 0 ) return;
    data.add(index, chocliz);
    if ( animate ) {
      notifyItemInserted(index);
    }
    // Rebinds every item from index onward, because click handlers capture their position at bind
    // time.
    notifyItemRangeChanged(index, getItemCount() - index);
  }

  @Override public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    if ( viewType == 4 ) {
      View item_empty = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.crazy_chocliz_item_empty_layout, parent, false);
      item_empty.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Returns false, so the header does not consume touches.
          return false;
        }
      });
      return new ChoclizEmptyHolder(item_empty);
    } else {
      // A record limit of 3 selects the default bubble layout and 4 selects the right-aligned one.
      View item_default = null;
      // style 3: default layout, style 4: right-aligned layout
      if (CloudConfig.getRecordLimit() == 3) {
        item_default = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crazy_chocliz_item_default_layout, parent, false);
      }else if (CloudConfig.getRecordLimit() == 4){
        item_default = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crazy_chocliz_item_default_layout_right, parent, false);
      }
      item_default.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // The item root consumes every touch it receives.
          return true;
        }
      });
      return new ChoclizItemHolder(item_default);
    }
  }

  static class ChoclizEmptyHolder extends RecyclerView.ViewHolder {

    ChoclizEmptyHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Returns true only when there are more than 3 items, the total exceeds the count minus 3, and
   * position is exactly 6 from the end. Example: with count 20 and total 30, 30 > 17 and the call
   * fires at position 14; with total 17 it never fires.
   */
  private boolean callLoadMore(int position) {
    if ( getItemCount() <= 3 ) {
      return false;
    }
    if ( choclizTotal <= getItemCount() - 3 ) {
      return false;
    }
    return getItemCount() - position == 6;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if ( holder instanceof ChoclizItemHolder ) {
      ChoclizItemHolder normalHolder = (ChoclizItemHolder) holder;
      initItemClick(normalHolder, position);
      if ( callLoadMore(position) ) {
        AppLogger.log("start pre load more data !");
        mCallback.loadMore();
      }
      // Uses position directly as the data index, because the header slot also holds an entry.
      CrazyAudioRender.renderNormal(normalHolder, data.get(position));
      // Position 1 is the first clip after the header; while showFirstDot is set, it shows the dot
      // and a bubble background that matches the layout style.
      if (position == 1 && showFirstDot) {
        normalHolder.dot.setVisibility(View.VISIBLE);
        if (CloudConfig.getRecordLimit() == 3) {
          normalHolder.bubbleBg.setBackgroundResource(R.drawable.bg_crazy_chocliz_bubble);
        }else if (CloudConfig.getRecordLimit() == 4){
          normalHolder.bubbleBg.setBackgroundResource(R.drawable.bg_crazy_chocliz_bubble_right);
        }
      }
    }
  }

  public void setTip(String cacheRecord) {
    tip = cacheRecord;
  }

  @Override public int getItemCount() {
    //只有表头或没有数据时不显示任何条目
    return data.size() <= 1 ? 0 : data.size();
  }

  private OnItemClickListener itemClickListener;
  private OnButtonClickLister onButtonClickLister;

  /**
   * 数据层
   */
  private final List<Chocliz> data = new ArrayList<>();

  private VideoData videoData;

  public CrazyAudioListAdapter(AudioListCallback mCallback) {
    this.mCallback = mCallback;
  }

  /**
   * Each handler captures position when the item is bound and looks up the clip only when it
   * fires, so it can get null if the list shrank afterwards.
   */
  private void initItemClick(@NonNull ChoclizItemHolder normalHolder, final int position) {

    View.OnClickListener click = new View.OnClickListener() {
      @Override public void onClick(View v) {
        if ( itemClickListener != null ) {
          itemClickListener.onItemClick(v, position, getItemByPosition(position));
        }
        if ( mCallback != null ) {
          mCallback.onItemClick(v, position, getItemByPosition(position));
        }
      }
    };

    View.OnLongClickListener longClick = new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        mCallback.onLongClick(v.getId(), getItemByPosition(position), position);
        return true;
      }
    };
    // Each handler is stored under its own view's id as the tag key.
    normalHolder.longMaskBg.setTag(normalHolder.longMaskBg.getId(), longClick);
    normalHolder.maskBg.setTag(normalHolder.maskBg.getId(), click);
    normalHolder.city.setTag(normalHolder.city.getId(), click);

    View.OnClickListener buttonClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if ( onButtonClickLister != null ) {
          onButtonClickLister.onClick(v.getId(), normalHolder, getItemByPosition(position));
        }
      }
    };
    normalHolder.loveBtn.setTag(normalHolder.loveBtn.getId(), buttonClick);
    normalHolder.loveNum.setTag(normalHolder.loveNum.getId(), buttonClick);

    View.OnClickListener userIconClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mCallback.onUserClick(normalHolder.userIcon.getId(), getItemByPosition(position));
      }
    };
    normalHolder.userIcon.setTag(normalHolder.userIcon.getId(), userIconClick);
  }

  public void setOnItemClick(OnItemClickListener clickLister) {
    this.itemClickListener = clickLister;
  }

  public void setOnButtonClick(OnButtonClickLister clickLister) {
    this.onButtonClickLister = clickLister;
  }

  public Chocliz getItemByPosition(int position) {
    // Returns null for any position outside 0 to size - 1.
    return ( position < 0 || position >= data.size() ) ?
        null :
        data.get(position);
  }

  public void showFirstDot(boolean showDot) {
    showFirstDot = showDot;
  }

  public interface OnItemClickListener {

    void onItemClick(@NonNull View view, int position, @NonNull Chocliz chocliz);
  }

  public interface OnButtonClickLister {

    void onClick(int type, @NonNull ChoclizItemHolder holder,
        @NonNull Chocliz chocliz);
  }

  /**
   * Looks up the bubble's views once when the holder is created, so binds reuse them.
   */
  public static class ChoclizItemHolder extends RecyclerView.ViewHolder {

    public LottieAnimationView waveView;
    public TextView city;
    public ImageView userIcon;
    public ImageView authorFlag;
    public ImageView onlineFlag;
    public ImageView blueFlag;
    public View unreadFlag;
    public TextView audioTime;
    public ImageView bubble_monitor;
    public View maskBg;
    public View longMaskBg;
    public View bubbleBg;
    public ImageView loveBtn;
    public TextView loveNum;
    public View dot;

    ChoclizItemHolder(View itemView) {
      super(itemView);
      city = itemView.findViewById(R.id.choc_audio_location_flag);
      userIcon = itemView.findViewById(R.id.choc_user_icon);
      authorFlag = itemView.findViewById(R.id.choc_author_flag);
      onlineFlag = itemView.findViewById(R.id.choc_user_online_status);
      blueFlag = itemView.findViewById(R.id.choc_user_blue);
      unreadFlag = itemView.findViewById(R.id.choc_audio_unread_flag);
      audioTime = itemView.findViewById(R.id.choc_audio_bubble_time);
      bubble_monitor = itemView.findViewById(R.id.choc_audio_bubble_monitor);
      maskBg = itemView.findViewById(R.id.chocliz_audio_contain_layout_bg);
      longMaskBg = itemView.findViewById(R.id.chocliz_audio_long_contain_layout_bg);
      bubbleBg = itemView.findViewById(R.id.choc_audio_bubble_bg);
      loveBtn = itemView.findViewById(R.id.choc_audio_favorite_btn);
      loveNum = itemView.findViewById(R.id.choc_audio_favorite_num);
      dot = itemView.findViewById(R.id.dot);
    }
  }

  public interface AudioListCallback {

    void onLongClick(int id, @NonNull Chocliz chocliz, int position);

    void onItemClick(@NonNull View view, int position, @NonNull Chocliz chocliz);

    void loadMore();

    void onUserClick(int id, @NonNull Chocliz chocliz);

    void onReplyClick(Chocliz des);
  }
}
