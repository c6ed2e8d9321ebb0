/*
 * Footer row of a recycler list that shows either a loading layout or a "no more" layout, chosen
 * by an integer state. The adapter drives it through setState, which stores the value, reapplies
 * the skin background and then toggles the two child layouts. onBind casts the bound item to
 * FooterEntity and hands it to bindData, whose body is empty.
 */
package com.baidu.haokan.app.feature.minivideo.viewholder;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.minivideo.footer.FooterEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class FeedFooterViewHolder extends BaseViewHolder {

    public Context mContext;
    public View noMoreLayout;
    public View loadMoreLayout;

    // -1：显示加载中布局
    // 1：显示加载中布局
    // 2：已经没有更多数据，显示“没有更多”布局
    // 3：两者都不显示
    public int state = -1;

    public FeedFooterViewHolder(Context context, View itemView) {
        super(itemView);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;

        loadMoreLayout = findView(R.id.loadmore_layout);
        noMoreLayout = findView(R.id.nomore_layout);

    }


    /**
     * States -1 and 1 both show the loading layout, and 3 hides both. Any other value is still
     * stored and the background is still recolored, but the visibility of both layouts is left
     * unchanged. For example, setState(0) keeps whatever the previous call showed.
     */
    public void setState(int newState) {
        state = newState;

        SkinViewUtils.setBackgroundColor(mContext, findView(R.id.ll_root), R.color.color_bg1);

        switch (state) {
            case 1:
                loadMoreLayout.setVisibility(View.VISIBLE);
                noMoreLayout.setVisibility(View.GONE);
                break;
            case 2:
                loadMoreLayout.setVisibility(View.GONE);
                noMoreLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadMoreLayout.setVisibility(View.GONE);
                noMoreLayout.setVisibility(View.GONE);
                break;
            case -1:
                loadMoreLayout.setVisibility(View.VISIBLE);
                noMoreLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBind(int position, Object data) {
        // The cast throws ClassCastException if the item bound to this footer is not a
        // FooterEntity.
        bindData(position, (FooterEntity) data);
    }


    public void bindData(int position, FooterEntity entity) {
    }
}
