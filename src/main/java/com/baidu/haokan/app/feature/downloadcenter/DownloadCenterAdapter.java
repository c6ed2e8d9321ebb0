/*
 * Turns DownloadItem rows into views: getItemViewTypeFor reports each item's type field, the base
 * adapter resolves it to a layout through getLayoutIdForType, and createHolder inflates that
 * layout and wraps it in the holder for the same type. Binding is delegated entirely to each
 * holder's onBind. Types 5 and 6 share one empty layout and holder, differing only in a top
 * margin. Any other type, including 0, gets the app download row and its holder.
 */
package com.baidu.haokan.app.feature.downloadcenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * Adapter for the download center list. Each row is a DownloadItem whose type picks both its
 * layout and its holder, so createHolder and getLayoutIdForType must map the same type to
 * matching views.
 */
public class DownloadCenterAdapter extends BaseAdapter {

    public LayoutInflater mLayoutInflater;

    public DownloadCenterAdapter(Context context, List<DownloadItem> data) {
        super(context);
        this.data = data;
        // One inflater is built from the context and reused for every row.
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder createHolder(Context context, int layoutId, ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout's XML params resolve against the
        // list while leaving the RecyclerView to add the view itself.
        View itemView = mLayoutInflater.inflate(layoutId, parent, false);
        if (viewType == 1) {
            return new GroupTitleViewHolder(context, itemView);
        } else if (viewType == 2) {
            return new ShowAllViewHolder(context, itemView);
        } else if (viewType == 3) {
            return new AppDownloadViewHolder(context, itemView);
        } else if (viewType == 4) {
            return new FoldViewHolder(context, itemView);
        } else if (viewType == 5  || viewType == 6) {
            return new EmptyViewHolder(context, itemView);
        }
        // Unknown types fall back to the same holder that getLayoutIdForType's default layout
        // expects.
        return new AppDownloadViewHolder(context, itemView);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object item, int position, int viewType) {
        holder.onBind(item, position);
    }

    @Override
    public int getItemViewTypeFor(int pos, Object item) {
        // Reads the row by position rather than through the item argument, so every entry in data
        // must be a DownloadItem or the cast fails.
        DownloadItem downloadItem = (DownloadItem) getItem(pos);
        return downloadItem.type;
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        if (viewType == 1) {
            return R.layout.item_apk_download_list_group_title;
        } else if (viewType == 2) {
            return R.layout.item_apk_download_recommend;
        } else if (viewType == 3) {
            return R.layout.item_apk_download_list;
        } else if (viewType == 4) {
            return R.layout.item_apk_download_list_fold;
        } else if (viewType == 5 || viewType == 6) {
            return R.layout.download_center_empty;
        }
        return R.layout.item_apk_download_list;
    }

    class FoldViewHolder extends BaseViewHolder {

        public TextView foldButton;

        public FoldViewHolder(Context context, View itemView) {
            super(context, itemView);
            foldButton = itemView.findViewById(R.id.tv_fold_btn);
        }

        @Override
        public void onBind(Object data, int pos) {
            super.onBind(data, pos);
            DownloadItem item = (DownloadItem) data;
            if (item != null && mContext != null) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_more_down);
                // setCompoundDrawables uses the drawable's existing bounds, so they must be set
                // first; the top of 2 pixels nudges the arrow down relative to the text.
                drawable.setBounds(0, 2, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                foldButton.setCompoundDrawablePadding(DisplayUtils.dip2pix(mContext, 6));
                foldButton.setCompoundDrawables(null, null, drawable, null);
                // Fills the check_more format string with foldCount, the number of hidden rows
                // shown on the button.
                foldButton.setText(String.format(mContext.getResources().getString(R.string.check_more), item.foldCount));
            }
        }
    }

    class GroupTitleViewHolder extends BaseViewHolder {

        public TextView mTitleView;
        public DownloadItem item;

        public GroupTitleViewHolder(Context context, View itemView) {
            super(context, itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void onBind(Object data, int pos) {
            // With null data the view keeps whatever title a previously bound row left in it.
            if (data != null && mContext != null) {
                item = (DownloadItem) data;
                // The group_title format receives groupTitle, which may be null, and groupCount in
                // that order.
                mTitleView.setText(String.format(mContext.getResources().getString(R.string.group_title), item.groupTitle, item.groupCount));
            }
        }
    }

    class ShowAllViewHolder extends BaseViewHolder implements View.OnClickListener {

        public TextView showAllView;
        public DownloadItem item;

        public ShowAllViewHolder(Context context, View itemView) {
            super(context, itemView);
            showAllView = (TextView) itemView.findViewById(R.id.tv_shows_all);
            // The listener is attached once; onClick reads the field item at click time, so a
            // recycled holder follows the row bound last.
            showAllView.setOnClickListener(this);
        }

        @Override
        public void onBind(Object data, int pos) {
            if (data != null && mContext != null) {
                item = (DownloadItem) data;
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_shows_all) {
                if (item != null) {
                    // Hands the row's scheme string to SchemeBuilder with this holder's context.
                    new SchemeBuilder(item.scheme).handle(mContext);
                }
            }
        }
    }

    class EmptyViewHolder extends BaseViewHolder {

        public EmptyViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void onBind(Object data, int pos) {
            super.onBind(data, pos);
            if (data != null && itemView != null) {
                DownloadItem item = (DownloadItem) data;
                // Types 5 and 6 are separate view types, so a holder made for type 6 only ever
                // binds type 6 rows and the 180dp margin never has to be reset for type 5.
                if (item.type == 6) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    params.topMargin = DisplayUtils.dip2pix(mContext, 180);
                }
            }
        }
    }
}
