/*
 * Vertical container that shows one VoteSubView per vote option and turns clicks into VoteListener
 * calls. setData resets all state, sums the counts into totalVotes, creates the items tagged with
 * their option index and adds margins. The items also go into voteItems so updateVoteState can
 * notify each of them. The voted flag decides whether a click is reported as a vote or a cancel,
 * and refreshCounts pushes voteCounts and totalVotes back into the items.
 */
package com.baidu.haokan.newhaokan.view.halo.view;

import com.lorvidor.elvetor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.baidu.rm.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票View - 容器
 */

public class HaloVoteView extends LinearLayout implements View.OnClickListener {

    /* 每个item的高度范围和宽度范围 */
    public int minHeight;
    public int maxHeight;
    public int minWidth;
    public int maxWidth;

    /* 进度条长度 */
    public int barLength;

    public List<Integer> voteCounts = new ArrayList<>(); // 投票人数集合

    /**
     * setData resets this and voteCounts before adding to them.
     */
    public int totalVotes; // 总投票人数

    /**
     * Set by setData and updateVoteState; onClick reads it to choose between onVote and
     * onVoteCancel.
     */
    public boolean voted; // 是否已经投票

    /**
     * Filled in option order with null options skipped, as in voteCounts, so the two lists line up
     * by index. Click tags keep the original list index, so after a skipped null option the tags
     * no longer match positions here.
     */
    public List<ItemStateListener> voteItems = new ArrayList<>(); // Item - View集合

    public VoteListener voteListener; // 投票监听器

    public HaloVoteView(Context context) {
        this(context, null);
    }

    public HaloVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaloVoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Defaults are given in dp and converted to pixels; for example, 44dp at density 2.0 gives
        // 88px. The XML attributes read below may override them.
        minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, dm);
        maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, dm);
        minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270, dm);
        maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330, dm);

        // Attributes are read by indexes 0 to 4 of the InputPwdView styleable; barLength falls
        // back to 300 pixels when index 0 is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputPwdView);

        if (a != null) {

            minHeight = a.getDimensionPixelSize(1, minHeight);
            maxHeight = a.getDimensionPixelSize(2, maxHeight);
            minWidth = a.getDimensionPixelSize(3, minWidth);
            maxWidth = a.getDimensionPixelSize(4, maxWidth);
            barLength = a.getDimensionPixelSize(0, 300);

            // A TypedArray must be recycled after reading so it can be reused.
            a.recycle();
        }
    }

    public void setData(boolean voted, List<HaloInfoEntity.VoteOptionEntity> optionEntities) {

        this.voted = voted;
        // voted is updated even for a null or empty list, but in that case the existing items and
        // counts remain.
        if (optionEntities == null || optionEntities.size() <= 0) {
            return;
        }
        // Child views, voteItems, voteCounts and totalVotes are all cleared.
        removeAllViews();
        voteItems.clear();
        voteCounts.clear();
        totalVotes = 0;

        // Example: counts 3, 5 and 2 give totalVotes 10 and voteCounts [3, 5, 2]; null entries add
        // nothing.
        for (HaloInfoEntity.VoteOptionEntity entity : optionEntities) {

            if (entity == null) continue;
            totalVotes += entity.voteCount;
            voteCounts.add(entity.voteCount);
        }

        // A second pass is needed because each item is given the final totalVotes.
        for (int i = 0; i < optionEntities.size(); i++) {

            HaloInfoEntity.VoteOptionEntity entity = optionEntities.get(i);
            if (entity == null) continue;
            VoteSubView item = new VoteSubView(getContext());
            item.setVoteText(entity.value);
            item.setVoteNum(entity.voteCount);
            // An option counts as checked only when isChecked is exactly 1.
            item.setVoteParams(voted, entity.isChecked == 1, totalVotes);
            item.setViewParams(minWidth, maxWidth, minHeight, maxHeight, barLength);
            // The tag is the index in optionEntities, and onClick casts it back to Integer.
            item.setTag(i);
            item.setOnClickListener(this);
            addVoteItem(item);
            addView(item);
        }

        // Margins are set after addView because addView supplies the LinearLayout params this cast
        // relies on; each item gets 5dp above and below.
        for (ItemStateListener listener : voteItems) {

            if (listener != null && listener instanceof VoteSubView) {

                VoteSubView item = (VoteSubView) listener;

                LinearLayout.LayoutParams params = (LayoutParams) item.getLayoutParams();
                int margin = DisplayUtils.dip2pix(getContext(), 5);
                params.setMargins(0, margin, 0, margin);
                item.setLayoutParams(params);
            }
        }
    }


    public void refreshCounts() {

        // Counts are matched to items by index, so a size mismatch aborts the whole refresh.
        if (voteItems.size() != voteCounts.size()) {
            return;
        }

        for (int i = 0; i < voteItems.size(); i++) {
            ItemStateListener listener = voteItems.get(i);
            if (listener != null && listener instanceof VoteSubView) {
                VoteSubView item = (VoteSubView) listener;
                item.setVoteNum(voteCounts.get(i));
                item.setTotalNum(totalVotes);
            }
        }
    }

    /**
     * Each item is told about the clicked view and the new state first. Only when the vote is
     * withdrawn are counts re-pushed, so any change the caller made to voteCounts or totalVotes
     * shows after a cancel.
     */
    public void updateVoteState(View view, boolean voted) {

        for (ItemStateListener listener : voteItems) {

            if (listener != null) {
                listener.onItemStateChanged(view, voted);
            }
        }
        this.voted = voted;
        if (!voted) {
            refreshCounts();
        }
    }

    public void setVoteListener(VoteListener listener) {

        this.voteListener = listener;
    }

    @Override
    public void onClick(View view) {

        if (voteListener != null) {
            // onOptionClick fires on every click, before onVote or onVoteCancel.
            voteListener.onOptionClick(view, (Integer) view.getTag());
        }

        // onClick does not change voted itself, so updateVoteState must be called to flip it.
        if (!voted) {

            if (voteListener != null) {
                voteListener.onVote(view, (Integer) view.getTag());
            }

        } else {

            if (voteListener != null) {
                voteListener.onVoteCancel(view, (Integer) view.getTag());
            }
        }

    }

    private void addVoteItem(ItemStateListener listener) {

        // Duplicates are detected with equals, so each item is notified only once per update.
        if (voteItems.contains(listener)) {
            return;
        }
        voteItems.add(listener);
    }

    /* 投票相关监听器 */
    public interface VoteListener {

        /**
         * Called when an option is clicked while voted is false.
         */
        void onVote(View view, int position);

        /**
         * Called when an option is clicked while voted is true.
         */
        void onVoteCancel(View view, int position);

        void onOptionClick(View view, int position);
    }
}
