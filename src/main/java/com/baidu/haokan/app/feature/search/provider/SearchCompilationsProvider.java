/*
 * Renders a search-result card for a compilation entry. Holders are inflated and sized once. Each
 * bind then loads the cover, paints two rounded shadow layers, shows or hides the poster tag and
 * count labels, sets the title with its tag, records the item's position on the entity and wires
 * the click. Show and read logs both go through sendViewLog, which packs entity fields plus the
 * query, tab, tag, entry and from values given to the constructor into a JSON extra. The show log
 * is sent once per entity, guarded by a flag on the entity, while the read log is sent on every
 * click.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.search.SearchCompilationsEntity;
import com.baidu.haokan.app.feature.search.SearchResultAdapter;
import com.baidu.haokan.app.feature.search.base.BaseRecyclerAdapter;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class SearchCompilationsProvider extends ItemDelegate {

    /**
     * Created in the constructor and shared by every bind of this provider.
     */
    public RequestOptions mOptions;
    /**
     * query, entry and mFrom go into each log's JSON, while mTab and mTag are passed as separate
     * arguments to the KPILog calls.
     */
    public String query;
    public String mTag;
    public String mTab;
    public String mFrom;
    public String entry;

    @Override
    public void onBind(BaseViewHolder holder, Object o, int position) {
        // The casts assume only SearchCompilationsEntity items reach this delegate, paired with
        // holders from createViewHolder; anything else throws ClassCastException.
        bindCompilation((SearchCompilationsViewHolder) holder, (SearchCompilationsEntity) o, position);
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createCompilationsHolder(inflater, parent);
    }

    public SearchCompilationsProvider(String query, String tab, String tag, String entry, String from) {
        this.query = query;
        this.mTab = tab;
        this.mTag = tag;
        this.entry = entry;
        mFrom = from;

        // Uses the same placeholder and error drawable, so loading and failure look alike.
        // DiskCacheStrategy.ALL caches both source and transformed images.
        mOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.search_feed_bg).centerCrop()
                .error(R.drawable.search_feed_bg)
                .transform(new RoundCornerTransform(Application.get(), 5));
    }

    public SearchCompilationsViewHolder createCompilationsHolder(LayoutInflater inflater, ViewGroup parent) {
        SearchCompilationsViewHolder holder = new SearchCompilationsViewHolder(getContext(), inflater.inflate(R.layout.search_compilations_item, parent, false));
        holder.adjustCoverSize();
        return holder;
    }

    public void bindCompilation(SearchCompilationsViewHolder holder, final SearchCompilationsEntity entity, int mItemPosition) {
        SkinViewUtils.setBackground(getContext(), holder.rootLayout, R.drawable.detail_item_selector_bg);
        HaokanGlide.with(getContext()).load(entity.vEntity.cover_src).apply(mOptions)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.coverImage);

        // Two stacked views each get a top-rounded background in a different theme color.
        setRoundedBackground(holder.darkShadow, R.color.color_bg9);
        setRoundedBackground(holder.lightShadow, R.color.color_bg5);

        // Null or empty tag text hides the tag. Otherwise posterTagBg must be a string
        // Color.parseColor accepts, because there is no fallback color here and an empty or
        // malformed value throws.
        if (TextUtils.isEmpty(entity.posterTagText)) {
            holder.posterTag.setVisibility(View.GONE);
        } else {
            holder.posterTag.setVisibility(View.VISIBLE);
            holder.posterTag.setText(entity.posterTagText);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(entity.posterTagBg));
            // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, giving a
            // 5dp top-left corner, an 8dp bottom-right corner and square corners elsewhere.
            float radii[] = new float[]{DisplayUtils.dip2pix(getContext(), 5),
                    DisplayUtils.dip2pix(getContext(), 5), 0, 0,
                    DisplayUtils.dip2pix(getContext(), 8), DisplayUtils.dip2pix(getContext(), 8), 0, 0};
            gradientDrawable.setCornerRadii(radii);
            holder.posterTag.setBackground(gradientDrawable);
        }

        // videoCountText drives two views: the count on the cover here and the count label below
        // the title. Both are hidden together when it is empty.
        if (TextUtils.isEmpty(entity.videoCountText)) {
            holder.coverCountText.setVisibility(View.GONE);
        } else {
            holder.coverCountText.setVisibility(View.VISIBLE);
            holder.coverCountText.setText(entity.videoCountText);
        }

        SkinViewUtils.setTextColor2(getContext(), holder.mTitle, R.color.color_tx2);
        BaseRecyclerAdapter<SearchCompilationsEntity> adapter = getAdapter();
        // The title, with tagText styled in tagTextColor, is set only through SearchResultAdapter;
        // under other adapters the title view keeps its old text.
        if (adapter instanceof SearchResultAdapter){
            ((SearchResultAdapter) adapter).setTextWithTag(entity.title, holder.mTitle, entity.tagText, entity.tagTextColor);
        }

        if (TextUtils.isEmpty(entity.videoCountText)) {
            holder.videoCountText.setVisibility(View.GONE);
        } else {
            holder.videoCountText.setVisibility(View.VISIBLE);
            SkinViewUtils.setTextColor2(getContext(), holder.videoCountText, R.color.color_tx4);
            holder.videoCountText.setText(entity.videoCountText);
        }

        // mFte.index is 1-based, while mItemPosition and vEntity.itemPosition are 0-based. Binding
        // position 0 stores index 1, and the logs report index "0". These are set before the show
        // log so that it reports the current position.
        entity.mFte.index = mItemPosition + 1;
        entity.mItemPosition = mItemPosition;
        entity.vEntity.itemPosition = mItemPosition;
        // The flag lives on the entity, so rebinding a recycled view to the same item does not
        // repeat the show log.
        if (!entity.mFte.logShowed) {
            sendViewLog(entity, false);
            entity.mFte.logShowed = true;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing when vEntity is null; otherwise the read log is sent before
                // the compilation's cmd scheme is opened.
                if (entity.vEntity != null) {
                    sendViewLog(entity, true);
                    new SchemeBuilder(entity.vEntity.cmd).handle(getContext());
                }
            }
        });
    }

    /**
     * Builds the JSON extra shared by show and read logs. isRead selects sendReadLog over
     * sendShowLog, and both calls get an empty first argument plus the constructor's tab and tag.
     */
    private void sendViewLog(SearchCompilationsEntity entity, boolean isRead) {
        JSONObject kpiExt = new JSONObject();
        // If any put throws, the remaining keys are skipped, but the log is still sent with the
        // keys already added.
        try {
            kpiExt.put("videotype", entity.vEntity.videoType);
            kpiExt.put("author", entity.vEntity.author);
            kpiExt.put("entry", entry);
            kpiExt.put("vtime", entity.vEntity.duration);
            kpiExt.put("query", query);
            kpiExt.put("postindex", entity.mFte.postindex);
            kpiExt.put("index", String.valueOf(entity.mItemPosition));
            kpiExt.put("vid", entity.vid);
            kpiExt.put("tplname", entity.tplName);
            kpiExt.put("from", mFrom);
            // Reports whether young mode is on when the log is built, so the same entity can log
            // different modalities over time.
            kpiExt.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
        } catch (Exception e) {

        }

        if (isRead) {
            KPILog.sendReadLog("", mTab, mTag, kpiExt);
        } else {
            KPILog.sendShowLog("", mTab, mTag, kpiExt);
        }
    }

    /**
     * Paints the given view with a color resource on a shape whose top two corners are rounded 5dp
     * and whose bottom corners are square. Despite the parameter names, it is used for both the
     * dark and the light shadow.
     */
    private void setRoundedBackground(View lightShadow, int shadow_bg5) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getContext().getResources().getColor(shadow_bg5));
        float radii[] = new float[]{DisplayUtils.dip2pix(getContext(), 5),
                DisplayUtils.dip2pix(getContext(), 5), DisplayUtils.dip2pix(getContext(), 5), DisplayUtils.dip2pix(getContext(), 5), 0, 0, 0, 0};
        gradientDrawable.setCornerRadii(radii);
        lightShadow.setBackground(gradientDrawable);
    }

    static class SearchCompilationsViewHolder extends BaseViewHolder {
        public ConstraintLayout rootLayout;
        public MTextView mTitle;
        public TextView videoCountText;
        public TextView posterTag;
        public TextView coverCountText;
        public MyImageView coverImage;
        public View lightShadow;
        public View darkShadow;

        public SearchCompilationsViewHolder(Context context, View itemView) {
            super(context, itemView);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.search_result_compilations_root);
            coverImage = (MyImageView) itemView.findViewById(R.id.iv_compilations_cover);
            lightShadow = itemView.findViewById(R.id.v_light_shadow);
            darkShadow = itemView.findViewById(R.id.v_dark_shadow);
            posterTag = (TextView) itemView.findViewById(R.id.poster_tag);
            coverCountText = (TextView) itemView.findViewById(R.id.tv_video_total_count_on_cover);
            mTitle = (MTextView) itemView.findViewById(R.id.tv_compilations_title);
            videoCountText = (TextView) itemView.findViewById(R.id.tv_video_total_count);
        }

        /**
         * Width is 40% of screen width and height is 56% of that: on a 720-pixel screen, width is
         * 288 and height is (int) 161.28 = 161. Skipped when the layout has no cover view.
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
