/*
 * Shows a sideways-scrolling row of author heads inside a feed and routes taps to author pages,
 * live rooms or the full follow list. Any constructor inflates the layout, then setAuthorList
 * builds a HeadAdapter around the given list, and refreshAdapter redraws it after that list
 * changes. For each item the adapter picks one of five view types from its flags. On each bind it
 * fills the head view, sets that type's click listeners and reapplies skin colours. Click and
 * display events go to KPILog, and top-author display events are sent once per AuthorInfo object
 * through an identity set held by the view.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.basic.bean.AuthorInfo;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeMyListActivity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorBreathHeadListInFeedView extends FrameLayout {
    /**
     * Context from the constructor, used by the adapter's inflater, by dp conversion and for
     * starting activities or schemes.
     */
    public Context context;
    public RecyclerView recyclerView;
    /**
     * Null until setAuthorList runs, which is why refreshAdapter checks it.
     */
    public HeadAdapter adapter;

    public AuthorBreathHeadListInFeedView(@NonNull Context context) {
        super(context);
        initView(context, null, 0);
    }

    public AuthorBreathHeadListInFeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public AuthorBreathHeadListInFeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the row layout directly into this frame, then gives the RecyclerView a horizontal
     * LinearLayoutManager so the heads scroll sideways.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_authorbreathhead_list_infeed, this, true);
        recyclerView = findViewById(R.id.authorHeadRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Each call replaces the adapter with a new one that holds the given list itself, so later
     * edits to that list appear only after refreshAdapter. A null list gives zero items.
     */
    public void setAuthorList(List<AuthorInfo> authorList){
        adapter = new HeadAdapter(context, authorList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Redraws every row from the current list without rebuilding the adapter. Before setAuthorList
     * it does nothing.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int fromWhere;

    /**
     * 根据显示位置设置列表内边距
     */
    public void setFromWhere(int leftRight) {
        // The value is stored before the null check, so it is kept even when there is no list
        // view. For 0 the padding becomes 6, 1, 6, 10 dp (left, top, right, bottom), and for 1
        // only the top changes to 2 dp. Any other value leaves the current padding as it was.
        this.fromWhere = leftRight;
        if (recyclerView == null) {
            return;
        }

        if (leftRight == 0) {
            recyclerView.setPadding(dipToPx(6), dipToPx(1), dipToPx(6), dipToPx(10));
        } else if (leftRight == 1) {
            recyclerView.setPadding(dipToPx(6), dipToPx(2), dipToPx(6), dipToPx(10));
        }
    }



    /**
     * Reads items by index from the list it was given and decides, per position, which layout and
     * which click behaviour a row gets.
     */
    class HeadAdapter extends RecyclerView.Adapter<HeadViewHolder> {
        public Context context;
        public LayoutInflater inflater;
        public List<AuthorInfo> items;

        public HeadAdapter(Context context, List<AuthorInfo> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }


        @NonNull
        @Override
        public HeadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        /**
         * Types 0 to 3 share one head layout and differ only in how bindHeadView fills it. Type 10
         * uses the view-all layout. Both are inflated without a parent.
         */
        public HeadViewHolder createItemHolder(ViewGroup parent, int type) {
            HeadViewHolder holder = null;
            View v = null;
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                    v = inflater.inflate(R.layout.item_feed_authorbreathhead, null);
                    holder = new HeadViewHolder(v);
                    break;
                case 10: //查看全部关注
                    v = inflater.inflate(R.layout.item_feed_authorbreathhead_toall, null);
                    holder = new HeadViewHolder(v);
                    break;
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // The checks run in order and the first match wins, so isVerified gives 10 before any
            // live test. For example, labelType 1 with liveType 2 yields 2, because the type-2
            // test comes first, and labelType 3 with liveStatus 1 yields 1. So 3 only appears when
            // no live condition holds.
            AuthorInfo info = items.get(position);
            if (info.isVerified) {
                return 10;
            }
            if (info.labelType == 2 || info.liveType == 2) {
                return 2;
            } else if (info.labelType == 1 || info.liveStatus == 1){
                return 1;
            } else if (info.labelType == 3) {
                return 3;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull HeadViewHolder holder, int position) {
            bindHeadView(holder, position);
        }

        public void bindHeadView(HeadViewHolder holder, int position) {
            // The type is recomputed from the current item. Each case sets the item's click
            // listener again, so a recycled holder does not keep the action of its previous item.
            int viewType = getItemViewType(position);
            final AuthorInfo info = items.get(position);
            switch (viewType) {
                case 0:
                    holder.headView.setAuthorInfoWithSize(info.authorIcon, info.vip, info.name, true);
                    holder.view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendLiveGuideClick(info);
                            UgcActivity.startUgcActivity(context, info.appid, info.tab, false);
                        }
                    });
                    // The name view may still carry the author-page listener from an earlier type
                    // 1 bind of this recycled holder, so it is cleared here, and the name left
                    // unclickable, so that a tap on it reaches the item's listener.
                    holder.headView.getNameTextView().setOnClickListener(null);
                    holder.headView.getNameTextView().setClickable(false);
                    break;

                case 1: // 直播，点击名字进入作者页
                    holder.headView.setLiveAuthorInfo(info.authorIcon, info.name
                            , 1, info.liveStatusText
                            , info.liveStatusTextBgColor, info.isSpecialAuthor);
                    // Types 1 and 2 both replay the live scale animation each time the row
                    // attaches to the window.
                    bindAttachListener(holder);
                    holder.view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendLiveGuideClick(info);
                            // Type 1 opens the live room through the home live URL, while type 2
                            // uses the index live URL.
                            openLiveRoomFallback(info);
                        }
                    });
                    holder.headView.getNameTextView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendLiveGuideClick(info);
                            UgcActivity.startUgcActivity(context, info.appid, info.tab, false);
                        }
                    });
                    break;

                case 2: // 直播
                    holder.headView.setLiveAuthorInfo(info.authorIcon, info.name
                            , 1, info.liveStatusText
                            , info.liveStatusTextBgColor, info.isSpecialAuthor);
                    bindAttachListener(holder);
                    holder.view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendLiveGuideClick(info);
                            openLiveRoom(info);
                        }
                    });
                    break;

                case 3:
                    holder.headView.setTagAuthor(info.authorIcon, info.name, true);
                    holder.view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendTopAuthorClick(info);
                            UgcActivity.startUgcActivity(context, info.appid, info.tab, false);
                        }
                    });
                    // Called on every bind, including rebinds while scrolling, and
                    // sendTopAuthorDisplay drops repeats of the same object.
                    sendTopAuthorDisplay(info);
                    break;

                case 10://查看全部关注
                    holder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the follow list for the item's tab and also logs it as a
                            // live-guide click.
                            SubscribeMyListActivity.startMySubscribeList(context, info.tab);
                            sendLiveGuideClick(info);
                        }
                    });
                    break;
            }
            // Runs after the case has filled the views, for every type, so each rebind picks up
            // the current skin.
            holder.applySkin2();
        }


        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * The item view's tag holds the listener added on the previous bind, so that listener is
     * removed first. Without this step, every rebind of a recycled holder would stack another
     * listener and play the animation several times per attach.
     */
    private void bindAttachListener(final HeadViewHolder holder) {
        if (holder.itemView.getTag() != null) {
            holder.itemView.removeOnAttachStateChangeListener((OnAttachStateChangeListener) holder.itemView.getTag());
        }
        OnAttachStateChangeListener listener = new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                holder.headView.playLiveScaleAnim();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        };
        holder.itemView.addOnAttachStateChangeListener(listener);
        holder.itemView.setTag(listener);
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public AuthorAnimHeadView headView;
        public TextView nameTextView;
        public MyImageView backgroundView;

        /**
         * Looks up the head, name and background views once, so later binds and skinning do not
         * search the view tree again.
         */
        public HeadViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            headView = (AuthorAnimHeadView) itemView.findViewById(R.id.headView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_textView);
            backgroundView = itemView.findViewById(R.id.iv_bg);
        }

        public void applySkin2() {
            if (headView != null) {
                headView.applySkin();
            }
            // The name colour and background are reset from the skin resources on every call, not
            // only on the first bind.
            SkinViewUtils.setTextColor2(getContext(), nameTextView, R.color.color_tx2);
            SkinViewUtils.setBackground(getContext(), backgroundView, R.drawable.shape_authorbreathhead_toall);
        }
    }

    /**
     * Converts through DisplayUtils using the context stored at construction.
     */
    private int dipToPx(int dip) {
        return DisplayUtils.dip2pix(context, dip);
    }

    /**
     * Builds an index live URL from the room id, tab, tag, source, mixed live type as a string and
     * the item's own scheme, then lets SchemeBuilder handle it. An exception while building or
     * handling ends the call with no navigation.
     */
    private void openLiveRoom(AuthorInfo info) {
        try {

            String liveUrl = LiveSchemeHelper.buildIndexLiveUrl(info.roomId, info.tab,
                    info.tag, info.source, String.valueOf(info.mixLiveType), info.liveScheme);
            SchemeBuilder builder = new SchemeBuilder(liveUrl);
            builder.handle(context);
        } catch (Exception e) {

        }
    }

    /**
     * Same steps as openLiveRoom, except the URL comes from buildHomeLiveUrl. Only type 1 rows
     * call it.
     */
    private void openLiveRoomFallback(AuthorInfo info) {
        try {

            String liveUrl = LiveSchemeHelper.buildHomeLiveUrl(info.roomId, info.tab,
                    info.tag, info.source, String.valueOf(info.mixLiveType), info.liveScheme);
            SchemeBuilder builder = new SchemeBuilder(liveUrl);
            builder.handle(context);
        } catch (Exception e) {

        }
    }

    /**
     * Every type except 3 logs this same live_guide event with videotype=live plus the item's tab
     * and tag, whichever row was tapped.
     */
    private void sendLiveGuideClick(AuthorInfo info) {
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry<String, String>("videotype", "live"));
        KPILog.sendClickLog("live_guide", "", info.tab, info.tag, list);
    }

    /**
     * Its only caller is type 3 rows, and those arise only when labelType is 3, so author_label 2
     * is always added there. A null info sends nothing.
     */
    private void sendTopAuthorClick(AuthorInfo info) {
        if (info == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry("author_id", info.appid));
        if (info.labelType == 3) {
            list.add(new AbstractMap.SimpleEntry("author_label", String.valueOf(2)));
        }
        KPILog.sendClickLog("top_author", "", info.tab, info.tag, list);
    }

    /**
     * An identity-based set, so two AuthorInfo objects with equal fields are each reported, while
     * the same object bound again is not. It keeps a reference to every reported item for as long
     * as this view exists.
     */
    private final Set<AuthorInfo> reportedTopAuthors =
            Collections.newSetFromMap(new IdentityHashMap<AuthorInfo, Boolean>());

    private void sendTopAuthorDisplay(AuthorInfo info) {
        try {
            // A null info or one already reported sends nothing.
            if (info == null || reportedTopAuthors.contains(info)) {
                return;
            }
            // Unlike the click log, the display log takes its extra fields as a JSON object rather
            // than a list of entries.
            JSONObject object = new JSONObject();
            object.put("author_id", info.appid);
            if (info.labelType == 3) {
                object.put("author_label", String.valueOf(2));
            }
            KPILog.sendDisplayLog("top_author", info.tab, info.tag, object);
            // Recording this AuthorInfo as reported makes the display log go out at most once per
            // object even though each bind of type 3 calls this.
            reportedTopAuthors.add(info);
        } catch (JSONException e) {
        }
    }

    /**
     * Reuses the list view's current layout params and changes only the width, so height and
     * margins stay as they were. setLayoutParams makes the change take effect.
     */
    public void setAuthorHeadLayoutParams(int width) {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width = width;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Paints both this frame and the list with the color_bg1 background. Rows are skinned in
     * applySkin2 when they are bound, so rows already on screen keep their old colours until they
     * are rebound.
     */
    public void applySkin() {
        setBackgroundColor(getContext().getResources().getColor(R.color.color_bg1));

        if (recyclerView != null) {
            recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.color_bg1));
        }

    }
}
