/*
 * Wraps another RecyclerView adapter and adds one footer row after its items. Footer types are
 * layout resource ids that onCreateViewHolder inflates directly; all other types go to the wrapped
 * adapter. Binding a loading-type holder asks OnLoad for page mPagePosition with mPageSize items,
 * and the load reports back through mILoadCallBack, which advances the page or ends loading and
 * then rebinds the whole list.
 */
package com.zalretor.comment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalretor.comment.R;

public class LoadMoreCommentBaseWrapper extends RecyclerView.Adapter {

  /**
   * Page size sent with every load request.
   */
  private static final int mPageSize = 5;
  /**
   * Zero-based page index; it advances only on success, so after a failure the next request asks
   * for the same page.
   */
  private int mPagePosition = 0;
  public boolean hasMoreData = true;
  private RecyclerView.Adapter mAdapter;
  private OnLoad mOnLoad;

  public LoadMoreCommentBaseWrapper(RecyclerView.Adapter adapter, OnLoad onLoad) {
    mAdapter = adapter;
    mOnLoad = onLoad;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    // Each footer type is a layout id, so it is passed straight to inflate.
    if (viewType == R.layout.my_msg_nomore_comment) {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
      return new NoMoreItemVH(view);
    }
    if (viewType == R.layout.bar_choose_nomore) {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
      return new NoMoreItemBar(view);
    }

    if (viewType == R.layout.my_comment_loading) {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
      return new LoadingItemVH(view);
    }

    if (viewType == R.layout.my_msg_empty) {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
      // The empty view is also wrapped in LoadingItemVH, so binding it starts a load request as
      // well.
      return new LoadingItemVH(view);
    }
    return mAdapter.onCreateViewHolder(viewGroup, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    if (viewHolder instanceof LoadingItemVH) {
      // 请求更多数据
      Log.e("LM" , "评论---  1   -----");
      // Each bind of a loading holder requests the current page; a success rebinds the list, so a
      // footer that is still shown as loading chains into the next request.
      requestData(mPagePosition, mPageSize);
    } else if (viewHolder instanceof NoMoreItemVH) {
      Log.e("LM" , "评论---  2   -----");
      NoMoreItemVH noMoreItemVH = (NoMoreItemVH) viewHolder;
      noMoreItemVH.noMoreInfoView.setText(getNoMoreText(viewHolder));
    } else {
      mAdapter.onBindViewHolder(viewHolder, i);
    }
  }

  private String getNoMoreText(@NonNull RecyclerView.ViewHolder viewHolder) {
    Context context = viewHolder.itemView.getContext();
    // Comment adapters get a comment-specific no-more text; any other wrapped adapter gets the
    // generic one.
    if (mAdapter instanceof CommentRvAdapter || mAdapter instanceof CommentSubRvAdapter) {
      return context.getResources().getString(R.string.comment_no_more_msg);
    }
    return context.getResources().getString(R.string.no_more_msg);
  }

  ILoadCallback mILoadCallBack = new ILoadCallback() {
    @Override
    public void onSuccess() {
      // 是否还有更多页
      mPagePosition = mPagePosition + 1;
      // Every successful load keeps loading enabled; only onFailure turns it off.
      hasMoreData = true;
      notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
      // A failure ends paging in this class, where the footer type reads hasMoreData.
      hasMoreData = false;
      notifyDataSetChanged();
    }
  };

  private void requestData(int pagePostion, int pageSize) {
    if (mOnLoad != null) {
      // 请求更多数据
      mOnLoad.load(pagePostion, pageSize, mILoadCallBack);
    }
  }

  /**
   * Exposed so callers can report a load result outside the OnLoad call.
   */
  public ILoadCallback getILoadCallBack() {
    return mILoadCallBack;
  }

  @Override
  public int getItemViewType(int position) {

    // 获取当前item的类型
    if (position > getItemCount() - 1) {
      // A count of 1 means only the footer exists, so it shows the empty layout.
      if (getItemCount() == 1) {
        return R.layout.my_msg_empty;
      } else {
        if (hasMoreData) {
          return R.layout.my_comment_loading;
        } else {
          return R.layout.my_msg_nomore_comment;
        }
      }

    }
    // Inside the range this class reports the empty layout; LoadMoreCommentAdapterWrapper
    // overrides this method with the wrapped adapter's types.
    return R.layout.my_msg_empty;
  }

  @Override
  public int getItemCount() {
    // One extra row for the footer: 3 comments give 4 rows, rows 0 to 2 delegated and row 3 the
    // footer.
    return mAdapter.getItemCount() + 1;
  }

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Only staggered grids need the footer adjusted, since only their LayoutParams carry a
    // full-span flag.
    if (isStaggeredGridLayout(holder)) {
      handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
    }
  }

  private boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
    if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
      return true;
    }
    return false;
  }

  protected void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
    // The footer spans every column, so it sits below all items instead of inside one column.
    if (position == getItemCount() - 1) {
      StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
      p.setFullSpan(true);
    }
  }



  /**
   * 加载更多
   */
  static class LoadingItemVH extends RecyclerView.ViewHolder {

    public LoadingItemVH(@NonNull View itemView) {
      super(itemView);
    }
  }

  /**
   * 没有更多了
   */
  static class NoMoreItemVH extends RecyclerView.ViewHolder {

    TextView noMoreInfoView;

    public NoMoreItemVH(@NonNull View itemView) {
      super(itemView);
      noMoreInfoView = itemView.findViewById(R.id.no_more_info);
    }
  }

  static class NoMoreItemBar extends RecyclerView.ViewHolder {

    TextView noMoreInfoView;

    public NoMoreItemBar(@NonNull View itemView) {
      super(itemView);
      noMoreInfoView = itemView.findViewById(R.id.bar_no_more_info);
    }
  }

}
