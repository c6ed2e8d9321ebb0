/*
 * Makes a tap on a nine-grid thumbnail open MediaBrowseActivity at that item, after telling an
 * optional callback which item was tapped. A thumbnail view is collected for each media item, so
 * the browser can zoom from and back to it.
 */
package com.lorvidor.elvetor.view.ninegrid.preview;

import android.content.Context;
import android.view.View;

import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.view.ninegrid.NineGridView;
import com.lorvidor.elvetor.view.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {
    private ItemClickCallback clickCallBack;

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public NineGridViewClickAdapter setClickCallBack(
            ItemClickCallback clickCallBack) {
        this.clickCallBack = clickCallBack;
        return this;
    }

    public NineGridViewClickAdapter(Context context, List<MessageResourceInfo> mImgInfo) {
        super(context, mImgInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<MessageResourceInfo> imgInfo) {
        List<View> imgViewList = new ArrayList<>();
        // Collects one view per media item, not one per visible cell; items past the grid's
        // maximum reuse the last cell. With a maximum of 9 and 12 items, items 9 to 11 all map to
        // child 8, so closing the browser on them zooms toward that cell.
        for (int i = 0; i < imgInfo.size(); i++) {
            View view = null;
            if (i < nineGridView.getMaxSize()) {
                view = nineGridView.getChildAt(i);
            } else {
                view = nineGridView.getChildAt(nineGridView.getMaxSize() - 1);
            }
            int location[] = new int[2];
            view.getLocationInWindow(location);
            imgViewList.add(view);
        }
        // The callback gets the item only when the index is in range; the browser is opened in any
        // case.
        if (clickCallBack != null && index >= 0 && index < imgInfo.size()) {
            clickCallBack.onItemClick(index, imgInfo.get(index));
        }
        MediaBrowseActivity.startBrowse(context, imgInfo, imgViewList, index);
    }

    public interface ItemClickCallback {
        void onItemClick(int index, MessageResourceInfo item);
    }
}
