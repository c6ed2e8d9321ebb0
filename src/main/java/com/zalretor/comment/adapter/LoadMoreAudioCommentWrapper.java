/*
 * Adapts the footer wrapper to audio comments. The last row stays the loading or no-more footer,
 * and each content row gets a view type from its item's audio type, read through the adapter's
 * data set.
 */
package com.zalretor.comment.adapter;

import com.zalretor.comment.R;
import com.zalretor.comment.bean.GetAudioListRsp;

public class LoadMoreAudioCommentWrapper extends LoadMoreAudioBaseWrapper {

  private BaseAdapter audioAdapter;

  public LoadMoreAudioCommentWrapper(BaseAdapter adapter, LoadMoreCallback loadMoreCallback) {
    super(adapter, loadMoreCallback);
    audioAdapter = adapter;
  }

  @Override
  public int getItemViewType(int position) {
    if (position >= getItemCount() - 1) {//最后一行不是正常内容，一直是 加载中或者是 没数据了
      if (loading) { //正在加载
        return R.layout.item_loading_audio_comment;
      } else {
        return R.layout.item_nomore_audio_comment;
      }
    }
    GetAudioListRsp.AudioBean bean = (GetAudioListRsp.AudioBean) audioAdapter.getDataSet().get(position);

    if (bean != null) {
      // Broadcasting and resume share type 1; pause is 2, broadcasted 3, noMoreData 4, and normal
      // or any unlisted type is 0.
      switch (bean.getAudioType()) {
        case normal:
          return 0;
        case broadcasting:
        case resume:
          return 1;
        case broadcasted:
          return 3;
        case pause:
          return 2;
        case noMoreData:
          return 4;
        default:
          return 0;
      }
    }
    // A null entry takes the no-more footer layout as its type.
    return R.layout.item_nomore_audio_comment;
  }
}
