/*
 * Renders author cards in search results and handles their taps and follow actions.
 * createViewHolder inflates the card, and AuthorViewHolder finds its views and widens the follow
 * area's touch target. onBind fills the card from a SearchAuthorEntity, wires three click handlers
 * and sends a display log once per entity. A successful follow tap flips the entity's flag and
 * notifies the adapter with payload "1", which reaches onBindPayload and redraws only the follow
 * button. refreshSubscribeStatus applies a follow change made elsewhere to the matching item. Each
 * method and constructor first offers its call to the static $ic interceptor when one is set, and
 * skips its own body when the interceptor handles it.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.feature.search.SearchAuthorEntity;
import com.baidu.haokan.app.feature.search.SearchResultAuthorAdapter;
import com.baidu.haokan.app.feature.search.SearchResultEntity;
import com.baidu.haokan.app.feature.search.base.BaseRecyclerAdapter;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper.SubscribeEvent;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delegate for SearchAuthorEntity items; the adapter returned by getAdapter() supplies the data
 * list, header count and change notifications used by the follow handlers.
 */
public class SearchAuthorProvider extends ItemDelegate<SearchAuthorEntity, SearchAuthorProvider.AuthorViewHolder> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Holds the views of one search_author_item card so onBind and updateSubscribeState can reach
     * them without repeated lookups.
     */
    static class AuthorViewHolder extends BaseViewHolder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public ConstraintLayout rootLayout;
        public AuthorAnimHeadView authorLogo;
        public TextView mTitle;
        public TextView descText;
        public RelativeLayout subscribeLayout;
        public SubscribeButton subscribeButton;
        public TextView infoText;

        public AuthorViewHolder(Context context, View itemView) {
            super(context, itemView);
            // When the interceptor sets bit 1 of the init flag, it runs the constructor body
            // itself and the view lookups below are skipped, leaving every view field null.
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                Object[] objArr = {context, itemView};
                newInitContext.initArgs = objArr;
                interceptable.invokeUnInit(65536, newInitContext);
                int i = newInitContext.flag;
                if ((i & 1) != 0) {
                    int i2 = i & 2;
                    newInitContext.thisArg = this;
                    interceptable.invokeInitBody(65536, newInitContext);
                    return;
                }
            }
            this.rootLayout = (ConstraintLayout) itemView.findViewById(R.id.search_author_item_root);
            this.authorLogo = (AuthorAnimHeadView) itemView.findViewById(R.id.author_logo);
            this.mTitle = (TextView) itemView.findViewById(R.id.author_title);
            this.descText = (TextView) itemView.findViewById(R.id.author_desc);
            this.subscribeLayout = (RelativeLayout) itemView.findViewById(R.id.subscribe_layout);
            // The listener rebuilds the delegate on each layout pass, so the enlarged area follows
            // the follow layout's current bounds. For example, at a density of 2, 15dp is 30px and
            // 50dp is 100px, so bounds (600,40,760,100) become (570,-60,790,200). A view holds one
            // TouchDelegate, so each new one replaces the last.
            this.subscribeLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // android.view.View.OnLayoutChangeListener
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeCommon(1048576, this, new Object[]{v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)}) == null) {
                        // Enlarge the touch area of the subscribe layout
                        itemView.setTouchDelegate(new TouchDelegate(new Rect(left - DisplayUtils.dip2pix(AuthorViewHolder.this.mContext, 15), top - DisplayUtils.dip2pix(AuthorViewHolder.this.mContext, 50), DisplayUtils.dip2pix(AuthorViewHolder.this.mContext, 15) + right, DisplayUtils.dip2pix(AuthorViewHolder.this.mContext, 50) + bottom), AuthorViewHolder.this.subscribeLayout));
                    }
                }
            });
            this.subscribeButton = (SubscribeButton) itemView.findViewById(R.id.subscribe_button);
            this.infoText = (TextView) itemView.findViewById(R.id.author_info);
        }
    }

    /**
     * mLogType is null until setLogType is called and is sent as "type" in every click and display
     * log. mTag holds the constructor's ctab and mTab its tab; both go to the log calls and to
     * UgcActivity.
     */
    public String mLogType;
    public String mTab;
    public String mTag;
    public String query;

    /**
     * Call this before items are bound, or the first display logs go out with a null type.
     */
    public void setLogType(String logType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, logType) == null) {
            this.mLogType = logType;
        }
    }

    /**
     * The ctab argument is stored in mTag, not in a field named after it.
     */
    public SearchAuthorProvider(String ctab, String tab, String query) {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {ctab, tab, query};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.mTag = ctab;
        this.mTab = tab;
        this.query = query;
    }

    @Override
    public AuthorViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(1048582, this, inflater, parent);
            if (invokeLL != null) {
                return (AuthorViewHolder) invokeLL.objValue;
            }
        }
        // attachToRoot is false because the RecyclerView attaches the item view itself; parent is
        // passed only so the root's layout params are resolved.
        View itemView = inflater.inflate(R.layout.search_author_item, parent, false);
        AuthorViewHolder holder = new AuthorViewHolder(getContext(), itemView);
        return holder;
    }

    @Override
    public void onBindPayload(AuthorViewHolder holder, final SearchAuthorEntity entity, final int mItemPosition, List<Object> payloads) {
        Interceptable interceptable = $ic;
        // Payload binds come from the "1" notifications below and refresh only the follow button,
        // leaving text, listeners and logs untouched.
        if (interceptable == null || interceptable.invokeLLIL(1048577, this, holder, entity, mItemPosition, payloads) == null) {
            updateSubscribeState(holder, entity);
        }
    }

    @Override
    public void onBind(final AuthorViewHolder viewHolder, final SearchAuthorEntity entity, final int mItemPosition) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLI(1048576, this, viewHolder, entity, mItemPosition) != null) {
            return;
        }
        // A null entity leaves the holder showing whatever it was last bound to.
        if (entity == null) {
            return;
        }
        entity.isLiving = false;
        SkinViewUtils.setBackgroundColor(getContext(), viewHolder.rootLayout, R.color.color_bg1);
        // mFte.index is 1-based for logging, so position 0 logs index 1, while mItemPosition and
        // vEntity.itemPosition keep the 0-based position.
        entity.mFte.index = mItemPosition + 1;
        entity.mItemPosition = mItemPosition;
        entity.vEntity.itemPosition = mItemPosition;
        if (entity.isLiving) {
            viewHolder.authorLogo.setLivingAuthor(entity.authorIcon, "", R.drawable.search_author_living);
        } else {
            viewHolder.authorLogo.setAuthorInfo(entity.authorIcon, entity.authorVtype, null);
        }
        SkinViewUtils.setTextColor2(getContext(), viewHolder.mTitle, R.color.color_tx2);
        BaseRecyclerAdapter<SearchAuthorEntity> adapter = getAdapter();
        // Keyword highlighting of the name is done only when the adapter is a
        // SearchResultAuthorAdapter; otherwise this code leaves the title text as it is.
        if ((Object) adapter instanceof SearchResultAuthorAdapter) {
            ((SearchResultAuthorAdapter) (Object) adapter).highlightKeywords(entity.name, viewHolder.mTitle);
        }
        // The description line collapses with GONE when there is no intro, so the views below it
        // move up instead of leaving a blank row.
        if (!TextUtils.isEmpty(entity.intro)) {
            viewHolder.descText.setVisibility(View.VISIBLE);
            SkinViewUtils.setTextColor2(getContext(), viewHolder.descText, R.color.color_tx4);
            viewHolder.descText.setText(entity.intro);
        } else {
            viewHolder.descText.setVisibility(View.GONE);
        }
        // The stats line joins the non-empty parts among fans, video count and total plays with "
        // · ", and is hidden only when all three are empty.
        final boolean isFansEmpty = TextUtils.isEmpty(entity.fansCntText);
        boolean isVideoCntEmpty = TextUtils.isEmpty(entity.videoCntText);
        boolean isTotalPlaycountEmpty = TextUtils.isEmpty(entity.totalPlaycntText);
        if (isFansEmpty && isVideoCntEmpty && isTotalPlaycountEmpty) {
            viewHolder.infoText.setVisibility(View.GONE);
        } else {
            viewHolder.infoText.setVisibility(View.VISIBLE);
            SkinViewUtils.setTextColor2(getContext(), viewHolder.infoText, R.color.color_tx4);
            StringBuilder infoBuilder = new StringBuilder("");
            if (!isFansEmpty) {
                infoBuilder.append(entity.fansCntText);
            }
            // The first separator goes between fans and video count only when both are present.
            if (!isFansEmpty && !isVideoCntEmpty) {
                infoBuilder.append(" · ");
            }
            if (!isVideoCntEmpty) {
                infoBuilder.append(entity.videoCntText);
            }
            // The second separator precedes the play count whenever that count and at least one
            // earlier part are present. With fans "A", no video count and plays "C", this gives "A
            // · C"; with all three it gives "A · B · C".
            if ((!isVideoCntEmpty && !isTotalPlaycountEmpty) || (!isFansEmpty && !isTotalPlaycountEmpty)) {
                infoBuilder.append(" · ");
            }
            if (!isTotalPlaycountEmpty) {
                infoBuilder.append(entity.totalPlaycntText);
            }
            viewHolder.infoText.setText(infoBuilder.toString());
        }
        // Tapping the card anywhere outside the follow area and the avatar logs an "author" click
        // and opens the author's page. The final entity is captured, so each rebind installs a new
        // listener for the new item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Interceptable interceptable2 = $ic;
                if (interceptable2 == null || interceptable2.invokeL(1048576, this, v) == null) {
                    ArrayList<AbstractMap.SimpleEntry<String, String>> extParams = new ArrayList<>();
                    extParams.add(new AbstractMap.SimpleEntry<>("type", SearchAuthorProvider.this.mLogType));
                    extParams.add(new AbstractMap.SimpleEntry<>("author_id", entity.appid));
                    extParams.add(new AbstractMap.SimpleEntry<>("index", String.valueOf(entity.mFte.index)));
                    // Unlike the display and follow logs, which use the provider's query field,
                    // this click log takes the query from entity.vEntity.
                    extParams.add(new AbstractMap.SimpleEntry<>("query", entity.vEntity.query));
                    KPILog.sendClickLog("author", "", SearchAuthorProvider.this.mTab, SearchAuthorProvider.this.mTag, "", "", "", extParams);
                    UgcActivity.startUgcActivity(SearchAuthorProvider.this.getContext(), entity.appid, SearchAuthorProvider.this.mTab, SearchAuthorProvider.this.mTag, true);
                }
            }
        });
        // The follow tap does nothing when the author has no appid. The request direction is read
        // from entity.isSubscribe, and the local flag changes only after the server call succeeds.
        viewHolder.subscribeLayout.setOnClickListener(new View.OnClickListener() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Interceptable interceptable2 = $ic;
                if ((interceptable2 == null || interceptable2.invokeL(1048576, this, v) == null) && !TextUtils.isEmpty(entity.appid)) {
                    AppVideoEntity bean = new AppVideoEntity();
                    bean.autoPlay = !entity.isSubscribe;
                    bean.looping = true;
                    bean.appId = entity.appid;
                    bean.playUrl = entity.authorIcon;
                    bean.authorName = entity.name;
                    bean.duration = entity.authorVtype;
                    bean.muted = true;
                    SubscribeModel.subscribe(SearchAuthorProvider.this.getContext(), bean, SubscribeModel.SubscribeOperateModel.EntrySource.SEARCH_RESULT_AUTHOR, new SubscribeModel.SubscribeCallback2() {
                        public static Interceptable $ic;
                        public transient FieldHolder $fh;

                        @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback
                        public void onSuccess() {
                            Interceptable interceptable3 = $ic;
                            if (interceptable3 == null || interceptable3.invokeV(1048577, this) == null) {
                                entity.isSubscribe = !entity.isSubscribe;
                                // The entity is looked up again because the list may have shifted
                                // since binding; if it is no longer present, indexOf gives -1 and
                                // no refresh is sent.
                                int pos = SearchAuthorProvider.this.getAdapter().getData().indexOf(entity);
                                if (pos >= 0) {
                                    // Data indexes exclude header rows, so the header count is
                                    // added to reach the adapter position. For example, the third
                                    // data item with one header becomes position 3. The "1"
                                    // payload routes the update to onBindPayload.
                                    SearchAuthorProvider.this.getAdapter().notifyItemChanged(pos + SearchAuthorProvider.this.getAdapter().getHeaderCount(), "1");
                                }
                                // The action name reflects the new state after the toggle, so
                                // following logs "follow" and unfollowing logs "cancel_follow".
                                String action = entity.isSubscribe ? "follow" : "cancel_follow";
                                ArrayList<AbstractMap.SimpleEntry<String, String>> extParams = new ArrayList<>();
                                extParams.add(new AbstractMap.SimpleEntry<>("type", SearchAuthorProvider.this.mLogType));
                                extParams.add(new AbstractMap.SimpleEntry<>("author_id", entity.appid));
                                extParams.add(new AbstractMap.SimpleEntry<>("index", String.valueOf(entity.mFte.postindex)));
                                extParams.add(new AbstractMap.SimpleEntry<>("query", SearchAuthorProvider.this.query));
                                KPILog.sendClickLog(action, "", SearchAuthorProvider.this.mTab, SearchAuthorProvider.this.mTag, "", "", String.valueOf(entity.mFte.postindex), extParams);
                            }
                        }

                        @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback
                        public void onFailed(String reason) {
                            Interceptable interceptable3 = $ic;
                            if (interceptable3 != null) {
                                interceptable3.invokeL(1048576, this, reason);
                            }
                        }
                    });
                }
            }
        });
        // The avatar opens a live room through its scheme when the author is live; otherwise it
        // opens the author page, but only if an appid is present.
        viewHolder.authorLogo.setOnClickListener(new View.OnClickListener() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Interceptable interceptable2 = $ic;
                if (interceptable2 == null || interceptable2.invokeL(1048576, this, v) == null) {
                    if (entity != null) {
                        if (entity.isLiving) {
                            openSchemeUrl(entity.liveScheme);
                        } else if (!TextUtils.isEmpty(entity.appid)) {
                            UgcActivity.startUgcActivity(SearchAuthorProvider.this.getContext(), entity.appid, SearchAuthorProvider.this.mTab, SearchAuthorProvider.this.mTag, true);
                        }
                    }
                }
            }
        });
        // Runs on full binds as well as payload binds, so the follow button always matches
        // entity.isSubscribe.
        updateSubscribeState(viewHolder, entity);
        // logShowed is set after sending, so scrolling an item back into view does not send a
        // second display log for the same entity.
        if (entity.mFte != null && !entity.mFte.logShowed) {
            JSONObject extParams = new JSONObject();
            // A JSONException from put leaves the remaining keys unset, and the display log is
            // still sent with whatever was added.
            try {
                extParams.put("author_id", entity.appid);
                extParams.put("type", this.mLogType);
                extParams.put("index", entity.mFte.index);
                extParams.put("query", this.query);
            } catch (JSONException e) {
            }
            KPILog.sendDisplayLog("author", this.mTab, this.mTag, extParams);
            entity.mFte.logShowed = true;
        }
    }

    /**
     * Adds the provider's tab and tag to the live scheme and dispatches it. Any exception while
     * building or handling it is caught, so a bad scheme ends the tap without opening anything.
     */
    private void openSchemeUrl(String schemeUrl) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65544, this, schemeUrl) == null) {
            try {
                String buidSchemeUrl = LiveSchemeHelper.buildBaseLiveUrl(schemeUrl, this.mTab, this.mTag, "");
                new SchemeBuilder(buidSchemeUrl).handle(getContext());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Drives the checked state from entry.isSubscribe and then reapplies the button's skin so its
     * look matches that state. The entry must not be null.
     */
    private void updateSubscribeState(AuthorViewHolder holder, SearchAuthorEntity entry) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65538, this, holder, entry) == null) {
            if (entry.isSubscribe) {
                holder.subscribeButton.setChecked(true);
            } else {
                holder.subscribeButton.setChecked(false);
            }
            holder.subscribeButton.applySkin();
        }
    }

    /**
     * Applies a follow change made outside this list. It stops at the first item whose author
     * appid or embedded video's appid matches, updates the matching flags on that item, and
     * refreshes that item with the "1" payload.
     */
    public void refreshSubscribeStatus(SubscribeEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, event) == null) {
            boolean refresh = false;
            int index = 0;
            // An event with an empty appId changes nothing and sends no notification.
            if (!TextUtils.isEmpty(event.appId)) {
                // The data list holds SearchResultEntity items of several kinds, so the author
                // check needs instanceof, while the vEntity check applies to any kind.
                for (int i = 0; i < getAdapter().getData().size(); i++) {
                    SearchResultEntity entity = (SearchResultEntity) getAdapter().getData().get(i);
                    if (entity != null) {
                        if ((entity instanceof SearchAuthorEntity) && event.appId.equals(((SearchAuthorEntity) entity).appid)) {
                            SearchAuthorEntity entry = (SearchAuthorEntity) entity;
                            entry.isSubscribe = event.subscribed;
                            index = i;
                            refresh = true;
                        }
                        if (entity.vEntity != null && event.appId.equals(entity.vEntity.appid)) {
                            entity.vEntity.isSubcribe = event.subscribed;
                            index = i;
                            refresh = true;
                        }
                    }
                    // The loop breaks only after both checks have run for the matching item, so
                    // one item can have its author and video flags updated together.
                    if (refresh) {
                        break;
                    }
                }
            }
            if (refresh) {
                // This index is the raw position in the data list, and no header count is added to
                // it.
                getAdapter().notifyItemChanged(index, "1");
            }
        }
    }
}
