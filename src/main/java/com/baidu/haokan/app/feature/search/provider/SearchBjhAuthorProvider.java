/*
 * Renders an author result card in search results along with a horizontal strip of that author's
 * videos. onBind fills the avatar, the query-highlighted name, the intro and a stats line, and
 * sets a new AuthorVideoAdapter delegate on the holder's list. It also attaches fresh listener
 * objects that capture the model, so tap handling lives in the separate listener classes. Display
 * and show logs are sent once per model object through logShowed flags kept on the models.
 * Subscribe state lives on the entity: SubscribeResultCallback and refreshSubscribeStatus change
 * it, and updateSubscribeState copies it onto the button on both full and payload binds.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.search.SearchAuthorEntity;
import com.baidu.haokan.app.feature.search.SearchResultEntity;
import com.baidu.haokan.app.feature.search.SearchVideo;
import com.baidu.haokan.app.feature.search.base.BaseRecyclerAdapter;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.search.entity.SearchBJHEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBjhAuthorProvider extends ItemDelegate<SearchBJHEntity, SearchBjhAuthorProvider.AuthorViewHolder> {
    /**
     * These fields hold the search context fixed at construction. Tab and tag are read by the
     * listener classes through the static accessors, while entry and from reach only the nested
     * video delegate built in onBind.
     */
    public String mFrom;
    public String mPageEntry;
    public String mPageTab;
    public String mPageTag;
    public String mQuery;

    // Accessors used by the listener classes of this card.
    public static String getPageTab(SearchBjhAuthorProvider provider) {
        return provider.mPageTab;
    }

    /**
     * This bridge and openSchemeOf let the listener classes reach the private updateSubscribeState
     * and openScheme methods.
     */
    public static void updateSubscribeStateOf(SearchBjhAuthorProvider provider, AuthorViewHolder holder, SearchAuthorEntity model) {
        provider.updateSubscribeState(holder, model);
    }

    public static void openSchemeOf(SearchBjhAuthorProvider provider, String scheme) {
        provider.openScheme(scheme);
    }

    public static String getPageTag(SearchBjhAuthorProvider provider) {
        return provider.mPageTag;
    }

    public SearchBjhAuthorProvider(String pageTab, String pageTag, String searchQuery, String entryTag, String bdFrom) {
        this.mPageTab = pageTab;
        this.mPageTag = pageTag;
        this.mQuery = searchQuery;
        this.mPageEntry = entryTag;
        this.mFrom = bdFrom;
    }

    static class AuthorViewHolder extends BaseViewHolder {
        public MyImageView mArrowRight;
        public View mAuthorVideoLayout;
        public AuthorAnimHeadView mAvatar;
        public TextView mDesc;
        public TextView mInfo;
        public LinearLayoutManager mLayoutManager;
        public LinearLayout mRootLayout;
        public View mSeparator;
        public TextView mShowAllAll;
        public LinearLayout mShowAllContainer;
        public View mShowAllLayout;
        public SubscribeButton mSubscribeButton;
        public RelativeLayout mSubscribeLayout;
        public TextView mTitle;
        public AuthorVideoListAdapter mVideoAdapter;
        public RecyclerView mVideoList;
        public ConstraintLayout mItemRoot;

        // Context accessors used by the touch area listener.
        public static Context getItemContext(AuthorViewHolder holder) {
            return holder.mContext;
        }

        /**
         * This returns the same holder context as getItemContext; all four context accessors
         * return holder.mContext.
         */
        public static Context getTouchContext(AuthorViewHolder holder) {
            return holder.mContext;
        }

        public static Context getDisplayContext(AuthorViewHolder holder) {
            return holder.mContext;
        }

        public static Context getLayoutContext(AuthorViewHolder holder) {
            return holder.mContext;
        }

        public AuthorViewHolder(Context context, View itemView) {
            super(context, itemView);
            this.mRootLayout = (LinearLayout) itemView.findViewById(R.id.search_result_bjh_root_view);
            this.mAuthorVideoLayout = itemView.findViewById(R.id.authorVideo_layout);
            this.mItemRoot = itemView.findViewById(R.id.search_author_item_root);
            this.mAvatar = (AuthorAnimHeadView) itemView.findViewById(R.id.author_logo);
            this.mTitle = (TextView) itemView.findViewById(R.id.author_title);
            this.mDesc = (TextView) itemView.findViewById(R.id.author_desc);
            this.mInfo = (TextView) itemView.findViewById(R.id.author_info);
            this.mSubscribeLayout = (RelativeLayout) itemView.findViewById(R.id.subscribe_layout);
            this.mVideoList = itemView.findViewById(R.id.videoList_recyclerView);
            this.mShowAllLayout = itemView.findViewById(R.id.catAuthorAllVideo_layout);
            this.mShowAllAll = (TextView) itemView.findViewById(R.id.catAuthorAllVideo_textView);
            this.mShowAllContainer = (LinearLayout) itemView.findViewById(R.id.bja_show_all_videos_container_view);
            this.mArrowRight = (MyImageView) itemView.findViewById(R.id.bja_show_all_videos_arrow);
            this.mSeparator = itemView.findViewById(R.id.search_result_bjh_seperate_view);
            // mSubscribeLayout is assigned above, before this listener is attached; the listener
            // reads that field each time it builds the touch delegate.
            this.mSubscribeLayout.addOnLayoutChangeListener(new SubscribeTouchAreaListener(this, itemView));
            this.mSubscribeButton = (SubscribeButton) itemView.findViewById(R.id.subscribe_button);
            this.mLayoutManager = new LinearLayoutManager(context);
            this.mLayoutManager.setOrientation(0);
            this.mVideoList.setLayoutManager(this.mLayoutManager);
            // Each holder owns one list adapter for its whole life; onBind swaps the delegate and
            // data on it rather than creating a new one.
            this.mVideoAdapter = new AuthorVideoListAdapter(context);
            this.mVideoList.setAdapter(this.mVideoAdapter);
        }
    }

    /**
     * Holds SearchVideo rows only. How each row is drawn comes from the AuthorVideoAdapter
     * delegate that onBind sets on it.
     */
    static class AuthorVideoListAdapter extends BaseRecyclerAdapter<SearchVideo> {
        public AuthorVideoListAdapter(Context context) {
            super(context);
        }
    }

    @Override
    public AuthorViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated with attachToRoot false so the RecyclerView can add it itself.
        return new AuthorViewHolder(getContext(), inflater.inflate(R.layout.search_result_baijia_author, parent, false));
    }

    @Override
    public void onBindPayload(AuthorViewHolder holder, SearchBJHEntity model, int position, List<Object> payloads) {
        updateSubscribeState(holder, model);
    }

    @Override
    public void onBind(AuthorViewHolder holder, SearchBJHEntity model, int position) {
        // The living avatar is always switched off for this card.
        model.isLiving = false;
        SkinViewUtils.setBackground(getContext(), holder.mItemRoot, R.drawable.subscribe2_list);
        if (model.isLiving) {
            holder.mAvatar.setLivingAuthor(model.authorIcon, "", R.drawable.search_author_living);
        } else {
            holder.mAvatar.setAuthorInfo(model.authorIcon, model.authorVtype, null);
        }
        SkinViewUtils.setTextColor2(getContext(), holder.mTitle, R.color.color_tx2);
        // The first match of the search query inside the author name is drawn in the span color.
        holder.mTitle.setText(highlightKeyword(model.name, this.mQuery));
        SkinViewUtils.setTextColor2(getContext(), holder.mDesc, R.color.color_tx4);
        holder.mDesc.setText(model.intro);
        // Each of these three flags is true when its text is empty. The info row is hidden only
        // when all three texts are empty.
        boolean hasFans = TextUtils.isEmpty(model.fansCntText);
        boolean hasVideo = TextUtils.isEmpty(model.videoCntText);
        boolean hasPlayCount = TextUtils.isEmpty(model.totalPlaycntText);
        if (hasFans && hasVideo && hasPlayCount) {
            holder.mInfo.setVisibility(View.GONE);
        } else {
            holder.mInfo.setVisibility(View.VISIBLE);
            SkinViewUtils.setTextColor2(getContext(), holder.mInfo, R.color.color_tx4);
            // Separators go only between texts that are present. Fans F, videos V and plays P
            // together give "F · V · P". F and V alone give "F · V". V and P alone give "V · P".
            StringBuilder infoBuilder = new StringBuilder("");
            if (!hasFans) {
                infoBuilder.append(model.fansCntText);
            }
            if (!hasFans && !hasVideo) {
                infoBuilder.append(" · ");
            }
            if (!hasVideo) {
                infoBuilder.append(model.videoCntText);
            }
            // The second test covers a missing video count. With only F and P, the separator after
            // F is skipped above but added here, giving "F · P".
            if ((!hasVideo && !hasPlayCount) || (!hasFans && !hasPlayCount)) {
                infoBuilder.append(" · ");
            }
            if (!hasPlayCount) {
                infoBuilder.append(model.totalPlaycntText);
            }
            holder.mInfo.setText(infoBuilder.toString());
        }
        // The author display log is sent once per model object, because logShowed is set after
        // sending. Rebinding the same entity while scrolling does not log again, and a null mFte
        // means this log is never sent.
        if (model.mFte != null && !model.mFte.logShowed) {
            JSONObject extParams = new JSONObject();
            try {
                extParams.put("pos", 1);
                extParams.put("author_id", model.appid);
                extParams.put("type", "searched");
                extParams.put("index", 1);
            } catch (JSONException e) {
                // A JSONException only leaves the later extras out; the display log below is still
                // sent.
                e.printStackTrace();
            }
            KPILog.sendDisplayLog("author", this.mPageTab, this.mPageTag, extParams);
            model.mFte.logShowed = true;
        }
        // The video strip needs a non-null authorVideo with at least one video; otherwise the
        // whole strip layout is hidden.
        if (model.authorVideo != null && model.authorVideo.videos != null && model.authorVideo.videos.length > 0) {
            SkinViewUtils.setBackgroundColor(getContext(), holder.mVideoList, R.color.color_bg1);
            holder.mAuthorVideoLayout.setVisibility(View.VISIBLE);
            // A new delegate is set on every bind so the nested rows log and open videos with this
            // card's query, page values and author name. Without it, a recycled holder would keep
            // the previous author's values.
            holder.mVideoAdapter.setFallbackDelegate(new AuthorVideoAdapter(this.mQuery, this.mFrom, this.mPageTab, this.mPageTag, this.mPageEntry, model.name));
            // Arrays.asList wraps the model's array rather than copying it.
            holder.mVideoAdapter.setData(Arrays.asList(model.authorVideo.videos));
            // The author_card log also carries the query. It has its own once-only flag on
            // authorVideo, separate from the author log above.
            if (!model.authorVideo.logShowed) {
                JSONObject extShowParams = new JSONObject();
                try {
                    extShowParams.put("pos", 1);
                    extShowParams.put("author_id", model.appid);
                    extShowParams.put("type", "searched");
                    extShowParams.put("index", 1);
                    extShowParams.put("query", this.mQuery);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                KPILog.sendDisplayLog("author_card", this.mPageTab, this.mPageTag, extShowParams);
                model.authorVideo.logShowed = true;
            }
        } else {
            holder.mAuthorVideoLayout.setVisibility(View.GONE);
        }
        // The show-all row depends only on authorMoreText, so it can appear even when the video
        // strip above is hidden.
        if (model.authorVideo != null && !TextUtils.isEmpty(model.authorVideo.authorMoreText)) {
            holder.mShowAllLayout.setVisibility(View.VISIBLE);
            SkinViewUtils.setBackgroundColor(getContext(), holder.mShowAllLayout, R.color.color_bg1);
            SkinViewUtils.setBackground(getContext(), holder.mShowAllContainer, R.drawable.search_hot_query_tag_selector);
            SkinViewUtils.setTextColor2(getContext(), holder.mShowAllAll, R.color.color_tx2);
            SkinViewUtils.setImageResource2(getContext(), holder.mArrowRight, R.drawable.image_72);
            holder.mShowAllAll.setText(model.authorVideo.authorMoreText);
        } else {
            holder.mShowAllLayout.setVisibility(View.GONE);
        }
        // This runs on every full bind, so a recycled holder always gets the current author's
        // checked state.
        updateSubscribeState(holder, model);
        SkinViewUtils.setBackgroundColor(getContext(), holder.mSeparator, R.color.color_bg1);
        // Listeners are created fresh on each bind because each one captures this model. Keeping
        // old ones on a recycled holder would act on the previous author.
        holder.itemView.setOnClickListener(new AuthorClickListener(this, model));
        holder.mShowAllLayout.setOnClickListener(new AuthorVideoAllClickListener(this, model));
        // The subscribe listener also keeps the holder, so the success callback can restyle this
        // card's button.
        holder.mSubscribeLayout.setOnClickListener(new SubscribeClickListener(this, model, holder));
        holder.mAvatar.setOnClickListener(new AuthorEntryClickListener(this, model));
    }

    /**
     * This takes the base SearchAuthorEntity, which SearchBJHEntity is passed as. applySkin runs
     * after setChecked so the button is restyled for the new checked state.
     */
    private void updateSubscribeState(AuthorViewHolder holder, SearchAuthorEntity model) {
        if (model.isSubscribe) {
            holder.mSubscribeButton.setChecked(true);
        } else {
            holder.mSubscribeButton.setChecked(false);
        }
        holder.mSubscribeButton.applySkin();
    }

    /**
     * Only the first occurrence is colored. For example, with name "cat and cat" and query "cat",
     * indexOf gives 0, so the span covers 0 to 3 and the second "cat" stays plain. If the query is
     * absent, the text comes back with no span.
     */
    private SpannableStringBuilder highlightKeyword(String text, String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (text.contains(keyword)) {
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.search_result_span));
            int index = text.indexOf(keyword);
            ssb.setSpan(blueSpan, index, keyword.length() + index, 33);
        }
        return ssb;
    }

    private void openScheme(String scheme) {
        try {
            // The live URL is built from the scheme plus this provider's tab and tag, then handed
            // to SchemeBuilder with the delegate's context. Any exception is caught, so the screen
            // stays as it was.
            String url = LiveSchemeHelper.buildBaseLiveUrl(scheme, this.mPageTab, this.mPageTag, "");
            SchemeBuilder mSchemeBuilder = new SchemeBuilder(url);
            mSchemeBuilder.handle(getContext());
        } catch (Exception e) {
        }
    }

    /**
     * Applies a subscribe change made elsewhere to the rows of the shared adapter, and ignores
     * events with an empty appId. The scan stops after the first row whose BJH appid or vEntity
     * appid matches, so only that row is updated and notified. Later rows for the same author keep
     * their old flag.
     */
    public void refreshSubscribeStatus(SubscribeEventHelper.SubscribeEvent event) {
        boolean refresh = false;
        int pos = 0;
        if (!TextUtils.isEmpty(event.appId)) {
            for (int i = 0; i < getAdapter().getData().size(); i++) {
                // Every row is cast to SearchResultEntity, so the adapter's data must hold only
                // that type.
                SearchResultEntity entity = (SearchResultEntity) getAdapter().getData().get(i);
                if (entity != null) {
                    if (entity instanceof SearchBJHEntity) {
                        SearchBJHEntity item = (SearchBJHEntity) entity;
                        if (event.appId.equals(item.appid)) {
                            item.isSubscribe = event.subscribed;
                            pos = i;
                            refresh = true;
                        }
                    }
                    // Any result row, not just an author card, can carry a vEntity; its isSubcribe
                    // flag is updated here too.
                    if (entity.vEntity != null && event.appId.equals(entity.vEntity.appid)) {
                        entity.vEntity.isSubcribe = event.subscribed;
                        pos = i;
                        refresh = true;
                    }
                }
                if (refresh) {
                    break;
                }
            }
        }
        if (refresh) {
            // The non-null payload asks RecyclerView for a partial rebind of that one row, which
            // this delegate handles in onBindPayload.
            getAdapter().notifyItemChanged(pos, "1");
        }
    }

    /**
     * The cover view is sized once in the constructor, so a recycled holder keeps the same cover
     * size.
     */
    static class AuthorVideoViewHolder extends BaseViewHolder {
        public PlayCountAndTimeView mCoverInfo;
        public TextView mCoverTitle;
        public ImageView mCoverView;
        public ConstraintLayout mItemRoot;
        public int coverHeight;
        public int coverWidth;

        public AuthorVideoViewHolder(Context context, View itemView) {
            super(context, itemView);
            this.mItemRoot = itemView.findViewById(R.id.search_result_bjh_item_root_view);
            this.mCoverView = (ImageView) itemView.findViewById(R.id.cover_imageView);
            this.mCoverTitle = (TextView) itemView.findViewById(R.id.coverTitle_textView);
            this.mCoverInfo = (PlayCountAndTimeView) itemView.findViewById(R.id.videoInfo_textView);
            // The cover width is 40% of the screen width, and the height is 56% of that width,
            // each truncated. For example, a 1080 px screen gives 432 by 241.
            this.coverWidth = (int) (ScreenManager.get().getScreenWidth() * 0.4d);
            this.coverHeight = (int) (this.coverWidth * 0.56d);
            ViewGroup.LayoutParams params = this.mCoverView.getLayoutParams();
            params.width = this.coverWidth;
            params.height = this.coverHeight;
            this.mCoverView.setLayoutParams(params);
        }
    }

    /**
     * A nested delegate that draws each video in an author's strip. It holds a copy of the card's
     * search context plus the author name, which its rows use in show logs and pass to
     * AuthorVideoClickListener.
     */
    static class AuthorVideoAdapter extends ItemDelegate<SearchVideo, AuthorVideoViewHolder> {
        public String mAuthor;
        public String mFrom;
        public String mPageEntry;
        public String mPageTab;
        public String mPageTag;
        public String mQuery;
        /**
         * Starts empty and is not set by the constructor. This value is what the show log, the
         * read log and the detail screen receive as source.
         */
        public String mSource = "";
        public RequestOptions options;

        // Accessors used by the video click listener.
        public static String getPageTab(AuthorVideoAdapter adapter) {
            return adapter.mPageTab;
        }

        public static String getPageTag(AuthorVideoAdapter adapter) {
            return adapter.mPageTag;
        }

        public static String getAuthor(AuthorVideoAdapter adapter) {
            return adapter.mAuthor;
        }

        public static String getPageEntry(AuthorVideoAdapter adapter) {
            return adapter.mPageEntry;
        }

        public static String getQuery(AuthorVideoAdapter adapter) {
            return adapter.mQuery;
        }

        public static String getSource(AuthorVideoAdapter adapter) {
            return adapter.mSource;
        }

        public static String getFrom(AuthorVideoAdapter adapter) {
            return adapter.mFrom;
        }

        public AuthorVideoAdapter(String query, String from, String pageTab, String pageTag, String pageEntry, String author) {
            this.mQuery = query;
            this.mFrom = from;
            this.mPageTab = pageTab;
            this.mPageTag = pageTag;
            this.mPageEntry = pageEntry;
            this.mAuthor = author;
            // The options are built once per delegate and reused for every cover: full disk
            // caching, the same drawable for placeholder and error, and a round corner transform
            // with radius 5.
            this.options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.search_feed_bg).error(R.drawable.search_feed_bg).dontAnimate().transform(new RoundCornerTransform(Application.get(), 5));
        }

        @Override
        public AuthorVideoViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new AuthorVideoViewHolder(getContext(), inflater.inflate(R.layout.search_result_item_author_video, parent, false));
        }

        @Override
        public void onBind(AuthorVideoViewHolder holder, SearchVideo model, int position) {
            SkinViewUtils.setBackgroundColor(getContext(), holder.mItemRoot, R.color.color_bg1);
            // thumbnails is preferred, and cover is used only when thumbnails is empty.
            String coverUrl = !TextUtils.isEmpty(model.thumbnails) ? model.thumbnails : model.cover;
            HaokanGlide.with(getContext()).load(coverUrl).apply(this.options).transition(new DrawableTransitionOptions().crossFade(300)).into(holder.mCoverView);
            // Info is built when there is a publish time or a positive duration. For example, an
            // empty publish time with duration 125 takes the inner else branch, which sets only
            // the time from formatSeconds(125).
            boolean hasVideoInfo = (TextUtils.isEmpty(model.publishTime) && model.duration <= 0) ? false : true;
            if (hasVideoInfo) {
                holder.mCoverInfo.setPlayCountImgVisibility(8);
                String publishTime = model.publishTime;
                if (!TextUtils.isEmpty(publishTime)) {
                    holder.mCoverInfo.setPlayCount(publishTime);
                    holder.mCoverInfo.setPlayCountTextVisibility(0);
                    if (model.duration > 0) {
                        holder.mCoverInfo.setLineOneVisibility(0);
                        holder.mCoverInfo.setTime(TimeUtils.formatSeconds(model.duration));
                        holder.mCoverInfo.setTimeVisibility(0);
                    } else {
                        holder.mCoverInfo.setLineOneVisibility(8);
                        holder.mCoverInfo.setTimeVisibility(8);
                    }
                } else {
                    holder.mCoverInfo.setPlayCountTextVisibility(8);
                    holder.mCoverInfo.setLineOneVisibility(8);
                    holder.mCoverInfo.setTime(TimeUtils.formatSeconds(model.duration));
                    holder.mCoverInfo.setTimeVisibility(0);
                }
                holder.mCoverInfo.setFreeTrafficVisibility(8);
                holder.mCoverInfo.setLineTwoVisibility(8);
                holder.mCoverInfo.setVisibility(View.VISIBLE);
                SkinViewUtils.setTextColor2(getContext(), holder.mCoverInfo, R.color.color_tx2);
            } else {
                holder.mCoverInfo.setVisibility(View.GONE);
            }
            // Only the title view's visibility depends on the title; setText below runs either
            // way, so a recycled row never keeps an old title.
            if (TextUtils.isEmpty(model.title)) {
                holder.mCoverTitle.setVisibility(View.GONE);
            } else {
                holder.mCoverTitle.setVisibility(View.VISIBLE);
            }
            SkinViewUtils.setTextColor2(getContext(), holder.mCoverTitle, R.color.color_tx2);
            holder.mCoverTitle.setText(model.title);
            // The show log fires once per SearchVideo object, because logShowed is set before
            // sending. index and postindex are 1-based, so row 0 is logged as 1.
            if (!model.logShowed) {
                model.logShowed = true;
                StatisticsEntity statisticsEntity = new StatisticsEntity();
                statisticsEntity.tab = this.mPageTab;
                statisticsEntity.tag = this.mPageTag;
                statisticsEntity.videoType = model.type;
                statisticsEntity.author = this.mAuthor;
                statisticsEntity.type = model.type;
                statisticsEntity.style = "";
                statisticsEntity.source = this.mSource;
                statisticsEntity.ishand = "";
                statisticsEntity.entry = this.mPageEntry;
                statisticsEntity.duration = "" + model.duration;
                statisticsEntity.query = this.mQuery;
                statisticsEntity.recType = "";
                statisticsEntity.postindex = position + 1;
                statisticsEntity.index = position + 1;
                statisticsEntity.vid = model.vid;
                statisticsEntity.formVid = "";
                statisticsEntity.resource = "";
                statisticsEntity.searchFrom = this.mFrom;
                statisticsEntity.tplName = model.tplName;
                KPILog.sendShowLog(statisticsEntity);
            }
            // The listener captures this delegate, so a tap reads the card context from the bind
            // that created it.
            holder.itemView.setOnClickListener(new AuthorVideoClickListener(this, model, position));
        }
    }
}
