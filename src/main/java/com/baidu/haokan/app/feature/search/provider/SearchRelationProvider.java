/*
 * A list delegate that shows a block of related search keywords in a SearchRecommendView and logs
 * when the block is displayed and when a keyword is tapped. Each bind records the row position on
 * the entity and installs a click listener. A tap sends a click log and a search log, then passes
 * the keyword to SearchResultActivity. relationCounter is shared across every bind by this
 * provider: each block's first display takes the next block number, and click logs use that number
 * so positions from different blocks do not overlap.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.search.SearchRecommendView;
import com.baidu.haokan.app.feature.search.SearchRelationEntity;
import com.baidu.haokan.app.feature.search.SearchResultActivity;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class SearchRelationProvider extends ItemDelegate<SearchRelationEntity, SearchRelationProvider.RelationViewHolder> {

    /**
     * Number of relation blocks logged as displayed so far; starts at 0, so the first block logged
     * gets mListPosition 1.
     */
    public int relationCounter = 0;

    public String mTab;

    public String mTag;

    public String mLogType;

    public SearchRelationProvider(String tab, String tag, String logType) {

        mTab = tab;

        mTag = tag;

        mLogType = logType;
    }

    @Override
    public RelationViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createRelationViewHolder(inflater, parent);
    }

    public RelationViewHolder createRelationViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RelationViewHolder(getContext(), inflater.inflate(R.layout.search_relation_layout, parent, false));
    }

    @Override
    public void onBind(RelationViewHolder holder, final SearchRelationEntity item, int itemPosition) {
        bindRelationItem(holder, item, itemPosition);
    }


    /**
     * The same SearchRecommendView is reused across binds, so the data and the click listener are
     * replaced on every call; the listener captures this call's entity.
     */
    public void bindRelationItem(RelationViewHolder holder, final SearchRelationEntity entity, final int itemPosition) {
        RelationViewHolder.getRecommendView(holder).setData(entity);

        RelationViewHolder.getRecommendView(holder).setOnRecommendItemClickListener(new SearchRecommendView.OnRecommendItemClickListener() {
            @Override
            public void onItemClick(View v, String keyword, int position) {
                // The click log position is position + (mListPosition - 1) * 8, so keyword 3 in
                // the second block logs as 11.
                List<AbstractMap.SimpleEntry<String, String>> extraParams = new ArrayList<>();
                extraParams.add(new AbstractMap.SimpleEntry<String, String>("query", keyword));
                extraParams.add(new AbstractMap.SimpleEntry<String, String>("vv_logid", entity.logid));

                // position is offset by the order of this relation block in the list
                KPILog.sendClickLog("rec", null, getTab(SearchRelationProvider.this),
                        getTag(SearchRelationProvider.this), "", "", String.valueOf(position + (entity.mListPosition - 1) * 8), extraParams);
                // The search log is sent before notifyResultData, so it carries the tab and tag of
                // this provider rather than those of the result page.
                KPILog.sendSearchLog(getTab(SearchRelationProvider.this), getTag(SearchRelationProvider.this), "hotsearch", keyword, getLogType(SearchRelationProvider.this));
                SearchResultActivity.notifyResultData(getContext(), keyword);
            }
        });

        RelationViewHolder.getRecommendView(holder).applySkin();

        // mFte.index is 1-based, while mItemPosition and vEntity.itemPosition keep the 0-based
        // adapter position.
        entity.mFte.index = itemPosition + 1;
        entity.mItemPosition = itemPosition;
        entity.vEntity.itemPosition = itemPosition;

        // Rebinding on scroll does not log again: the display log goes out once per entity, and
        // the counter only advances then.
        if (!entity.mFte.logShowed) {
            try {
                JSONObject extra = new JSONObject();
                extra.put("vv_logid", entity.logid);

                KPILog.sendDisplayLog("rec", mTab, mTag, extra);
                // These two lines run only if the JSON was built, so after a JSONException neither
                // is set and the next bind tries again.
                entity.mFte.logShowed = true;
                entity.mListPosition = ++relationCounter;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    static class RelationViewHolder extends BaseViewHolder {

        public SearchRecommendView recommendView;

        public static SearchRecommendView getRecommendView(RelationViewHolder holder) {
            return holder.recommendView;
        }

        public RelationViewHolder(Context context, View itemView) {
            super(context, itemView);
            recommendView = (SearchRecommendView) itemView.findViewById(R.id.relation_recommend_view);
        }
    }

    /**
     * Static accessors let the anonymous click listener read the provider's fields through
     * SearchRelationProvider.this.
     */
    public static String getTab(SearchRelationProvider relationProvider) {
        return relationProvider.mTab;
    }

    public static String getTag(SearchRelationProvider relationProvider) {
        return relationProvider.mTag;
    }

    public static String getLogType(SearchRelationProvider relationProvider) {
        return relationProvider.mLogType;
    }
}
