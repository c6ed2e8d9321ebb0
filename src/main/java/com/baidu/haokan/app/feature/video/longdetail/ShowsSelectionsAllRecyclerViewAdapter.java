/*
 * Shows a grid of episode numbers for a series, one square cell per TvSeriesVideoEntity, sized so
 * that six cells fit across the window. Each cell is labeled with the entity's index, and the cell
 * whose index equals selectedIndex gets a different text color. Tapping a cell passes that entity
 * to VideoDetailLauncher.postTvSeriesEvent. onBindViewHolder casts the holder to BaseViewHolder
 * and passes it to bindItem, which defers to the base class. Cell size is read once, when each
 * holder is created.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseGalleryAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class ShowsSelectionsAllRecyclerViewAdapter extends BaseGalleryAdapter {
    public Context mContext;
    public int selectedIndex;
    /**
     * A value of -1 means no width has been computed yet. computeItemWidth fills it in lazily, and
     * setItemWidth can replace it with any positive value.
     */
    public int itemWidth = -1;

    public ShowsSelectionsAllRecyclerViewAdapter(Context context, ArrayList<TvSeriesVideoEntity> entityList,
                                                 int selectedIndex) {
        super(context, entityList);
        this.mContext = context;
        this.data = entityList;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The width is computed only once, so later changes to the window width are not picked up. For
     * example, with a 1080px window at density 3, 12dp is 36px and 5dp is 15px, so (1080 - 72 -
     * 75) / 6 = 155 after integer division.
     */
    public void computeItemWidth() {
        if (itemWidth == -1) {
            //横向总margin为左右12dp，中间类型自排，按照横向排6个，间距5dp为例
            itemWidth = (ViewUtils.getWindowWidth() - 2 * DisplayUtils.dip2px(mContext, 12f) - 5 * DisplayUtils.dip2px(mContext, 5f)) / 6;
        }
    }

    /**
     * Zero and negative values are ignored, so the -1 sentinel cannot be set again from outside.
     * The new width only affects holders created after this call, because each holder reads
     * itemWidth once in its constructor.
     */
    public void setItemWidth(int itemWidth) {
        if (itemWidth > 0) {
            this.itemWidth = itemWidth;
        }
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new TvSeriesViewHolder(mInflater.inflate(R.layout.long_video_item_tv_series, parent, false));
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class TvSeriesViewHolder extends BaseViewHolder {
        public RelativeLayout mRoot;
        public TextView indexText;
        public TvSeriesVideoEntity entity;

        /**
         * The root layout is tagged with its holder. The label is given the same width and height,
         * which makes every cell square.
         */
        public TvSeriesViewHolder(View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.root_layout);
            mRoot.setTag(this);
            indexText = mRoot.findViewById(R.id.tv_series_name);

            // This must run before itemWidth is read. Otherwise the first holder would get -1,
            // which as a layout size means MATCH_PARENT.
            computeItemWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indexText.getLayoutParams();
            params.width = itemWidth;//缩略图宽高等长
            params.height = itemWidth;
            indexText.setLayoutParams(params);
        }

        @Override
        public void onBind(int position, Object data) {
            bind(position, (TvSeriesVideoEntity) data);
        }

        /**
         * A null entity or context skips the whole bind, so a recycled cell keeps its old text and
         * listener. Highlighting compares entity.index with selectedIndex, not with the adapter
         * position. The click handler reads the holder's entity field when the tap happens, so it
         * always posts whatever entity was bound last.
         */
        public void bind(int position, TvSeriesVideoEntity entity) {
            if (entity != null && mContext != null) {
                this.entity = entity;
                indexText.setText(String.valueOf(entity.index));
                if (this.entity.index == selectedIndex) {
                    indexText.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
                } else {
                    indexText.setTextColor(mContext.getResources().getColor(R.color.color_tx10));
                }

                mRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoDetailLauncher.postTvSeriesEvent(TvSeriesViewHolder.this.entity);
                    }
                });

                SkinViewUtils.setBackground(mContext, indexText, R.drawable.bg_rect_corner_5_f7f7f7);
            }
        }
    }
}
