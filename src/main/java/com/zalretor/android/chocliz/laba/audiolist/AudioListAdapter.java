/*
 * Feeds a RecyclerView with Chocliz items, inflating one layout per row and drawing each through
 * ChoclizRender. Callers change the backing list through main-thread methods that pair each change
 * with a matching notify call. Binding stores click listeners in view tags keyed by each view's
 * id, so they hold the position at bind time. Binding also asks AudioListCallback.loadMore to
 * prefetch when it reaches six rows from the end. Clicks forward that position and its item to the
 * item listener, button listener and callback.
 */
package com.zalretor.android.chocliz.laba.audiolist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.zalretor.android.log.AppLogger;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.view.ChoclizAdapter.ChoclizItemHolder;
import com.zalretor.android.chocliz.view.ChoclizRender;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends RecyclerView.Adapter<ChoclizItemHolder> {

  public interface AudioListCallback {

    void loadMore();

    void onItemClick(@NonNull View v, int position, @NonNull Chocliz yodelData);

    void onLongClick(int resId, @NonNull Chocliz data, int position);

    void onReplyClick(Chocliz data);

    void onUserClick(int resId, @NonNull Chocliz data);
  }

  public interface OnButtonClickLister {
    void onClick(int resId, @NonNull ChoclizItemHolder holder, @NonNull Chocliz data);
  }

  public interface OnItemClickListener {
    void onItemClick(@NonNull View v, int position, @NonNull Chocliz data);
  }

  private String                     tip               = "";
  private VideoData                  videoData;
  /**
   * Set through setChoclizTotal; callLoadMore only proceeds while it is greater than the loaded
   * count minus 3.
   */
  private int                        choclizTotal      = 0;
  private boolean                    init              = false;
  private final List<Chocliz> data              = new ArrayList<>();
  private AudioListCallback          mCallback;
  private OnItemClickListener        itemClickListener;
  private OnButtonClickLister        onButtonClickLister;

  public AudioListAdapter(AudioListCallback callback) {
    this.mCallback = callback;
  }

  public void setChoclizTotal(int choclizTotal) {
    this.choclizTotal = choclizTotal;
  }

  /**
   * Clears every item and redraws the whole list.
   */
  public void reset() {
    // clear data
    init = false;
    if (data != null) {
      data.clear();
      notifyDataSetChanged();
    }
  }

  @MainThread
  public void appendData(@NonNull List<Chocliz> list) {
    // oldSize, taken before addAll, is the index where the new items start.
    final int oldSize = data.size();
    final int addSize = list.size();
    data.addAll(list);
    notifyItemRangeChanged(oldSize, addSize);
  }

  @MainThread
  public void updateData(int index, @NonNull Chocliz bean) {
    // index must be within the current list; ArrayList.set throws IndexOutOfBoundsException
    // otherwise.
    data.set(index, bean);
    notifyItemChanged(index, bean);
  }

  @MainThread
  public void updateTip(int index, @NonNull String tip) {
    // Stores nothing; it only asks the row at index to rebind with tip as the payload.
    notifyItemChanged(index, tip);
  }

  @MainThread
  public void removeData(int index) {
    data.remove(index);
    notifyItemRemoved(index);
    // Later rows shift down and must be rebound so their listeners hold the new positions; e.g.
    // removing index 2 of 5 items leaves 4, and rows 2 and 3 rebind. Removing the last row gives 0
    // and stops here.
    final int size = data.size() - index;
    if (size < 1) {
      return;
    }
    notifyItemRangeChanged(index, size);
  }

  @MainThread
  public void insertData(int index, @NonNull Chocliz bean, boolean animate) {

    // index equal to size appends; anything outside 0..size is ignored.
    if (index > data.size() || index < 0) {
      return;
    }

    data.add(index, bean);
    // Without animate, the insertion is reported only as the range change below.
    if (animate) {
      notifyItemInserted(index);
    }
    // Rebinding from index to the end refreshes the positions held by each row's listeners.
    notifyItemRangeChanged(index, getItemCount() - index);
  }

  @NonNull
  @Override
  public ChoclizItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.chocliz_item_default_layout, parent, false);
    return new ChoclizItemHolder(view);
  }

  /**
   * Needs more than 3 items, and position exactly 6 from the end; e.g. with 20 items and a total
   * of 50, binding position 14 triggers it. Binding that position again calls loadMore again.
   */
  private boolean callLoadMore(int position) {
    if (getItemCount() <= 3) {
      return false;
    }
    if (choclizTotal <= getItemCount()  - 3) {
      return false;
    }
    return getItemCount() - position == 6;
  }

  @Override
  public void onBindViewHolder(@NonNull ChoclizItemHolder holder, int position) {

    // Listeners are rebuilt on every bind so they hold this position.
    initItemClick(holder, position);

    if (callLoadMore(position)) {
      AppLogger.info("start pre load more data !");
      mCallback.loadMore();
    }

    ChoclizRender.renderNormal(holder, data.get(position));
  }

  public void setTip(String tip) {
    this.tip = tip;
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull ChoclizItemHolder holder) {
    super.onViewDetachedFromWindow(holder);
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  /**
   * Listeners are only put into view tags under each view's own id; this method never calls
   * setOnClickListener.
   */
  private void initItemClick(@NonNull final ChoclizItemHolder normalHolder, final int position) {
    // position is fixed at bind time; getItemByPosition returns null if that index is no longer in
    // range.
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null) {
          itemClickListener.onItemClick(v, position, getItemByPosition(position));
        }

        if (mCallback != null) {
          mCallback.onItemClick(v, position, getItemByPosition(position));
        }
      }
    };
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        mCallback.onLongClick(v.getId(), getItemByPosition(position), position);
        // Returning true consumes the long press so no click follows it.
        return true;
      }
    };
    normalHolder.maskBg.setTag(normalHolder.maskBg.getId(), clickListener);
    normalHolder.longMaskBg.setTag(normalHolder.longMaskBg.getId(), longClickListener);

    // The city view shares the whole-item click listener.
    normalHolder.city.setTag(normalHolder.city.getId(), clickListener);

    // One listener serves the love and reply views; the receiver tells them apart by view id.
    View.OnClickListener buttonClick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onButtonClickLister != null) {
          onButtonClickLister.onClick(v.getId(), normalHolder, getItemByPosition(position));
        }
      }
    };
    normalHolder.loveBtn.setTag(normalHolder.loveBtn.getId(), buttonClick);
    normalHolder.loveNum.setTag(normalHolder.loveNum.getId(), buttonClick);
    normalHolder.replyBtn.setTag(normalHolder.replyBtn.getId(), buttonClick);
    normalHolder.replyNum.setTag(normalHolder.replyNum.getId(), buttonClick);

    normalHolder.userIcon.setTag(normalHolder.userIcon.getId(), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mCallback.onUserClick(normalHolder.userIcon.getId(),getItemByPosition(position));
      }
    });
    normalHolder.replyUserIcon.setTag(normalHolder.replyUserIcon.getId(), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mCallback.onUserClick(normalHolder.replyUserIcon.getId(),getItemByPosition(position));
      }
    });
  }

  public void setOnItemClick(OnItemClickListener listener) {
    itemClickListener = listener;
  }

  public void setOnButtonClick(OnButtonClickLister lister) {
    onButtonClickLister = lister;
  }

  /**
   * Out-of-range positions, including negatives, give null instead of throwing.
   */
  public Chocliz getItemByPosition(int position) {
    if (position >= 0 && position < data.size()) {
      return data.get(position);
    }
    return null;
  }
}
