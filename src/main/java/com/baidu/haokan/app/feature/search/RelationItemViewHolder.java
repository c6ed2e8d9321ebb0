/*
 * Shows one related-search suggestion as a list row. The constructor looks up the root, name and
 * tag views once. Each bind from the adapter casts the item to a relation entry, reapplies the
 * skinned background and text colours, and picks a tag badge: a tag equal to the localized new-tag
 * string gets the new background, any other non-empty tag gets the hot background, and an empty or
 * null tag hides the badge.
 */
package com.baidu.haokan.app.feature.search;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class RelationItemViewHolder extends BaseViewHolder {

    public ConstraintLayout rootView;
    public TextView nameView;
    public TextView tagView;

    @Override
    public void onBind(int position, Object data) {
        // The cast throws ClassCastException if the adapter hands this holder any other item type.
        bindEntity(position, (SearchRelationEntity.RelationItemEntity) data);
    }

    public RelationItemViewHolder(View view) {
        super(view);
        initView();
    }

    private void initView() {
        rootView = (ConstraintLayout) findView(R.id.search_relation_item_root_view);
        nameView = (TextView) findView(R.id.relation_display_name);
        tagView = (TextView) findView(R.id.relation_hot_tag);
    }

    public void bindEntity(int position, SearchRelationEntity.RelationItemEntity data) {
        SkinViewUtils.setBackground(rootView.getContext(), rootView, R.drawable.search_hot_query_tag_selector);
        nameView.setText(data.displayName);
        SkinViewUtils.setTextColor2(nameView.getContext(), nameView, R.color.color_tx2);
        // TextUtils.isEmpty treats null and an empty string alike, so both take the GONE branch,
        // which also removes the badge's space from the layout.
        if (!TextUtils.isEmpty(data.tag)) {
            SkinViewUtils.setTextColor2(tagView.getContext(), tagView, R.color.color_tx2);
            // The comparison uses the string resource for the current locale, so a tag only counts
            // as new if it matches that exact localized text.
            if (data.tag.equals(tagView.getContext().getString(R.string.search_new_tag))) {
                tagView.setText(data.tag);
                Drawable drawable =
                        tagView.getContext().getResources().getDrawable(R.drawable.search_like_new_bg);
                tagView.setBackground(drawable);
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setText(data.tag);
                Drawable drawable =
                        tagView.getContext().getResources().getDrawable(R.drawable.search_like_hot_bg);
                tagView.setBackground(drawable);
                tagView.setVisibility(View.VISIBLE);
            }
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

}
