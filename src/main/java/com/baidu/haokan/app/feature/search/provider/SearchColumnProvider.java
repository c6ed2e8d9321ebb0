/*
 * Renders a search-result card for a column entry. The adapter calls createViewHolder once per
 * recycled view, which inflates the layout and sizes the cover, then calls onBind for each
 * position, which casts the item to SearchColumnEntity and fills the holder. Binding loads the
 * cover through Glide with the shared mOptions, shows or hides a colored corner tag, styles and
 * fills the text views, and wires a click that logs and then opens the entry's command scheme. A
 * display log is sent the first time an entity is bound, and the flag that records it lives on the
 * entity, so view recycling does not resend it.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.search.SearchResultAdapter;
import com.baidu.haokan.app.feature.search.base.BaseRecyclerAdapter;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.search.entity.SearchColumnEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchColumnProvider extends ItemDelegate {

    /**
     * Built once per provider and reused by every bind. The placeholder and error drawables are
     * the same, so a slow load and a failed load show the same background. DiskCacheStrategy.ALL
     * keeps both the source and the transformed images on disk.
     */
    public RequestOptions mOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.search_feed_bg).centerCrop()
            .error(R.drawable.search_feed_bg)
            .transform(new RoundCornerTransform(Application.get(), 5));

    @Override
    public void onBind(BaseViewHolder holder, Object o, int position) {
        // The casts assume the adapter routes only SearchColumnEntity items to this delegate,
        // paired with holders made by createViewHolder; any other pairing throws
        // ClassCastException.
        bindColumn((SearchColumnProvider.SearchColumnViewHolder) holder, (SearchColumnEntity) o, position);
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createColumnHolder(inflater, parent);
    }

    public SearchColumnViewHolder createColumnHolder(LayoutInflater inflater, ViewGroup parent) {
        SearchColumnViewHolder holder = new SearchColumnViewHolder(getContext(), inflater.inflate(R.layout.search_result_column_item, parent, false));
        // Sizing happens once at creation, not on each bind, because the cover box depends only on
        // screen width.
        holder.adjustCoverSize();
        return holder;
    }

    public void bindColumn(SearchColumnViewHolder holder, final SearchColumnEntity entity, int position) {
        SkinViewUtils.setBackground(getContext(), holder.rootLayout, R.drawable.detail_item_selector_bg);
        HaokanGlide.with(getContext()).load(entity.columnCover).apply(mOptions)
                .transition(new DrawableTransitionOptions().crossFade(300)).into(holder.coverImage);
        // Null or empty tag text hides the tag with GONE, which also clears a tag left over from
        // the entity a recycled view showed before.
        if (!TextUtils.isEmpty(entity.columnTagText)) {
            holder.posterTag.setVisibility(View.VISIBLE);
            holder.posterTag.setText(entity.columnTagText);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so the tag gets a 5dp top-left corner, an 8dp bottom-right corner and
            // square corners elsewhere.
            float radii[] = new float[]{DisplayUtils.dip2pix(getContext(), 5),
                    DisplayUtils.dip2pix(getContext(), 5), 0, 0,
                    DisplayUtils.dip2pix(getContext(), 8), DisplayUtils.dip2pix(getContext(), 8), 0, 0};
            gradientDrawable.setCornerRadii(radii);
            // Falls back to #FF4141 when no background is given. A non-empty value must be a
            // string Color.parseColor accepts, such as #RRGGBB, or the call throws
            // IllegalArgumentException.
            gradientDrawable.setColor(TextUtils.isEmpty(entity.columnTagBG) ? Color.parseColor("#FF4141")
                    : Color.parseColor(entity.columnTagBG));
            holder.posterTag.setBackground(gradientDrawable);
        } else {
            holder.posterTag.setVisibility(View.GONE);
        }
        SkinViewUtils.setTextColor2(getContext(), holder.mTitle, R.color.color_tx2);
        String keyword = entity.columnTitle;
        BaseRecyclerAdapter<SearchColumnEntity> adapter = getAdapter();
        // Only SearchResultAdapter sets the title, passing the column title through
        // highlightKeywords; under any other adapter the title view keeps whatever text it already
        // had.
        if (adapter instanceof  SearchResultAdapter){
            ((SearchResultAdapter) adapter).highlightKeywords(keyword, holder.mTitle);
        }
        SkinViewUtils.setTextColor2(getContext(), holder.subTitle, R.color.color_tx4);
        holder.subTitle.setText(entity.columnSubTitle);
        SkinViewUtils.setTextColor2(getContext(), holder.descText, R.color.color_tx4);
        holder.descText.setText(entity.columnDesc);

        // Set on every bind so the listener captures the entity now shown in this recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Map.Entry<String, String>> elemCommon = new ArrayList<Map.Entry<String, String>>(6);
                elemCommon.add(new AbstractMap.SimpleEntry("tplname", entity.vEntity.tplName));
                KPILog.sendPackageClickLog("click", "pay_video_card", "", "searchresults", "zonghe",
                        elemCommon);
                // The click log is sent before columnCmd is dispatched as a scheme from the
                // provider's context.
                new SchemeBuilder(entity.columnCmd).handle(getContext());
            }
        });

        // logShowed is stored on the entity, not the view, so scrolling the same item off screen
        // and back sends the display log only once.
        if (!entity.mFte.logShowed) {
            List<Map.Entry<String, String>> elemCommon = new ArrayList<Map.Entry<String, String>>(6);
            elemCommon.add(new AbstractMap.SimpleEntry("tplname", entity.vEntity.tplName));
            KPILog.sendPackageClickLog("display", "pay_video_card", "", "searchresults", "zonghe", elemCommon);
            entity.mFte.logShowed = true;
        }
    }

    static class SearchColumnViewHolder extends BaseViewHolder {
        public ConstraintLayout rootLayout;
        public MTextView mTitle;
        public TextView posterTag;
        public MTextView subTitle;
        public MTextView descText;
        public ImageView coverImage;

        public SearchColumnViewHolder(Context context, View itemView) {
            super(context, itemView);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.root_layout);
            coverImage = (ImageView) itemView.findViewById(com.sdk.R.id.image);
            mTitle = (MTextView) itemView.findViewById(com.sdk.R.id.title);
            posterTag = (TextView) itemView.findViewById(R.id.poster_tag);
            subTitle = (MTextView) itemView.findViewById(R.id.sub_title);
            descText = (MTextView) itemView.findViewById(R.id.desc);
        }



        /**
         * Width is 40% of screen width and height is 56% of that width: on a 1080-pixel screen,
         * width is 432 and height is (int) 241.92 = 241. Does nothing when the layout has no cover
         * view.
         */
        public void adjustCoverSize() {
            if (coverImage != null) {
                ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                lp.width = (int) (ScreenManager.get().getScreenWidth() * 0.4);
                lp.height = (int) (lp.width * 0.56);
                coverImage.setLayoutParams(lp);
            }
        }
    }
}
