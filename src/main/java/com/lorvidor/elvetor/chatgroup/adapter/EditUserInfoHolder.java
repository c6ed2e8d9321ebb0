/*
 * Renders one tag group of the user-info editing list: a title and a TagFlowLayout of
 * single-choice tags, four per row. bindData installs a fresh adapter and select listener on each
 * bind. Each selection change is written back into the bound EditUserInfoTag as tag strings and
 * then reported through OnTagSelectedListener, so the list can re-check whether every group has a
 * choice.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.EditUserInfoTag;
import com.lorvidor.elvetor.chatgroup.view.flowlayout.TagAdapter;
import com.lorvidor.elvetor.chatgroup.view.flowlayout.TagFlowLayout;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.chatgroup.view.FlowLayout;

import java.util.HashSet;
import java.util.Set;

public class EditUserInfoHolder extends RecyclerView.ViewHolder {

    private TagFlowLayout mFlTags;
    private TextView mTvTitle;


    public EditUserInfoHolder(View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tv_edit_user_info_tag_name);
        mFlTags = itemView.findViewById(R.id.fl_edit_user_info_tags);
    }

    public void bindData(final Context context, final EditUserInfoTag editUserInfoTag, final OnTagSelectedListener onTagSelectedListener) {
        // A null group, an empty title, or a null or empty tag list hides the whole row instead of
        // showing an empty flow layout.
        if (editUserInfoTag == null || TextUtils.isEmpty(editUserInfoTag.getTitle()) ||
                editUserInfoTag.getTags() == null || editUserInfoTag.getTags().isEmpty()) {
            mTvTitle.setVisibility(View.GONE);
            mFlTags.setVisibility(View.GONE);
            return;
        }
        mTvTitle.setVisibility(View.VISIBLE);
        mFlTags.setVisibility(View.VISIBLE);
        mTvTitle.setText(editUserInfoTag.getTitle());
        // Limits the flow layout to one chosen tag per group.
        mFlTags.setMaxSelectCount(1);
        mFlTags.setAdapter(new TagAdapter<String>(editUserInfoTag.getTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {

                TextView tvTag = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.item_chatgroup_input_tag,
                                mFlTags, false);
                // Four equal columns: on a 1080px screen at density 3, 70dp is 210px, so each tag
                // is (1080-210)/4 = 217px wide; four tags plus three 10dp gaps take the screen
                // width minus 40dp.
                tvTag.setWidth((DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 70)) / 4);
                tvTag.setHeight(DensityUtil.dp2px(context, 30));
                tvTag.setMaxEms(4);
                tvTag.setMaxLines(1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every tag except the first of each row (positions 0, 4, 8…) gets a 10dp gap to
                // its left.
                if (position % 4 != 0) {
                    layoutParams.leftMargin = DensityUtil.dp2px(context, 10);
                }

                // Positions 4 and up start from the second row, so they get a 5dp gap above.
                if (position > 3) {
                    layoutParams.topMargin = DensityUtil.dp2px(context, 5);
                }

                tvTag.setLayoutParams(layoutParams);
                // Shows at most four characters: "abcdef" becomes "abcd", and null or empty text
                // becomes "".
                tvTag.setText(TextUtils.isEmpty(s) ? "" : s.length() > 4 ? s.substring(0, 4) : s);
                return tvTag;
            }
        });

        mFlTags.getSelectedList();

        mFlTags.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Set<String> selectTags = new HashSet<>();
                for (Integer pos : selectPosSet) {
                    // Positions outside the tag list are skipped rather than indexed, and the
                    // result replaces the previous selection set.
                    if (pos >= 0 && pos < editUserInfoTag.getTags().size()) {
                        selectTags.add(editUserInfoTag.getTags().get(pos));
                    }
                }
                editUserInfoTag.setSelectTags(selectTags);
                onTagSelectedListener.onSelectedChanged();
            }
        });
    }
}
