/*
 * Footer for the end of the horizontal collection list, switching between a loading layout and a
 * no-more layout. The adapter creates it and, through showLoading and showNoMore, calls applySkin
 * and then setState with 1 or 2. Colors are set once at construction by applyColors and depend on
 * whether VideoCollectionManager reports enabled. applySkin reapplies the enabled colors and does
 * nothing otherwise.
 */
package com.baidu.haokan.app.feature.video.collection.horizontal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.feature.minivideo.footer.FooterEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class CollectionHorizontalLoadMoreViewHolder extends BaseViewHolder {
    public View loadMoreLayout;
    public View noMoreLayout;
    public TextView loadMoreLabel;
    public TextView noMoreLabel;

    /**
     * Last value passed to setState; it is -1 before any call.
     */
    public int state = -1;

    public View mRootView;
    public Context mContext;

    @Override
    public void onBind(int position, Object entity) {
        // Only casts; bindItem is empty, so binding never changes the footer's views.
        bindItem(position, (FooterEntity) entity);
    }

    public CollectionHorizontalLoadMoreViewHolder(Context context, View itemView) {
        super(itemView);
        // initViews stores the context before applyColors reads it.
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        mRootView = findView(R.id.ll_root);
        loadMoreLayout = findView(R.id.loadmore_layout);
        noMoreLayout = findView(R.id.nomore_layout);
        loadMoreLabel = (TextView) findView(R.id.fragment_loadmore_label_id);
        noMoreLabel = (TextView) findView(R.id.fragment_loadmore_label_id);

        applyColors();
    }

    public void bindItem(int position, FooterEntity entity) {
    }

    public void setState(int state) {
        this.state = state;

        // -1 and 1 show the loading layout, 2 shows the no-more layout and 3 hides both. Any other
        // value is stored but leaves visibility as it was.
        switch (state) {
            case -1:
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
            default:
                break;
        }
    }

    /**
     * 处理皮肤变化
     */
    public void applySkin() {
        // When disabled, the colors applyColors chose at construction stay in place.
        if (!VideoCollectionManager.getInstance().isEnabled()) {
            return;
        }
        // The colors match the enabled branch of applyColors, but here the background goes on the
        // root view instead of on the two layouts.
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        loadMoreLabel.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
        noMoreLabel.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
    }

    private void applyColors() {
        // initViews sets mContext before calling this, so the guard only stops a null context
        // passed to the constructor.
        if (mContext == null) {
            return;
        }
        if (VideoCollectionManager.getInstance().isEnabled()) {
            loadMoreLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg1));
            noMoreLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg1));
            loadMoreLabel.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
            noMoreLabel.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
        } else {
            loadMoreLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_222222));
            noMoreLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_222222));
            loadMoreLabel.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            noMoreLabel.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
        }
    }
}
