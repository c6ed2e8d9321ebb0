/*
 * Binds search result cards that show a titled collection with a horizontal strip of videos and an
 * optional more area. Each bind styles the card, colours the query in the title, hands the videos
 * to the strip's adapter and installs new click listeners that hold this provider and the bound
 * entity. Those listeners call back into getContext and dispatchSchemes here to navigate. Display
 * logs go out through the entity's log object, and its logShowed flag limits them to once per
 * entity.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.search.SearchCollectionAdapter;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.search.entity.SearchCollectionEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

public class SearchCollectionProvider extends ItemDelegate<Object, SearchCollectionProvider.CollectionViewHolder> {
    /**
     * Tab and tag are passed into the more-shown log here and into the more-click log in
     * SearchCollectionMoreListener.
     */
    public String mPageTab;
    public String mPageTag;
    public String mPageEntry;
    public String query;

    public String mFrom;


    public SearchCollectionProvider(String pageTab, String pageTag, String query, String pageEntry, String from) {
        super();
        this.mPageTab = pageTab;
        this.mPageTag = pageTag;
        this.query = query;
        mPageEntry = pageEntry;
        mFrom = from;
    }


    @Override
    public void onBind(CollectionViewHolder holder, Object model, int position) {
        // The cast assumes only collection entities reach this delegate; any other model throws
        // ClassCastException.
        bindCollection(holder, (SearchCollectionEntity) model, position);
    }

    @Override
    public CollectionViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CollectionViewHolder(getContext(), inflater.inflate(R.layout.search_collection_item, parent, false));
    }

    public void bindCollection(CollectionViewHolder holder, final SearchCollectionEntity model, int position) {

        SkinViewUtils.setBackgroundColor(getContext(), holder.mRootView, R.color.color_bg1);

        SkinViewUtils.setTextColor2(getContext(), holder.mTitle, R.color.color_tx2);

        holder.mTitle.setText(highlightKeyword(model.collectionTitle, query));

        // The adapter receives the whole entity as well as its list, and setData is called only
        // when that list is non-empty.
        holder.videoAdapter.setHasMore(model.hasMore);
        holder.videoAdapter.setCollectionEntity(model);
        if (model.mVideoList != null && model.mVideoList.size() > 0) {
            holder.videoAdapter.setData(model.mVideoList);
        }


        // Colours, the bottom icon and the background are applied only when the more area is
        // shown; otherwise it is set to GONE so it takes no space.
        if (model.hasMore) {
            SkinViewUtils.setTextColor2(getContext(), holder.moreButton, R.color.color_tx10);
            holder.moreButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getContext().getResources().getDrawable(R.drawable.image_72));
            SkinViewUtils.setBackground(getContext(), holder.moreLayout, R.drawable.search_hot_query_tag_selector);

            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind because holders are recycled; keeping old ones would
        // send taps to the entity this holder showed before.
        holder.moreLayout.setOnClickListener(new SearchCollectionMoreListener(this, model));
        holder.videoAdapter.setOnItemSelectListener(new SearchCollectionItemListener(this, model));

        // Without a log object the card is still fully bound but sends no display logs.
        if (model.mFte == null) {
            return;
        }

        // The flag lives on the entity, not the holder, so a card scrolled off and back is rebound
        // without repeating the display and more-shown logs.
        if (!model.mFte.logShowed) {
            KPILog.sendCollectionCardDisplayLog(model.mFte);
            if (model.hasMore) {
                KPILog.sendCollectionMoreShowLog(model.mFte.tplName, mPageTag, mPageTab);
            }
            model.mFte.logShowed = true;
        }

    }

    // Tries each scheme in turn until one of them is handled
    void dispatchSchemes(String scheme, String xcxScheme, String cmd) {
        // Only a false result moves on: xcxScheme is tried when scheme is not handled, cmd when
        // neither is, and cmd's result is ignored.
        if (!new SchemeBuilder(scheme).handle(getContext())) {
            if (!new SchemeBuilder(xcxScheme).handle(getContext())) {
                new SchemeBuilder(cmd).handle(getContext());
            }
        }
    }

    /**
     * Colours only the first match: for content "abc def abc" and keyword "abc" the span covers
     * indexes 0 to 3. An empty keyword matches at 0 and gives a zero-length span, so nothing shows
     * as coloured.
     */
    private SpannableStringBuilder highlightKeyword(String content, String mKeyword) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan;
        if (!TextUtils.isEmpty(content) && content.contains(mKeyword)) {
            foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.search_result_span));
            int first = content.indexOf(mKeyword);
            spannableString.setSpan(foregroundColorSpan, first, first + mKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }


    /**
     * The horizontal strip and its adapter are created once per holder, starting with null data,
     * and bindCollection refills them on each bind.
     */
    static class CollectionViewHolder extends BaseViewHolder {

        public LinearLayout mRootView;

        public TextView mTitle;

        public TextView moreButton;

        public View moreLayout;

        public RecyclerView videoList;

        public LinearLayoutManager mLinearLayoutManager;

        public SearchCollectionAdapter videoAdapter;

        public CollectionViewHolder(Context context, View itemView) {
            super(context, itemView);

            mRootView = (LinearLayout) itemView.findViewById(R.id.search_result_collection_root);

            mTitle = (TextView) itemView.findViewById(R.id.collection_title);

            moreLayout = itemView.findViewById(R.id.ll_more);
            moreButton = (TextView) itemView.findViewById(R.id.search_result_collection_all);

            videoList = (RecyclerView) itemView.findViewById(R.id.collection_video_list);
            mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            videoList.setLayoutManager(mLinearLayoutManager);

            videoAdapter = new SearchCollectionAdapter(context, null);
            videoList.setAdapter(videoAdapter);
        }
    }

}
