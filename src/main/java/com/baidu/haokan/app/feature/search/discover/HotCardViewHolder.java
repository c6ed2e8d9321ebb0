/*
 * Binds one hot-list card: a title, a set of shadow views shown only outside night mode, and a
 * vertical inner list of items fed to a SearchCardItemAdapter. The constructor finds the views,
 * creates one adapter and fixes the list width once; bindCard then restyles and refills that same
 * adapter on every bind. Each per-bind setting is set in both branches of its check, so nothing
 * from a card bound earlier to this recycled holder carries over. Taps on inner rows come back
 * through the adapter's select listener, which sends a click log and opens the item's or the
 * card's cmd through SchemeBuilder.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotCardViewHolder extends BaseViewHolder {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private SearchCardItemAdapter adapter;
    private TextView titleView;
    private View bgShadowView;
    private View shadowTopView;
    private View shadowBottomView;

    public HotCardViewHolder(View itemView) {
        this(itemView, null);
    }

    /**
     * initViews runs after super, which receives itemView and the optional click listener.
     */
    public HotCardViewHolder(View itemView, BaseViewHolder.OnItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        mContext = itemView.getContext();
        titleView = itemView.findViewById(R.id.card_title);
        bgShadowView = itemView.findViewById(R.id.bg_shadow);
        shadowTopView=itemView.findViewById(R.id.shadow_top);
        shadowBottomView = itemView.findViewById(R.id.shadow_bottom);
        mRecyclerView = itemView.findViewById(R.id.card_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data and is kept for the holder's whole life; bindCard only
        // swaps its data, footer flag and listener.
        adapter = new SearchCardItemAdapter(mContext, null);
        mRecyclerView.setAdapter(adapter);
        // The width depends only on the screen width, so it is set once here rather than on each
        // bind.
        adjustListWidth();
    }

    @Override
    public void onBind(int position, Object data) {
        // data must be a SearchHotCardListEntity or null; any other type makes this cast throw
        // ClassCastException.
        bindCard(position, (SearchHotCardListEntity)data);
    }

    public void bindCard(int position, final SearchHotCardListEntity entity) {
        // A null entity returns early and leaves whatever the holder showed before.
        if (entity == null) {
            return;
        }
        SkinViewUtils.setTextColor2(titleView.getContext(), titleView, R.color.color_tx2);
        titleView.setText(entity.title);
        if (SkinManager.getInstance().isNightMode()) {
            bgShadowView.setVisibility(View.GONE);
            shadowBottomView.setVisibility(View.GONE);
            shadowTopView.setVisibility(View.GONE);
        } else {
            bgShadowView.setVisibility(View.VISIBLE);
            shadowBottomView.setVisibility(View.VISIBLE);
            shadowTopView.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Only the card flagged isLast gets a 12dp right margin; the others are reset to 0 so a
        // recycled holder does not keep the gap.
        if (entity.isLast) {
            layoutParams.rightMargin = DisplayUtils.dip2pix(mContext, 12);
        } else {
            layoutParams.rightMargin = 0;
        }
        mRecyclerView.setLayoutParams(layoutParams);

        // The list background from the layout must be a GradientDrawable for this cast, and it is
        // recolored on every bind so the current skin color applies.
        GradientDrawable cardBg = (GradientDrawable) mRecyclerView.getBackground();
        cardBg.setColor(mContext.getResources().getColor(R.color.color_bg3));


        if (position == 0) {
            // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to
            // its minimum size first; only the card at position 0 gets this icon.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.search_titleicon_hotlist);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(drawable, null, null, null);
            titleView.setCompoundDrawablePadding(DisplayUtils.dip2pix(mContext, 5));
        } else {
            titleView.setCompoundDrawablePadding(0);
            titleView.setCompoundDrawables(null, null, null, null);
        }

        // The footer row is shown only when the card has a cmd, which is the same condition the
        // click handler checks for the footer position.
        if (!TextUtils.isEmpty(entity.cmd)) {
            adapter.setShowFooter(true);
        } else {
            adapter.setShowFooter(false);
        }
        adapter.setData(entity.list);
        // A new listener is set on each bind so that it captures the entity currently shown.
        adapter.setOnItemSelectListener(new BaseRecyclerViewAdapter.OnItemSelectListener() {
            @Override
            public boolean onItemClick2(View view, int position) {
                // the position after the last item is the "see all" footer
                if (position == entity.list.size() && !TextUtils.isEmpty(entity.cmd)) {
                    new SchemeBuilder(entity.cmd).handle(mContext);
                    // Underscores are stripped from the card type, so a type such as "hot_video"
                    // logs as "see_all_hotvideo".
                    KPILog.sendClickLog("see_all_" + entity.type.replace("_", ""), null, "search_found", null, null, null, null, null);
                } else {
                    // Positions below list.size() are items; position + 1 is logged as a 1-based
                    // rank, so the third row logs "3".
                    HotCardBaseItemEntity item = entity.list.get(position);
                    if (item instanceof HotCardItemNormalEntity) {
                        KPILog.sendClickLog(item.type, ((HotCardItemNormalEntity) item).title, "search_found", null, null, null, String.valueOf(position + 1), null);
                    } else if (item instanceof HotCardItemTopicEntity) {
                        KPILog.sendClickLog(item.type, ((HotCardItemTopicEntity) item).title, "search_found", null, null, null, String.valueOf(position + 1), null);
                    } else if (item instanceof HotCardItemAuthorEntity) {
                        // Author items log the fixed type "author" and carry the author name and
                        // the item's own type as extra entries.
                        List<Map.Entry<String, String>> exts = new ArrayList<>();
                        exts.add(new AbstractMap.SimpleEntry<String, String>("author", ((HotCardItemAuthorEntity) item).authorName));
                        exts.add(new AbstractMap.SimpleEntry<String, String>("type", item.type));
                        KPILog.sendClickLog("author", null, "search_found", null, null, null, String.valueOf(position + 1), exts);
                    }
                    // The item's cmd is opened for every non-footer tap, including item types that
                    // match none of the branches above and so send no log.
                    new SchemeBuilder(item.cmd).handle(mContext);
                }
                return true;
            }

            @Override
            public void onItemSelected(View view, int position) {

            }
        });
    }

    private void adjustListWidth() {
        double screenWidth = ScreenManager.get().getScreenWidth();
        // For a 1080-pixel-wide screen the list becomes (int)(1080 × 0.7) = 756 pixels wide.
        double targetWidth = screenWidth * 0.7d;
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        layoutParams.width = (int) targetWidth;
        mRecyclerView.setLayoutParams(layoutParams);
    }
}
