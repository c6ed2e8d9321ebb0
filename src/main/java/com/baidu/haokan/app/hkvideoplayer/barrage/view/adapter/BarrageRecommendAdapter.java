/*
 * RecyclerView adapter for the barrage recommendation list, whose item look depends on the view
 * type passed at construction. Each created holder gets that type, and the adapter is the click
 * listener for each item view; onBind casts the item and bind sets margins, gravity and colors for
 * the type, then applies the skin for type 1.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.RecommendItem;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;
import com.baidu.rm.utils.DisplayUtils;

import java.util.List;

public class BarrageRecommendAdapter extends BaseRecyclerViewAdapter<List<RecommendItem>, RecommendItem, BaseViewHolder> {

    public Context mContext;
    public int mViewType;

    public BarrageRecommendAdapter(Context context, List<RecommendItem> list, int viewType) {
        super(context, list);
        mContext = context;
        mViewType = viewType;
    }

    @Override
    public RecommendItem getItem(int position) {
        return getItem10(position);
    }

    /**
     * Reads straight from the list, so a position outside it throws IndexOutOfBoundsException.
     */
    public RecommendItem getItem10(int position) {
        return data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecommendViewHolder(parent, viewType);
    }

    public BaseViewHolder createRecommendViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_barrage_recommend_item, parent, false);
        // The adapter itself handles clicks on every item view.
        view.setOnClickListener(this);
        return new RecommendViewHolder(view, mViewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    public class RecommendViewHolder extends BaseViewHolder {

        public TextView mTextView;
        public int mViewType;

        public RecommendViewHolder(View itemView, int viewType) {
            super(itemView);
            mViewType = viewType;
            mTextView = (TextView) itemView.findViewById(R.id.recommend_content);
        }

        public void bind(int pos, RecommendItem item) {
            // The cast needs the item text's parent to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
            // Only the first item gets a 12dp left margin; every later one is reset to 0 because
            // holders are reused.
            params.leftMargin = pos == 0 ? DisplayUtils.dip2px(BarrageRecommendAdapter.this.context, 12) : 0;
            // Type 1 pins text to the top with a 5dp top margin; its black text is then replaced
            // by the skin color in applySkin.
            if (mViewType == 1) {
                params.gravity = Gravity.TOP;
                params.topMargin = DisplayUtils.dip2px(BarrageRecommendAdapter.this.context, 5);
                mTextView.setTextColor(Color.BLACK);
            } else if (mViewType == 2) {
                // Type 2 clears the background and centres white text with no top margin.
                mTextView.setBackgroundColor(Color.TRANSPARENT);
                mTextView.setTextColor(Color.WHITE);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.topMargin = 0;
            }
            mTextView.setLayoutParams(params);
            mTextView.setText(item.content);
            applySkin();
        }

        @Override
        public void onBind(int pos, Object info) {
            // The bound object must be a RecommendItem or the cast throws.
            RecommendItem item = (RecommendItem) info;
            bind(pos, item);
        }

        private void applySkin() {
            if (mViewType == 1) {
                SkinViewUtils.setBackground(mContext, mTextView, R.drawable.bg_barrage_recommend_item);
                SkinViewUtils.setTextColor2(mContext, mTextView, R.color.color_tx2);
            }
        }
    }

}
