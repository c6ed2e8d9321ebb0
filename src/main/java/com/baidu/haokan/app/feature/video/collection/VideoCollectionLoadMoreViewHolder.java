/*
 * Footer row for the video collection list that shows a loading footer, a no-more footer or
 * neither, depending on an integer state set through setState. Colors are chosen once at
 * construction from whether VideoCollectionManager is enabled, and applySkin can re-apply the skin
 * colors later. onBind casts the bound data to FooterEntity and hands it to bindItem.
 */
package com.baidu.haokan.app.feature.video.collection;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.feature.minivideo.footer.FooterEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.lorvidor.elvetor.R;

public class VideoCollectionLoadMoreViewHolder extends BaseViewHolder {
    public transient /* synthetic */ FieldHolder $fh;

    public View loadMoreLayout;
    public View noMoreLayout;
    public View mRootView;
    public TextView loadMoreLabel;
    public TextView noMoreLabel;
    public Context mContext;
    /**
     * Starts at -1, which setState treats like 1, so a fresh footer counts as loading.
     */
    public int state = -1;

    public VideoCollectionLoadMoreViewHolder(Context context, View mRoot) {
        super(mRoot);
        initViews(context);
    }

    @Override
    public void onBind(int position, Object data) {
        // Any non-null data that is not a FooterEntity throws ClassCastException here.
        bindItem(position, (FooterEntity) data);
    }

    private void initViews(Context context) {
        // mContext must be set before applyBackgroundColors, which returns early when it is null.
        mContext = context;
        mRootView = findView(R.id.ll_root);
        this.loadMoreLayout = findView(R.id.loadmore_layout);
        this.noMoreLayout = findView(R.id.nomore_layout);
        this.loadMoreLabel = (TextView) findView(R.id.fragment_loadmore_label_id);
        this.noMoreLabel = (TextView) findView(R.id.fragment_loadmore_label_id);
        // Runs after every findView above, because it dereferences all four views.
        applyBackgroundColors();
    }

    /**
     * Any value other than -1, 1, 2 or 3 is still stored but leaves both layouts as they were.
     */
    public void setState(int state) {
        this.state = state;
        // -1 and 1 show the loading footer, 2 the no-more footer, 3 hides both
        switch (state) {
            case 1:
                loadMoreLayout.setVisibility(View.VISIBLE);
                noMoreLayout.setVisibility(View.GONE);

                break;
            case -1:
                loadMoreLayout.setVisibility(View.VISIBLE);
                noMoreLayout.setVisibility(View.GONE);
                break;
            case 3:
                loadMoreLayout.setVisibility(View.GONE);
                noMoreLayout.setVisibility(View.GONE);
                break;
            case 2:
                loadMoreLayout.setVisibility(View.GONE);
                noMoreLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Does nothing when the manager is disabled, so the dark colors from construction stay. Unlike
     * applyBackgroundColors, it also colors mRootView.
     */
    public void applySkin() {
        if (VideoCollectionManager.getInstance().isEnabled()) {
            SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
            SkinViewUtils.setBackgroundColor(mContext, noMoreLayout, R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, loadMoreLabel, R.color.color_tx4);
            SkinViewUtils.setTextColor2(mContext, noMoreLabel, R.color.color_tx4);
        }

    }

    /**
     * Enabled uses color_bg1 backgrounds with color_tx4 text; otherwise color_222222 backgrounds
     * with white text from the ufosdk resources.
     */
    private void applyBackgroundColors() {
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

    public void bindItem(int position, FooterEntity entity) {

    }
}
