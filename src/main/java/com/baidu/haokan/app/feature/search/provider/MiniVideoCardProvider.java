/*
 * Binds a search result card that shows a title above a horizontal row of mini videos.
 * inflateHolder creates a MiniVideoCardHolder, which wires its inner RecyclerView to a
 * SearchMiniCardAdapter once; bindCard then fills that adapter from a SearchMiniResultEntity, sets
 * the click handlers, writes the card position into the entity and sends a display log once per
 * entity. The tab, tag, query and log type given to the constructor feed the detail page bundle
 * and the logs.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.search.SearchMiniCardAdapter;
import com.baidu.haokan.app.feature.search.SearchResultAdapter;
import com.baidu.haokan.app.feature.search.base.BaseCardProvider;
import com.baidu.haokan.app.feature.search.base.BaseRecyclerAdapter;
import com.baidu.haokan.app.feature.search.entity.SearchMiniResultEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.SpacesItemDecoration;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniVideoCardProvider extends BaseCardProvider<SearchMiniResultEntity,MiniVideoCardProvider.MiniVideoCardHolder> {
    /**
     * Tab and tag of the hosting page, passed as preTab and preTag to the detail page and used in
     * the click and display logs.
     */
    public String mTab;
    public String mTag;
    /**
     * query and mLogType only go into the ext JSON of the display log.
     */
    public String query;
    public String mLogType;

    public MiniVideoCardProvider(String mTab, String mTag, String query, String logType) {
        this.mTab = mTab;
        this.mTag = mTag;
        this.query = query;
        this.mLogType = logType;
    }

    @Override
    public MiniVideoCardHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MiniVideoCardHolder(getContext(), inflater.inflate(R.layout.search_result_mini_holder, parent, false));
    }


    @Override
    public void bindCard(MiniVideoCardHolder holder, SearchMiniResultEntity entity, final int mItemPosition) {
        BaseRecyclerAdapter<SearchMiniResultEntity> adapter = getAdapter();
        // Keywords are highlighted only when the provider sits in a SearchResultAdapter; otherwise
        // the title view is not set here.
        if(adapter instanceof SearchResultAdapter) {
            ((SearchResultAdapter)adapter).highlightKeywords(entity.miniTitle, holder.titleView);
        }

        if (!TextUtils.isEmpty(entity.rightTitle)) {
            holder.rightTitleView.setText(entity.rightTitle);
            holder.rightTitleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout when there is no
            // right title.
            holder.rightTitleView.setVisibility(View.INVISIBLE);
        }
        // Holders are recycled across entities, so the inner adapter gets the entry, source,
        // show-more flag and videos again on each bind.
        holder.adapter2.setSearchInfo(entity.mFte.entry, entity.mFte.searchFrom);
        holder.adapter2.setShowMore(entity.showViewMore);
        holder.adapter2.setData(entity.miniVideos);
        holder.rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a TabParamBuilder event of type 16100, the same event the trailing
                // view-more item posts.
                EventBus.getDefault().post(new TabParamBuilder().setType(16100));
            }
        });
        // The listener is replaced on each bind so that its closure captures the entity now shown.
        holder.adapter2.setOnItemSelectListener(new BaseRecyclerViewAdapter.OnItemSelectListener() {
            @Override
            public boolean onItemClick2(View view, int position) {
                // A position below the list size opens that video; a position equal to the size is
                // the trailing view-more item, so with 5 videos position 5 logs view_more and
                // posts the event. Any other position does nothing but still returns true.
                if (entity.miniVideos != null && position < entity.miniVideos.size()) {
                    MiniVideoEntity miniVideo = entity.miniVideos.get(position);
                    KPILog.sendMiniVideoSearchReadLog(miniVideo);

                    Bundle bundle = new Bundle();
                    bundle.putString("poster", miniVideo.posterExquisite);
                    bundle.putString("preTab", mTab);
                    bundle.putString("preTag", mTag);
                    bundle.putString("vid", miniVideo.videoEntity.vid);
                    // hasMore is always sent as "1".
                    bundle.putString("hasMore", "1");

                    DetailActivity.startActivityWithAnimation(getContext(), mTab, bundle, null, 0, miniVideo.videoEntity.vid);
                } else if (entity.miniVideos != null && position == entity.miniVideos.size()){
                    KPILog.sendClickLog("view_more", "", mTab, mTag);
                    EventBus.getDefault().post(new TabParamBuilder().setType(16100));
                }
                return true;
            }

            @Override
            public void onItemSelected(View view, int position) {

            }
        });


        // index is 1-based for logging, while mItemPosition and vEntity.itemPosition keep the
        // 0-based adapter position, so position 0 gives index 1.
        entity.mFte.index = mItemPosition + 1;
        entity.mItemPosition = mItemPosition;
        entity.vEntity.itemPosition = mItemPosition;

        //展现上报
        if(entity.mFte != null && !entity.mFte.logShowed) {
            JSONObject ext = new JSONObject();
            // A JSONException is only printed; the log is still sent with whatever keys were put.
            try {
                ext.put("type", mLogType);
                ext.put("query",query);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KPILog.sendDisplayLog("search_mv_card",mTab,mTag,ext);
            entity.mFte.logShowed = true;
        }
    }

    /**
     * Caches the card's views and builds the horizontal list once per holder, so later binds only
     * swap data.
     */
    public static class MiniVideoCardHolder extends BaseViewHolder{

        public TextView titleView;
        public TextView rightTitleView;
        public RecyclerView videoListView;
        public SearchMiniCardAdapter adapter2;

        public MiniVideoCardHolder(Context context, View itemView) {
            super(context, itemView);

            titleView = itemView.findViewById(R.id.search_mini_title);
            rightTitleView = itemView.findViewById(R.id.show_all_count);
            videoListView = itemView.findViewById(R.id.search_mini_video_list);
            // Created with null data; bindCard supplies the videos.
            adapter2 = new SearchMiniCardAdapter(context,null);
            LinearLayoutManager manager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            // The spacing values are given in dp and turned into pixels for the current screen.
            videoListView.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2pix(mContext, 12), 0, DisplayUtils.dip2pix(mContext, 12), 0,  DisplayUtils.dip2pix(mContext, 7)));
            videoListView.setLayoutManager(manager);
            videoListView.setAdapter(adapter2);

            // The custom bold font and 0.06 em letter spacing apply only when the fonts are
            // available, and setLetterSpacing needs API 21 (Lollipop) or later.
            if(FontsNetLoader.canUseFonts) {
                titleView.setTypeface(FontsNetLoader.getInstance(mContext).getTypeface(), Typeface.BOLD);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    titleView.setLetterSpacing(0.06f);
                }
            }
        }


    }
}
