/*
 * Renders a search-result card with a title and a horizontally scrolling row of videos, plus an
 * optional show-all entry. createViewHolder inflates the layout and builds a MultiVideoCardHolder,
 * whose constructor connects the horizontal RecyclerView to its own SearchMultiAdapter. onBind
 * hands each item to bindCard, which applies skin colours, highlights the query in the title,
 * fills the nested adapter and installs click listeners that open schemes and send KPI logs. The
 * entity carries state across binds: its logShowed flag stops the display log from being sent
 * again when the same entity is bound a second time.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.search.SearchMultiAdapter;
import com.baidu.haokan.app.feature.search.SearchResultAdapter;
import com.baidu.haokan.app.feature.search.base.BaseRecyclerAdapter;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.search.entity.SearchLinkEntity;
import com.baidu.haokan.app.feature.search.entity.SearchMultiResultEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.SpacesItemDecoration;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class MultiVideoCardProvider extends ItemDelegate<SearchMultiResultEntity, MultiVideoCardProvider.MultiVideoCardHolder> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String mLogType;
    public String mTab;
    public String mTag;
    public String mFrom;

    /**
     * Stores the four strings as given; note that the last argument, type, lands in mLogType.
     */
    public MultiVideoCardProvider(String tab, String tag, String from, String type) {
        super();
        this.mTab = tab;
        this.mTag = tag;
        this.mFrom = from;
        this.mLogType = type;
    }

    /**
     * Rebinds every view of a recycled holder for one entity, so every listener and adapter input
     * is replaced rather than added to.
     */
    public void bindCard(final MultiVideoCardHolder holder, final SearchMultiResultEntity entity, int itemPosition) {
        Interceptable interceptable = $ic;
        // When the static $ic hook is set and returns a non-null result, the hook handles the call
        // and the body below is skipped.
        if (interceptable != null && interceptable.invokeLLI(1048576, this, holder, entity, itemPosition) != null) {
            return;
        }
        // Colours are reapplied on each bind so the card follows the current skin.
        SkinViewUtils.setBackground(getContext(), holder.rootView, R.color.color_bg1);
        SkinViewUtils.setTextColor2(getContext(), holder.titleView, R.color.color_tx2);
        SkinViewUtils.setBackgroundColor(getContext(), holder.showAllView, R.color.color_bg1);
        SkinViewUtils.setBackground(getContext(), holder.showAllContainer, R.drawable.search_hot_query_tag_selector);
        SkinViewUtils.setTextColor2(getContext(), holder.showAllText, R.color.color_tx2);
        SkinViewUtils.setImageResource2(getContext(), holder.rightArrowView, R.drawable.image_72);
        BaseRecyclerAdapter<SearchMultiResultEntity> adapter = getAdapter();
        // Highlighting happens only under a SearchResultAdapter; with any other adapter this
        // method leaves the title text untouched.
        if (adapter instanceof SearchResultAdapter) {
            ((SearchResultAdapter) adapter).highlightKeywords(entity.mTitle, holder.titleView);
        }
        // The show-more flag drives both the nested adapter and the visibility of the show-all
        // row.
        holder.videoAdapter.setHasMore(entity.showViewMore);
        if (entity.showViewMore) {
            holder.showAllView.setVisibility(View.VISIBLE);
        } else {
            holder.showAllView.setVisibility(View.GONE);
        }
        // A recycled holder still holds the previous card's videos, so the entity and its list are
        // both reset here.
        holder.videoAdapter.setMultiResultEntity(entity);
        holder.videoAdapter.setData(entity.multiVideos);
        // A new listener is set on each bind so that it captures this entity rather than the one
        // previously shown in the holder.
        holder.showAllView.setOnClickListener(new View.OnClickListener() {

            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public void onClick(View v) {
                Interceptable interceptable = $ic;
                if (interceptable != null && interceptable.invokeL(1048576, this, v) != null) {
                    return;
                }
                // With an empty hasMoreCmd the click does nothing and sends no log.
                if (entity != null && !TextUtils.isEmpty(entity.hasMoreCmd)) {
                    new SchemeBuilder(entity.hasMoreCmd).handle(getContext());
                    KPILog.sendMultiMoreVideoClickLog(entity.mTplName, "zonghe", "searchresults");
                }
            }
        });
        holder.videoAdapter.setOnItemSelectListener(new BaseRecyclerViewAdapter.OnItemSelectListener() {

            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public void onItemSelected(View view, int position) {
                Interceptable interceptable = $ic;
                if (interceptable != null && interceptable.invokeLI(1048576, this, view, position) != null) {
                    return;
                }
            }

            @Override
            public boolean onItemClick2(View view, int position) {
                Interceptable interceptable = $ic;
                if (interceptable != null) {
                    InterceptResult result = interceptable.invokeLI(1048577, this, view, position);
                    if (result != null) {
                        return result.booleanValue;
                    }
                }
                // Positions inside the list open that video; with three videos, positions 0 to 2
                // open links, while position 3 falls to the show-more branch below.
                if (entity.multiVideos != null && position < entity.multiVideos.size()) {
                    SearchLinkEntity model = entity.multiVideos.get(position);

                    // A null entry consumes the click without opening anything.
                    if (model == null) {
                        return true;
                    }

                    // The helper tries cmd first, then xcxScheme, then scheme, regardless of this
                    // argument order.
                    openSchemes(model.xcxScheme, model.cmd, model.scheme);
                    // Without a click-log object the scheme is still opened but no log is sent.
                    if (model.mFte == null) {
                        return true;
                    }
                    // The shared log object is tagged as a long video and given the item's
                    // resource just before the click log is sent.
                    model.mFte.videoType = "long_video";
                    model.mFte.resource = model.resource;
                    KPILog.sendClickLog(model.mFte);
                } else if (entity.multiVideos != null && !TextUtils.isEmpty(entity.hasMoreCmd) && position == entity.multiVideos.size()) {
                    new SchemeBuilder(entity.hasMoreCmd).handle(getContext());
                    KPILog.sendMultiMoreVideoClickLog(entity == null ? "" : entity.mTplName, "zonghe", "searchresults");
                }
                // Every path returns true, so the click is always reported as consumed.
                return true;
            }
        });


        // The log index is one-based, so the card at adapter position 0 is logged with index 1.
        entity.mFte.index = itemPosition + 1;
        entity.mItemPosition = itemPosition;
        entity.vEntity.itemPosition = itemPosition;

        // Display and show-more logs are sent at most once per entity; scrolling the card back
        // into view does not send them again.
        if (entity.mFte != null && !entity.mFte.logShowed) {
            KPILog.sendMultiVideoCardDisplayLog(entity.mFte);
            entity.mFte.logShowed = true;
            if (entity.showViewMore) {
                KPILog.sendMultiMoreVideoShowLog(entity.mTplName, "zonghe", "searchresults");
            }
        }
    }

    /**
     * Each SchemeBuilder.handle call returns whether it handled the scheme; the result of the last
     * attempt is ignored.
     */
    private void openSchemes(String xcxScheme, String cmd, String scheme) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65538, this, xcxScheme, cmd, scheme) != null) {
            return;
        }

        // Falls back from cmd to xcxScheme to scheme until one is handled
        if (!(new SchemeBuilder(cmd).handle(getContext()))) {
            if (!(new SchemeBuilder(xcxScheme).handle(getContext()))) {
                new SchemeBuilder(scheme).handle(getContext());
            }
        }
    }

    @Override
    public MultiVideoCardHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048579, this, inflater, parent);
            if (result != null) {
                return (MultiVideoCardHolder) result.objValue;
            }
        }
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.search_result_generic_holder, parent, false);
        return new MultiVideoCardHolder(getContext(), itemView);
    }

    @Override
    public void onBind(MultiVideoCardHolder holder, SearchMultiResultEntity item, int position) {
        bindCard(holder, item, position);
    }


    /**
     * Holds the card's views and the nested horizontal list, set up once when the holder is
     * created.
     */
    public static class MultiVideoCardHolder extends BaseViewHolder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public ConstraintLayout rootView;
        public TextView titleView;
        public LinearLayout showAllView;
        public RecyclerView videoListView;
        public SearchMultiAdapter videoAdapter;
        public LinearLayout showAllContainer;
        public TextView showAllText;
        public MyImageView rightArrowView;

        public MultiVideoCardHolder(Context context, View itemView) {
            super(context, itemView);
            rootView = (ConstraintLayout) itemView.findViewById(R.id.search_multi_root_view);
            titleView = itemView.findViewById(R.id.search_multi_title);
            showAllView = (LinearLayout) itemView.findViewById(R.id.show_all_count);
            videoListView = (RecyclerView) itemView.findViewById(R.id.search_multi_video_list);
            // The adapter starts with null data; bindCard supplies the videos and entity on each
            // bind.
            videoAdapter = new SearchMultiAdapter(context, null);
            // The layout manager scrolls horizontally and is not reversed.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            // The decoration is added here rather than in bindCard, because adding it on each bind
            // would stack decorations and multiply the spacing; the dip values are converted to
            // pixels for this device.
            videoListView.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2pix(mContext, 12), 0,
                    DisplayUtils.dip2pix(mContext, 12), 0, DisplayUtils.dip2pix(mContext, 7)));
            videoListView.setLayoutManager(layoutManager);
            videoListView.setAdapter(videoAdapter);
            // The downloaded bold typeface is applied only when FontsNetLoader reports the fonts
            // are usable; otherwise the layout's own font stays.
            if(FontsNetLoader.canUseFonts){
                titleView.setTypeface(FontsNetLoader.getInstance(mContext).getTypeface(), Typeface.BOLD);
                // setLetterSpacing exists only from API 21, so older devices keep the default
                // spacing.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    titleView.setLetterSpacing(0.06f);
                }
            }
            showAllContainer = (LinearLayout) itemView.findViewById(R.id.search_multi_show_all_container);
            showAllText = (TextView) itemView.findViewById(R.id.catAuthorAllVideo_textView);
            rightArrowView = (MyImageView) itemView.findViewById(R.id.search_multi_right_arrow);
        }


    }
}
