/*
 * Handles taps inside a collection card's horizontal video strip. A tap on a video opens it
 * through the provider's scheme fallback, then fills the card's shared log object and sends a
 * click log. A tap one slot past the last video opens the card's more command and logs a more
 * click. Any other position does nothing but still reports the click as handled.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.view.View;

import com.baidu.haokan.app.feature.search.entity.SearchCollectionEntity;
import com.baidu.haokan.app.feature.search.entity.SearchVideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;

public class SearchCollectionItemListener implements BaseRecyclerViewAdapter.OnItemSelectListener {
    private final SearchCollectionProvider provider;
    private final SearchCollectionEntity entity;

    public SearchCollectionItemListener(SearchCollectionProvider provider, SearchCollectionEntity entity) {
        this.provider = provider;
        this.entity = entity;
    }

    @Override
    public void onItemSelected(View view, int position) {

    }

    @Override
    public boolean onItemClick2(View view, int position) {
        // Positions 0 to size-1 are videos and size itself is the more slot, so with three videos
        // a tap at 3 takes the else-if branch.
        if (entity.mVideoList != null && position < entity.mVideoList.size()) {//专辑里的视频
            SearchVideoEntity model = entity.mVideoList.get(position);

            provider.dispatchSchemes(model.scheme, model.xcxScheme, model.cmd);

            // Navigation runs before this check, so a card without a log object still opens the
            // video but sends no log.
            if (entity.mFte == null) {
                return true;
            }

            // The log object belongs to the entity and is overwritten on every tap; pos is
            // one-based, so position 0 is logged as "1".
            entity.mFte.pos = String.valueOf(position + 1);
            entity.mFte.tab = "searchresults";
            entity.mFte.tag = "zonghe";
            entity.mFte.videoType = "video";
            entity.mFte.tplName = entity.tplname;
            entity.mFte.author = model.siteName;
            entity.mFte.resource = model.resource;
            entity.mFte.duration = String.valueOf(model.duration);
            entity.mFte.vid = model.vid;
            KPILog.sendClickLog(entity.mFte);
        } else if (entity.mVideoList != null && position == entity.mVideoList.size()) {//专辑的查看更多
            new SchemeBuilder(entity.moreCmd).handle(provider.getContext());

            //点击更多埋点
            KPILog.sendCollectionMoreClickLog(entity.tplname, "zonghe", "searchresults");

        }
        return true;
    }
}
