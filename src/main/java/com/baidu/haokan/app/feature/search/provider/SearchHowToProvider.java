/*
 * Binds a "how-to" search result: a titled block holding a two-column grid of videos and an
 * optional show-all link. onBind highlights the title through the list adapter and hands the
 * entity's video list to the holder's nested grid adapter. It wires two click paths, the show-all
 * link and each grid item, and each sends a click log with type, videotype and query, then opens a
 * scheme command. A display log is sent once per entity, guarded by a flag stored on the entity.
 * The tab, tag, query and log type given to the constructor feed every log.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.app.feature.search.SearchHowToAdapter;
import com.baidu.haokan.app.feature.search.SearchHowToEntity;
import com.baidu.haokan.app.feature.search.SearchResultAdapter;
import com.baidu.haokan.app.feature.search.SearchResultEntity;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.GridItemDecoration;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索列表-玩法看辑
 */
public class SearchHowToProvider extends ItemDelegate<SearchHowToEntity, SearchHowToProvider.SearchHowToHolder> {

    public String mTab;
    public String mTag;
    public String mQuery;
    public String mLogType;

    public SearchHowToProvider(String tab, String tag, String query, String logType) {
        this.mTab = tab;
        this.mTag = tag;
        this.mQuery = query;
        this.mLogType = logType;
    }

    @Override
    public SearchHowToHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.search_result_howto_holder, parent, false);
        return new SearchHowToHolder(getContext(), rootView);
    }

    @Override
    public void onBind(SearchHowToHolder holder, SearchHowToEntity entity, int position) {
        // The title text is set only through SearchResultAdapter's highlighting; under any other
        // adapter this code leaves the title view unchanged.
        if (getAdapter() instanceof SearchResultAdapter) {
            ((SearchResultAdapter) getAdapter()).highlightKeywords(entity.howToTitle, holder.mTitleView);
        }

        if (TextUtils.isEmpty(entity.howToRightTitle) || TextUtils.isEmpty(entity.rightCmd)) {
            // INVISIBLE keeps the link's space in the layout; the link is hidden when either its
            // label or its command is missing.
            holder.mShowAllView.setVisibility(View.INVISIBLE);
        } else {
            holder.mShowAllView.setText(entity.howToRightTitle);
            holder.mShowAllView.setVisibility(View.VISIBLE);
        }

        // The nested adapter belongs to the recycled holder, so its data and entity are replaced
        // on every bind.
        holder.mHowToAdapter.setData(entity.howToVideoList);
        holder.mHowToAdapter.setHowToEntity(entity);

        holder.mShowAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecked at click time because the listener is attached even when the link is
                // hidden.
                if (!TextUtils.isEmpty(entity.rightCmd)) {
                    List<SimpleEntry<String, String>> params = new ArrayList<>();
                    params.add(new SimpleEntry<>("type", mLogType));
                    params.add(new SimpleEntry<>("videotype", "video"));
                    params.add(new SimpleEntry<>("query", mQuery));

                    KPILog.sendClickLog("search_howto_allbtn", "", mTab, mTag,
                            "", "", "", params);
                    new SchemeBuilder(entity.rightCmd).handle(getContext());
                }
            }
        });

        holder.mHowToAdapter.setOnItemSelectListener(new BaseRecyclerViewAdapter.OnItemSelectListener() {
            @Override
            public boolean onItemClick2(View v, int index) {
                // An index outside the current list sends nothing, yet the method still returns
                // true, marking the click as handled.
                if (entity.howToVideoList != null && index < entity.howToVideoList.size()) {
                    SearchResultEntity searchResultEntity = entity.howToVideoList.get(index);
                    ReadLog.get().sendReadLog(searchResultEntity.vEntity);

                    List<SimpleEntry<String, String>> params = new ArrayList<>();
                    params.add(new SimpleEntry<>("type", mLogType));
                    params.add(new SimpleEntry<>("videotype", "video"));
                    params.add(new SimpleEntry<>("query", mQuery));

                    KPILog.sendClickLog("search_howto",
                            "", mTab, mTag, "", "", "", params);
                    new SchemeBuilder(searchResultEntity.vEntity.cmd).handle(getContext());
                }
                return true;
            }

            @Override
            public void onItemSelected(View v, int index) {
            }
        });

        // index is 1-based, e.g. the first row (position 0) gets 1.
        entity.mFte.index = position + 1;
        entity.mItemPosition = position;
        entity.vEntity.itemPosition = position;
        if (entity.mFte != null && !(entity.mFte != null && entity.mFte.logShowed)) {
            JSONObject readExt = new JSONObject();
            try {
                readExt.put("videotype", "video");
                readExt.put("type", mLogType);
                readExt.put("query", mQuery);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KPILog.sendDisplayLog("search_howto", mTab, mTag,
                    readExt);
            // Set after the log call so later binds of the same entity skip the display log.
            entity.mFte.logShowed = true;
        }
    }

    static class SearchHowToHolder extends BaseViewHolder {
        public TextView mTitleView;
        public TextView mShowAllView;
        public RecyclerView mListView;
        public SearchHowToAdapter mHowToAdapter;

        public SearchHowToHolder(Context context, View itemView) {
            super(context, itemView);
            mTitleView = itemView.findViewById(R.id.search_how_to_title);
            mShowAllView = itemView.findViewById(R.id.show_all_tv);
            mListView = itemView.findViewById(R.id.search_how_to_list);

            // Created with no data; onBind supplies the list.
            mHowToAdapter = new SearchHowToAdapter(context, null);
            GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
            // Two-column grid whose decoration gets spacings of 9 dp and 20 dp; it is added once
            // here because the holder is reused across binds, and adding it per bind would stack
            // decorations.
            mListView.addItemDecoration(new GridItemDecoration(DensityUtils.dip2px(mContext, 9), DensityUtils.dip2px(mContext, 20), 2, false));
            mListView.setLayoutManager(manager);
            mListView.setAdapter(mHowToAdapter);

            if (FontsNetLoader.canUseFonts) {
                mTitleView.setTypeface(FontsNetLoader.getInstance(mContext).getTypeface(), Typeface.BOLD);
                // setLetterSpacing exists only from API 21, so older devices keep the bold network
                // font without extra spacing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mTitleView.setLetterSpacing(0.06f);
                }
            }
        }
    }
}
