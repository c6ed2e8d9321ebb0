/*
 * Renders the horizontal additional cards under a long-video search result: it inflates a card
 * layout, loads the cover with a shared Glide RequestOptions, fills the title and type tag, and
 * wires click and display logging. Callers set twoLineTitle before binding, and it sets the line
 * count of every card title. A click sends a KPI click log and then opens the first of three
 * scheme strings that SchemeBuilder handles. The display log is sent once per entity object,
 * guarded by its logShowed flag.
 */
package com.baidu.haokan.app.feature.search.provider.longvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.search.entity.SearchAdditionalCardEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MImageView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LongVideoAdditionalAdapter extends ItemDelegate<SearchAdditionalCardEntity, LongVideoAdditionalAdapter.AdditionalViewHolder> {

    /**
     * One flag for the whole delegate, so a single true gives every bound card a two-line title.
     */
    public boolean twoLineTitle;
    /**
     * Built once and reused for every load: disk caching of all data, search_feed_bg as both
     * placeholder and error image, and corner rounding with a radius argument of 5.
     */
    public RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.search_feed_bg).error(R.drawable.search_feed_bg).dontAnimate().transform(new RoundCornerTransform(Application.get(), 5));

    @Override
    public void onBind(AdditionalViewHolder holder, SearchAdditionalCardEntity item, int position) {
        bindItem(holder, item, position);
    }

    public void setTwoLineTitle(boolean twoLineTitle) {
        this.twoLineTitle = twoLineTitle;
    }

    @Override
    public AdditionalViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup container) {
        return createAdditionalHolder(layoutInflater, container);
    }

    public AdditionalViewHolder createAdditionalHolder(LayoutInflater layoutInflater, ViewGroup container) {
        View view = layoutInflater.inflate(R.layout.layout_search_long_video_additional, container, false);
        return new AdditionalViewHolder(getContext(), view);
    }

    public void bindItem(final AdditionalViewHolder holder, final SearchAdditionalCardEntity entity, int position) {
        // setLines fixes the title height to exactly one or two lines, so cards in the same row
        // keep the same height whatever their title length.
        if (twoLineTitle) {
            holder.mTitle.setLines(2);
        } else {
            holder.mTitle.setLines(1);
        }
        // A load is started only when a URL exists; the 300 ms cross-fade is set per request on
        // top of requestOptions.
        if (!TextUtils.isEmpty(entity.coverImageUrl)) {
            HaokanGlide.with(getContext())
                    .load(entity.coverImageUrl)
                    .apply(requestOptions)
                    .transition(new DrawableTransitionOptions().crossFade(300))
                    .into(holder.coverView);
        }
        holder.mTitle.setText(entity.title);
        holder.tagView.setText(entity.typeName);
        // The tag text is set even when empty, then the view is hidden so an empty label takes no
        // space.
        if (TextUtils.isEmpty(entity.typeName)) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
        }
        // A new listener each bind captures this entity, so a recycled holder always logs and
        // opens the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Map.Entry<String, String>> extras = new ArrayList<>();
                extras.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
                extras.add(new AbstractMap.SimpleEntry<>("type", entity.tplName));
                extras.add(new AbstractMap.SimpleEntry<>("log_type", entity.logType));
                // The click log goes out before navigation, so it is recorded even when no scheme
                // is handled.
                KPILog.sendClickLog("additional_card", "", "searchresults", "zonghe", extras);
                openSchemes(entity.xcxScheme, entity.scheme, entity.cmd);
            }
        });
        // The flag lives on the entity, not the holder, so re-binding the same entity after
        // scrolling sends no second display log; a new entity object logs again.
        if (!entity.logShowed) {
            entity.logShowed = true;
            JSONObject extras = new JSONObject();
            try {
                extras.put("type", entity.tplName);
                extras.put("log_type", entity.logType);
            } catch (Exception e) {
            }
            KPILog.sendDisplayLog("long_video", "additional_card", "searchresults", "zonghe", extras);
        }
    }

    // Tries each scheme in turn until one is handled.
    private void openSchemes(String xcxScheme, String scheme, String cmd) {
        // handle returns whether the scheme was taken; for example, if xcxScheme is not handled
        // but scheme is, cmd is never tried. Lists filtered by SearchLongVideoViewHolder keep only
        // cards with a non-empty cmd, so the last fallback has a value there.
        if (!new SchemeBuilder(xcxScheme).handle(getContext())) {
            if (!new SchemeBuilder(scheme).handle(getContext())) {
                new SchemeBuilder(cmd).handle(getContext());
            }
        }
    }

    /**
     * Unlike the tips holder, the views are looked up directly in the constructor.
     */
    static class AdditionalViewHolder extends BaseViewHolder {
        public MImageView coverView;
        public TextView tagView;
        public TextView mTitle;

        public AdditionalViewHolder(Context context, View convertView) {
            super(context, convertView);
            coverView = convertView.findViewById(R.id.additional_cover);
            tagView = convertView.findViewById(R.id.additional_tag);
            mTitle = convertView.findViewById(R.id.additional_title);
        }
    }

}
