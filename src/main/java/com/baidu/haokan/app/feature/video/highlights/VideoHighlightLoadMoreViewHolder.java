/*
 * Footer row of the highlights list that switches between a loading layout and a no-more layout.
 * setState picks which one is visible and records the value in state. Colors are set once at
 * creation from the shared theme, after the views are found. bindData does nothing, so onBind only
 * casts the entry.
 */
package com.baidu.haokan.app.feature.video.highlights;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.feature.minivideo.footer.FooterEntity;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class VideoHighlightLoadMoreViewHolder extends BaseViewHolder {

    public Context mContext;

    public View loadMoreLayout;

    public View noMoreLayout;

    public TextView loadMoreLabel;

    public TextView noMoreLabel;

    /**
     * Starts at -1, which setState treats like 1, so the loading layout shows.
     */
    public int state = -1;

    public VideoHighlightLoadMoreViewHolder(Context context, View convertView) {
        super(convertView);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        loadMoreLayout = findView(R.id.loadmore_layout);
        noMoreLayout = findView(R.id.nomore_layout);
        loadMoreLabel = (TextView) findView(R.id.fragment_loadmore_label_id);
        noMoreLabel = (TextView) findView(R.id.fragment_loadmore_label_id);
        // Must run after the lookups above, because it colors the found views; with a null context
        // nothing is colored.
        applyThemeColor();
    }

    public void bindData(int position, FooterEntity entity) {

    }

    @Override
    public void onBind(int position, Object entity) {
        // The cast throws if the entry isn't a FooterEntity, even though bindData ignores it.
        bindData(position, (FooterEntity) entity);
    }

    /**
     * Values other than -1, 1, 2 and 3 are still stored in state but leave both layouts as they
     * were.
     */
    public void setState(int stauts) {
        this.state = stauts;
        switch (stauts) {
            case -1:
                // 正在加载
                loadMoreLayout.setVisibility(View.VISIBLE);
                noMoreLayout.setVisibility(View.GONE);
                break;
            case 1:
                // 正在加载
                loadMoreLayout.setVisibility(View.VISIBLE);
                noMoreLayout.setVisibility(View.GONE);
                break;
            case 2:
                // 上划已无更多
                loadMoreLayout.setVisibility(View.GONE);
                noMoreLayout.setVisibility(View.VISIBLE);
                break;
            // State 3 hides both layouts, so the footer shows neither message.
            case 3:
                loadMoreLayout.setVisibility(View.GONE);
                noMoreLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void applyThemeColor() {
        if (mContext == null) {
            return;
        }
        // The white theme uses white backgrounds with grey text; the other theme uses dark
        // backgrounds with white text.
        if (HighlightsManager.getInstance().isWhiteTheme()) {
            loadMoreLayout.setBackgroundColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            noMoreLayout.setBackgroundColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            loadMoreLabel.setTextColor(mContext.getResources().getColor(R.color.color_888888));
            noMoreLabel.setTextColor(mContext.getResources().getColor(R.color.color_888888));
        } else {
            loadMoreLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_222222));
            noMoreLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_222222));
            loadMoreLabel.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            noMoreLabel.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
        }
    }
}
