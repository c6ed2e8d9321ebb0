/*
 * Binds long-video search results into a shared row (poster, title, source site and logo, play
 * button) and turns taps into scheme launches and KPI logs. createViewHolder builds the holder
 * from two overridable hooks, getLayoutResId and createViewHolder(Context, View). Both bind paths
 * lead to bindLongVideoEntity, which subclasses extend after calling super. Row and play taps go
 * through openResource to openScheme. A source-row tap with several resources goes to
 * onPlaybackButtonClick, which logs and notifies the PlaybackChangeListener. A display log is sent
 * once per entity, guarded by entity.mFte.logShowed.
 */
package com.baidu.haokan.app.feature.search.provider.longvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.search.SearchResultAdapter;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.search.entity.SearchLongVideoEntity;
import com.baidu.haokan.app.feature.search.entity.SearchSiteEntity;
import com.baidu.haokan.app.feature.search.entity.SearchSiteEntity.SearchSiteEpisode;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseLongVideoProvider<E extends SearchLongVideoEntity> extends ItemDelegate<E, BaseViewHolder> {
    /**
     * Receives source-switch requests from onPlaybackButtonClick; it may be null, and then the tap
     * is only logged.
     */
    public PlaybackChangeListener listener;
    public RequestOptions requestOptions;

    public interface PlaybackChangeListener {
        void onPlaybackChange(SearchLongVideoEntity entity, int position);
    }
    public BaseLongVideoProvider(PlaybackChangeListener listener) {
        this.listener = listener;
        // Built once per provider and reused for every poster load. It caches on disk with
        // DiskCacheStrategy.ALL, shows search_feed_bg while loading and on error, and rounds
        // corners through RoundCornerTransform.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.search_feed_bg)
                .error(R.drawable.search_feed_bg)
                .dontAnimate()
                .transform(new RoundCornerTransform(Application.get(), 5));
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The inflated view is handed to the createViewHolder(Context, View) hook. If the hook
        // returns null, as the base version does, a plain SearchLongVideoViewHolder is built over
        // a second inflation of the same layout.
        View view = inflater.inflate(getLayoutResId(), parent, false);
        SearchLongVideoViewHolder holder = createViewHolder(getContext(), view);
        if (holder == null) {
            holder = new SearchLongVideoViewHolder(getContext(),
                    inflater.inflate(getLayoutResId(), parent, false));
        }
        return holder;
    }

    @Override
    public void onBind(BaseViewHolder holder, E entity, int position) {
        // A full bind reuses the payload path with an empty list, so both entry points end in
        // bindLongVideoEntity.
        onBindPayload(holder, entity, position, new ArrayList<Object>());
    }

    @Override
    public void onBindPayload(BaseViewHolder holder, E entity, int position, List<Object> payloads) {
        // Holders of any other type are left unbound.
        if (!(holder instanceof SearchLongVideoViewHolder)) return;
        final SearchLongVideoViewHolder viewHolder = (SearchLongVideoViewHolder) holder;
        bindLongVideoEntity(viewHolder, entity, position, payloads);
    }

    public void bindLongVideoEntity(SearchLongVideoViewHolder holder, final E entity, final int position, List<Object> payloads) {
        if (entity == null) return;
        final SearchSiteEntity firstShowResource = entity.firstShowResource;
        // The poster is loaded only when a URL is present, with a 300 ms cross-fade.
        if (!TextUtils.isEmpty(entity.poster)) {
            HaokanGlide.with(getContext()).load(entity.poster).apply(requestOptions)
                    .transition(new DrawableTransitionOptions().crossFade(300)).into(holder.coverImage);
        }

        SkinViewUtils.setTextColor2(getContext(), holder.titleView, R.color.color_tx2);
        // Keyword highlighting comes from SearchResultAdapter; any other adapter gets the plain
        // title.
        if (getAdapter() instanceof SearchResultAdapter) {
            ((SearchResultAdapter)getAdapter()).highlightKeywords(entity.videoTitle, holder.titleView);
        } else {
            holder.titleView.setText(entity.videoTitle);
        }

        SkinViewUtils.setTextColor2(getContext(), holder.releaseTimeView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(getContext(), holder.digestView, R.color.color_tx4);

        // The logo is shown only when a context, a first resource and its logo URL are all
        // present; otherwise the slot is removed.
        if (getContext() != null && firstShowResource != null && !TextUtils.isEmpty(firstShowResource.siteLogo)) {

            holder.siteLogoView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayCircleImage(getContext(), firstShowResource.siteLogo, holder.siteLogoView, R.drawable.app_icon);
        } else {
            holder.siteLogoView.setVisibility(View.GONE);
        }
        SkinViewUtils.setTextColor2(getContext(), holder.sourceView, R.color.color_tx4);
        holder.sourceView.setText(firstShowResource != null ? firstShowResource.siteName : "");

        // The arrow and the source-row tap follow the same rule. With one resource, the arrow is
        // gone and the click handler below returns early, so only two or more resources offer a
        // switch.
        if (entity.resources.size() > 1) {
            holder.sourceArrowView.setVisibility(View.VISIBLE);
        } else {
            holder.sourceArrowView.setVisibility(View.GONE);
        }

        // The selector is hidden on every bind; SearchAnimeProvider shows it again after super
        // when episodes exist.
        holder.selectionView.setVisibility(View.GONE);
        holder.sourceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.resources.size() <= 1) return;
                onPlaybackButtonClick(entity, position);
            }
        });
        // The play button and the whole row both open firstShowResource and differ only in
        // isScheme, which SearchMovieProvider uses to pick its click log.
        holder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResource(firstShowResource, true);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openResource(firstShowResource, false);
            }
        });

        if (entity.additionalCard.size() > 0) {
            holder.setData(entity.additionalCard);
        }

        // The flag is stored on the entity, so binding the same entity again does not send a
        // second display log.
        if (!entity.mFte.logShowed) {
            entity.mFte.logShowed = true;
            logDisplay(entity);
        }
    }
    public void onSelectionClick(SearchSiteEpisode episode) {
        openScheme(episode.scheme, episode.xcxScheme, episode.link);
    }
    /**
     * Sends the change_playback_btn click log with the first resource's site name, then passes the
     * entity and position to the listener. Without a first resource nothing happens.
     */
    public void onPlaybackButtonClick(SearchLongVideoEntity entity, int position) {
        if (entity == null || entity.firstShowResource == null) return;
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        KPILog.sendClickLog("change_playback_btn", entity.firstShowResource.siteName, "searchresults", "zonghe", list);
        if (listener != null) {
            listener.onPlaybackChange(entity, position);
        }
    }
    /**
     * The base ignores isScheme and does nothing for a null resource.
     */
    public void openResource(SearchSiteEntity entity, boolean isScheme) {
        if (entity != null) {
            openScheme(entity.cmdScheme, entity.xcxScheme, entity.firstVideoUrl);
        }
    }
    /**
     * When all three strings are empty, no SchemeBuilder is created.
     */
    public void openScheme(String cmdScheme, String xcxScheme, String videoUrl) {
        // Each scheme is tried in turn until one of them is handled.
        if (!TextUtils.isEmpty(cmdScheme) || !TextUtils.isEmpty(xcxScheme) || !TextUtils.isEmpty(videoUrl)){
            if (!new SchemeBuilder(cmdScheme).handle(getContext())){
                if (!new SchemeBuilder(xcxScheme).handle(getContext())) {
                    new SchemeBuilder(videoUrl).handle(getContext());
                }
            }
        }
    }

    /**
     * The JSON carries only the site name under "name". An exception from put is swallowed, and
     * the log is still sent.
     */
    public void logDisplay(E entity) {
        if (entity == null || entity.firstShowResource == null) return;
        JSONObject object = new JSONObject();
        try {
            object.put("name", entity.firstShowResource.siteName);
        } catch (Exception e) {}
        KPILog.sendDisplayLog("", "change_playback_btn", "searchresults", "zonghe",object);
    }

    /**
     * Subclasses may override this to change the row layout used by createViewHolder.
     */
    public int getLayoutResId() {
        return R.layout.long_video_item_search;
    }

    /**
     * Returning null makes createViewHolder fall back to the default holder.
     */
    public SearchLongVideoViewHolder createViewHolder(Context context, View view) {
        return null;
    }
}
