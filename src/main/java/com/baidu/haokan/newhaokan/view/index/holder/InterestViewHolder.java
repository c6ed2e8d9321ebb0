/*
 * Shows a feed card where the user picks interest tags from a two-row, horizontally scrolling grid
 * and then either submits them or dismisses the card. onBind stores the card's entity and its feed
 * position. The inner adapter builds one framed text chip per tag, and tapping a chip toggles that
 * tag's selected flag, then calls refreshView so subclasses can update their own controls.
 * submitInterest sends the selected tags to the interest guide endpoint and, on success, removes
 * the card from the feed at its stored position; a dismiss removes it at once. The decoration,
 * scroll listener, adapter and click handlers all read interestEntity, so onBind must run before
 * any of them fire.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.entity.InterestEntity;
import com.baidu.haokan.app.feature.index.interest.InterestFrequency;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.widget.recyclerview.EmptyItemAnimator;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.sdk.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class InterestViewHolder extends BaseViewHolder {

    /**
     * Replaced on each onBind call. Every callback below reads the current value, so a recycled
     * holder acts on whichever card it is bound to at that moment.
     */
    public InterestEntity interestEntity;

    public RecyclerView interestList;
    public TextView mTitle;

    public InterestViewHolder(Context context, View itemView) {
        super(context, itemView);
        mRoot = itemView;
        mTitle = mRoot.findViewById(R.id.title);
        interestList = (RecyclerView) mRoot.findViewById(com.lorvidor.elvetor.R.id.interest_list);
        // With two rows laid out horizontally, adapter positions fill the grid column by column:
        // positions 0 and 1 share the first column, 2 and 3 the second, and so on.
        interestList.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
        // Offsets are computed from interestEntity at layout time, so an entity must already be
        // bound before the list lays out.
        interestList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                Context context = parent.getContext();
                int pos = parent.getChildAdapterPosition(view);
                // the first column (two rows) gets a wider left margin, the last column extra room on the right
                if (pos <= 1) {
                    outRect.left = DisplayUtils.dip2pix(context, 14);
                } else {
                    outRect.left = DisplayUtils.dip2pix(context, 10);
                }

                // Positions in the last column get the extra right margin. For example, with 10
                // items this applies to positions 8 and 9, with 9 items only to position 8.
                if (pos >= ((interestEntity.interestItems.size() - 1) / 2) * 2) {
                    outRect.right = DisplayUtils.dip2pix(context, 35);
                }

                outRect.bottom = DisplayUtils.dip2pix(context, 10);
            }
        });
        // Logs a horizontal scroll only when the list comes to rest further right than it was at
        // the previous scroll state change.
        interestList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // -1 means no state change has been seen yet, so the first transition after creation
            // is never logged.
            int lastScrollState = -1;
            int lastScrollOffset = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int currentOffset = recyclerView.computeHorizontalScrollOffset();

                // Example: the last transition recorded offset 120, and the list goes idle at 300;
                // since 300 > 120, the log is sent. Going idle at 100 instead sends nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastScrollState != -1 && currentOffset > lastScrollOffset) {
                    KPILog.sendInterestFeedTplScrollLog(interestEntity.tag);
                    LogUtils.info("InterestViewHolder", "horizontal scroll stop");
                }
                lastScrollState = newState;
                lastScrollOffset = currentOffset;
            }
        });

        interestList.setItemAnimator(new EmptyItemAnimator());
        mRoot.setTag(this);
    }
    /**
     * Feed position from the last onBind; submitInterest uses it to remove this card from the
     * feed.
     */
    public int mPos = -1;

    /**
     * selected is true for a submit and false for a dismiss. A submit while the entity reports no
     * selection takes the dismiss branch, removing the card without sending a request.
     */
    public void submitInterest(boolean selected) {
        if (selected && interestEntity.isSelected()) {
            KPILog.sendInterestFeedTplSubmitLog(interestEntity.tag);
            JSONArray array = new JSONArray();
            // Only items whose isSelected flag is set go into the array, each serialized by its
            // own toJsonObject.
            for (InterestEntity.InterestItem item : interestEntity.interestItems) {
                if (item.isSelected)
                    array.put(item.toJsonObject());
            }

            String param;
            // The JSON array is URL-encoded as UTF-8 into a tags= string; if encoding throws, the
            // raw JSON text is used instead.
            try {
                param = String.format("tags=%s", URLEncoder.encode(array.toString(), "utf-8"));
            } catch (Exception e) {
                param = String.format("tags=%s", array.toString());
            }

            LogUtils.info("InterestViewHolder", param);
            // The whole tags string is sent as the single data parameter, and the card stays
            // visible until the response arrives.
            HttpPoolManager.get(ApiConstant.getApiBase("interest/guide"), ApiParams.build("data", param), new JsonListener() {
                @Override
                public void onLoad(JSONObject jsonFeed) {
                    LogUtils.info("InterestViewHolder", jsonFeed.toString());
                    try {
                        int status = jsonFeed.getInt("status");
                        // Only status 0 counts as success: the card is removed at mPos and the
                        // entity's success message is shown. Any other status, or a missing or
                        // unreadable status field, goes to onFailed, which shows a retry toast and
                        // leaves the card in place.
                        if (status == 0) {
                            getOffsetHelper().removeItem(mPos);
                            getOffsetHelper().showMessage(interestEntity.successMessage);
                        } else
                            onFailed("status != 0");
                    } catch (Exception e) {
                        onFailed(e.getMessage());
                    }

                }

                @Override
                public void onFailed(String where) {
                    MToast.showToastMessage("提交失败，请重试");
                }
            });
        } else {
            // A dismiss removes the card immediately and logs a close without any network request.
            getOffsetHelper().removeItem(mPos);
            KPILog.sendInterestFeedTplCloseLog(interestEntity.tag);
        }
    }

    @Override
    public void onBind(Object objT, int mPos) {
        this.mPos = mPos;
        interestEntity = (InterestEntity) objT;
        mTitle.setText(interestEntity.title);
        // The adapter is created once per holder and reused afterwards. Because it reads
        // interestEntity directly, a rebind only needs to refresh it.
        if (interestList.getAdapter() == null)
            interestList.setAdapter(new InterestListAdapter());
        else
            interestList.getAdapter().notifyDataSetChanged();

        // The frequency record and show log run once per entity, guarded by the entity's own
        // logShowed flag, so rebinding the same card after scrolling does not log it again.
        if (!interestEntity.mFte.logShowed) {
            InterestFrequency.recordCardShow();
            KPILog.sendInterestFeedTplShowLog(interestEntity.tag);
            interestEntity.mFte.logShowed = true;
        }

        if (interestEntity != null) {
            CommonConfig.defaultText = interestEntity.vid;
        }

        // The subclass hook runs last, after the title, list and entity are updated.
        onBind();
    }

    public abstract void refreshView();

    public abstract void onBind();

    /**
     * Reads items straight from the holder's current interestEntity, so both the item count and
     * the contents follow each rebind.
     */
    protected class InterestListAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((InterestItemViewHolder) holder, position);
        }

        /**
         * Builds each chip in code: a 108x34 dp frame whose only child is a centered single-line
         * TextView, which InterestItemViewHolder fetches as child 0. Text wider than 7 ems is cut
         * off with an ellipsis.
         */
        public InterestItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            FrameLayout view = new FrameLayout(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dip2px(context, 108), DisplayUtils.dip2px(context, 34)));
            TextView textView = new TextView(context);
            textView.setSingleLine();
            textView.setMaxEms(7);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(DisplayUtils.dip2px(context, 5), 0, DisplayUtils.dip2px(context, 5), 0);
            textView.setPadding(0, textView.getPaddingTop(), 0, textView.getPaddingBottom());
            textView.setGravity(Gravity.CENTER);
            view.setBackgroundResource(com.lorvidor.elvetor.R.drawable.bg_rect_corner_8_f7f7f7);
            view.addView(textView, params);

            return new InterestItemViewHolder(view);
        }

        public void bindItemViewHolder(InterestItemViewHolder holder, int pos) {
            InterestEntity.InterestItem item = interestEntity.interestItems.get(pos);
            holder.bindItem(item);
        }

        @Override
        public int getItemCount() {
            return interestEntity.interestItems.size();
        }
    }

    protected class InterestItemViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public TextView titleView;
        /**
         * Set by bindItem; the click listener toggles whichever item this holder is bound to at
         * the moment of the tap.
         */
        public InterestEntity.InterestItem item = null;
        public Drawable mIcon;

        public InterestItemViewHolder(View itemView) {
            super(itemView);

            mView = itemView;
            titleView = (TextView) ((ViewGroup)itemView).getChildAt(0);

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the entity reports its maximum selection, a tap can only deselect an
                    // already selected tag; tapping an unselected tag shows the max notice
                    // instead.
                    if (interestEntity.isMaxSelected() && !item.isSelected) {
                        MToast.showToastMessage(interestEntity.maxNotice);
                    } else {
                        item.isSelected = !item.isSelected;
                        // The position is looked up from the item rather than from the holder.
                        // Only this chip is redrawn, and an item that is not in the list skips the
                        // redraw.
                        int pos = interestEntity.interestItems.indexOf(item);
                        if (pos >= 0)
                            interestList.getAdapter().notifyItemChanged(pos);

                        // Lets the subclass restyle controls such as a submit button after the
                        // selection changes.
                        refreshView();
                    }
                }
            });
        }


        public void bindItem(InterestEntity.InterestItem interestItem) {
            this.item = interestItem;

            if (interestItem.isSelected) {
                titleView.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_ff4141));
                // The selected icon is loaded and sized only once per chip holder and reused on
                // later binds; setCompoundDrawables draws it using the bounds set here.
                if (mIcon == null) {
                    mIcon = titleView.getResources().getDrawable(com.lorvidor.elvetor.R.drawable.image_28);
                    mIcon.setBounds(0, 0, mIcon.getMinimumWidth(), mIcon.getMinimumHeight());
                    titleView.setCompoundDrawablePadding(0);
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                titleView.setCompoundDrawables(mIcon, null, null, null);
            } else {
                titleView.setTextColor(mContext.getResources().getColor(com.lorvidor.elvetor.R.color.color_000000));
                titleView.setCompoundDrawables(null, null, null, null);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            titleView.setSelected(item.isSelected);
            mView.setSelected(item.isSelected);
            // Fake bold is applied on every selected bind, including later binds where the block
            // above that sets the bold typeface is skipped.
            titleView.getPaint().setFakeBoldText(item.isSelected);
            titleView.setText(item.showName);
        }

    }
}
