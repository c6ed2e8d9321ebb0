/*
 * Binds one followed-author row of a subscription list: the constructor looks up the row's views
 * once and tags the row with this holder, onBind fills those views from a SubscribeEntity.Item,
 * and applyTheme repaints skin colors at the end of both.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.widget.SubscribeButton;
import com.lorvidor.elvetor.R;

public class SubscribeMyListHolder extends BaseViewHolder {

    public TextView mTitle;
    public ConstraintLayout itemRoot;
    public AuthorAnimHeadView authorHead;
    public SubscribeButton followButton;
    public TextView desc;

    public SubscribeMyListHolder(Context context, View itemView) {
        super(context, itemView);
        this.itemRoot = (ConstraintLayout) itemView.findViewById(R.id.subscribe2_follow_list_item_root);
        this.mTitle = (TextView) itemView.findViewById(R.id.subscribe2_follow_list_item_title);
        this.desc = (TextView) itemView.findViewById(R.id.subscribe2_follow_list_item_desc);
        this.followButton = (SubscribeButton) itemView.findViewById(R.id.subscribe_button);
        this.authorHead = (AuthorAnimHeadView) itemView.findViewById(R.id.headView);
        // Storing the holder as the view's tag lets code that holds only the row view reach these
        // fields through getTag.
        itemView.setTag(this);
        applyTheme();
    }

    @Override
    public void onBind(Object data, int pos) {
        // Data of any other type is ignored, so the row keeps whatever it showed before.
        if (data instanceof SubscribeEntity.Item) {
            SubscribeEntity.Item entity = (SubscribeEntity.Item) data;
            // Either flag alone picks the live head; for example liveStatus 0 with labelType 1
            // still shows it, and only 0 and 0 fall through to the vip badge.
            if (entity.liveStatus == 1 || entity.labelType == 1) {
                authorHead.setLiveAuthor(entity.authorIcon, null, 1);
            } else {
                authorHead.setAuthorInfo(entity.authorIcon, entity.vip, null);
            }
            followButton.setChecked(entity.subscribed);
            mTitle.setText(entity.name);
            // A null or empty intro hides the description with GONE, so it takes no space in the
            // layout.
            if (!TextUtils.isEmpty(entity.intro)) {
                desc.setText(entity.intro);
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }
            bindClick(R.id.headView);
            bindClick(R.id.subscribe2_follow_navbar_follow_btn);
            // Theming again on each bind lets a reused row pick up the current skin colors.
            applyTheme();
        }
    }

    public void applyTheme() {
        SkinViewUtils.setBackgroundColor(mContext, itemRoot, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, mTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, desc, R.color.color_tx4);
    }
}
