/*
 * Shows the footer row of a list, switching between a loading layout and a no-more-data layout
 * according to an integer state, and repaints the root background for the current skin. The three
 * views are looked up once at construction, so setState and applySkin rely on the constructor
 * having run first.
 */
package com.baidu.haokan.newhaokan.view.my.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class LoadMoreViewHolder extends BaseViewHolder {

    // 加载状态：-1、1 显示加载布局，2 隐藏加载布局并保留无更多布局的位置，3 全部隐藏
    public int state = -1;
    public Context mContext;

    public View rootView;
    public View loadMoreLayout;
    public View noMoreLayout;



    public LoadMoreViewHolder(Context context, View itemView) {
        super(context, itemView);
        initViews(context);
    }


    private void initViews(Context mContext) {
        this.mContext = mContext;
        rootView = findViewById(R.id.ll_root);
        loadMoreLayout = findViewById(R.id.loadmore_layout);
        noMoreLayout = findViewById(R.id.nomore_layout);


    }

    /**
     * Values other than -1, 1, 2 and 3 are stored in state but leave both layouts as they were.
     */
    public void setState(int mState) {
        state = mState;
        if (state == -1 || state == 1) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            noMoreLayout.setVisibility(View.GONE);
        } else if (state == 2) {
            loadMoreLayout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the no-more layout's space, so the footer row keeps
            // its height instead of collapsing.
            noMoreLayout.setVisibility(View.INVISIBLE);
        } else if (state == 3) {
            loadMoreLayout.setVisibility(View.GONE);
            noMoreLayout.setVisibility(View.GONE);
        }
    }

    public void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, rootView, R.color.color_bg1);
    }

    public View getRootView() {
        return rootView;
    }
}
