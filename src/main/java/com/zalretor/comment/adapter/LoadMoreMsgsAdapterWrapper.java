/*
 * Chooses view types for a message list that ends in a footer row, using the item count and the
 * inherited hasMoreData flag.
 */
package com.zalretor.comment.adapter;

import com.zalretor.android.lib.core.base.param.MyMsgData;
import com.zalretor.comment.R;

public class LoadMoreMsgsAdapterWrapper extends LoadMoreNewsAdapterWrapper {

  private BaseAdapter msgAdapter;

  @Override
  public int getItemViewType(int position) {
    if (position >= getItemCount() - 1) {
      //若只有一个item是个空类型的item
      if (getItemCount() == 1) {
        // A count of one means there are no messages, only the footer, so the empty layout is
        // shown instead of loading or no-more.
        return R.layout.my_msg_empty;
      }
      if (hasMoreData) {
        return R.layout.my_com_loading;
      } else {
        return R.layout.my_msg_nomore;
      }
    }

    MyMsgData myMsg = (MyMsgData) msgAdapter.getDataSet().get(position);
    // Message types 3, 4 and 5 share view type 3, types 1 and 2 keep their number, and any other
    // type falls back to the loading layout ID.
    if (myMsg.getType() == 3 || myMsg.getType() == 4 || myMsg.getType() == 5) {
      return 3;
    } else if (myMsg.getType() == 1) {
      return 1;
    } else if (myMsg.getType() == 2) {
      return 2;
    } else {
      return R.layout.my_com_loading;
    }
  }

  protected LoadMoreMsgsAdapterWrapper() {
    super(null, null);
  }
}
