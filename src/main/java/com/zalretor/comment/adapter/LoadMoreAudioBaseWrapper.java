/*
 * Wraps a content adapter and appends one footer row that shows either a loading row or a no-more
 * message, chosen by the loading flag. Footer view types are layout resource IDs, so
 * onCreateViewHolder inflates them directly and hands every other type to the inner adapter.
 * Binding the loading footer asks the callback for the next page, so reaching the end of the list
 * is what triggers paging. In a staggered grid the footer is stretched across all columns when it
 * is attached.
 */
package com.zalretor.comment.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalretor.comment.R;

/**
 * 针对一个语音的列表的所有类型的数据适配器：除去语音自身的数据类型，还有加载中，以及没有更多数据了
 */
public class LoadMoreAudioBaseWrapper extends RecyclerView.Adapter {

  private RecyclerView.Adapter innerAdapter;    //内容数据源适配器
  /**
   * Read on each getItemViewType call, so it picks which footer appears; a footer already on
   * screen switches only when the list rebinds it.
   */
  public boolean loading;                       //是否正在加载
  /**
   * Passed unchanged to every loadMore call; nothing in this class assigns it.
   */
  PageCursor pageCursor;                        //分页信息
  private LoadMoreCallback loadMoreCallback;    //数据加载的服务
  /**
   * Reset to the inner item count each time the loading footer binds.
   */
  private int offset;                           //当前数据偏移量

  public LoadMoreAudioBaseWrapper(RecyclerView.Adapter innerAdapter, LoadMoreCallback loadMoreCallback) {
    this.innerAdapter = innerAdapter;
    this.loadMoreCallback = loadMoreCallback;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Layout IDs double as view types, so viewType can be inflated directly; inner view types must
    // not equal these two IDs.
    if (viewType == R.layout.item_nomore_audio_comment) {  //没有更多数据
      View view = LayoutInflater.from(parent.getContext())
              .inflate(viewType, parent, false);
      return new NoMoreViewHolder(view);
    } else if (viewType == R.layout.item_loading_audio_comment) {  //正在加载中
      View view = LayoutInflater.from(parent.getContext())
              .inflate(viewType, parent, false);
      return new LoadingViewHolder(view);
    } else {    //内容数据自身的数据
      return innerAdapter.onCreateViewHolder(parent, viewType);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof LoadingViewHolder) { //正在加载中
      // The next page starts right after the loaded rows: with 20 content rows the callback gets
      // offset 20 and count 10.
      offset = innerAdapter.getItemCount();
      loadMore(offset, 10);
    } else if (holder instanceof NoMoreViewHolder) {   //没有更多的数据
      NoMoreViewHolder npViewHolder = (NoMoreViewHolder) holder;
      npViewHolder.noMoreText.setText(getNoMoreText());
    } else {
      // Content rows keep their own positions, because the footer is always last.
      innerAdapter.onBindViewHolder(holder, position);
    }
  }


  /**
   * 加载更多数据 count
   *
   * @param offset
   */
  private void loadMore(int offset, int count) {
    if (loadMoreCallback != null) {
      loadMoreCallback.loadMore(offset, count, pageCursor);
    }
  }


  @Override
  public int getItemViewType(int position) {
    // With n content rows the footer sits at position n; an empty list shows only the footer, at
    // position 0.
    if (position >= getItemCount() - 1) {//最后一行不是正常内容，一直是 加载中或者是 没数据了
      if (loading) {           //正在加载
        return R.layout.item_loading_audio_comment;
      } else {                 //没数据
        return R.layout.item_nomore_audio_comment;
      }
    } else {
      // Every content row reports type 0, so the inner adapter's own types are not used and its
      // onCreateViewHolder always receives 0.
      return 0;
    }
  }

  @Override
  public int getItemCount() {
    return innerAdapter.getItemCount() + 1;
  }


  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Only staggered-grid layout params support full span, so rows under other layout managers are
    // left alone.
    if (isStaggeredHolder(holder)) {
      setFullSpanIfLast(holder, holder.getLayoutPosition());
    }
  }

  private boolean isStaggeredHolder(RecyclerView.ViewHolder holder) {
    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
    return layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
  }

  protected void setFullSpanIfLast(RecyclerView.ViewHolder holder, int position) {
    // Compares against the last position so that only the footer, never a content row, spans the
    // full width.
    if (position == getItemCount() - 1) {
      ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
    }
  }

  private String getNoMoreText() {
    return "听完到底了，你来说两句";
  }

  static class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View view) {
      super(view);
    }
  }

  static class NoMoreViewHolder extends RecyclerView.ViewHolder {
    TextView noMoreText;

    public NoMoreViewHolder(View view) {
      super(view);
      // Looks up the message view once, so each no-more bind only sets its text.
      noMoreText = (TextView) view.findViewById(R.id.no_more_info);
    }
  }

}
