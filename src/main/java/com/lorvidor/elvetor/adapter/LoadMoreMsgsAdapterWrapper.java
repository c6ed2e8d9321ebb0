/*
 * Maps each position of a message list to a view type. The final position is a footer, chosen by
 * whether it is the only row and by hasMore, and every other row maps from its message's getType
 * value.
 */
package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.MyMsgData;

public class LoadMoreMsgsAdapterWrapper extends LoadMoreNewsAdapterWrapper {
    private BaseAdapter adapter;

    protected LoadMoreMsgsAdapterWrapper() {
        super(null, null);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getItemCount() - 1) {
            if (getItemCount()==1){
                return R.layout.layout_no_more_msgs;
            }
            return hasMore?R.layout.layout_loading_data:R.layout.item_comment_footer;
        }

        MyMsgData myMsgData = (MyMsgData) adapter.getData().get(position);

        // Types 3, 4 and 5 share view type 3, and 1 and 2 pass through unchanged. Any other value
        // returns a layout id as the view type.
        if (myMsgData.getType()==3||myMsgData.getType()==4||myMsgData.getType()==5){
            return 3;
        }else if (myMsgData.getType()==1){
            return 1;
        } else if (myMsgData.getType()==2){
            return 2;
        } else {
            return R.layout.layout_loading_data;
        }
    }

}
