/*
 * Renders one author row of the discover screen's right-hand list from an AuthorInfo2: an avatar
 * with its vip flag, a name, an optional intro line, and a subscribe button whose checked state
 * follows the followed flag. The holder stores itself as the root view's tag.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.newhaokan.basic.bean.AuthorInfo2;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.widget.SubscribeButton;
import com.lorvidor.elvetor.R;

public class SubscribeDiscoverRightHolder extends BaseViewHolder {

    public AuthorImageView authorIcon;
    public TextView titleText;
    public TextView contentText;
    public SubscribeButton subscribeButton;

    public AuthorInfo2 item;

    public SubscribeDiscoverRightHolder(Context ctx, View root) {
        super(ctx, root);

        //填充View视图
        mRoot = root;
        authorIcon = (AuthorImageView) mRoot.findViewById(R.id.discover_right_author_icon);
        titleText = (TextView) mRoot.findViewById(R.id.discover_right_author_title);
        contentText = (TextView) mRoot.findViewById(R.id.discover_right_author_content);
        subscribeButton = (SubscribeButton) mRoot.findViewById(R.id.subscribe_button);
        mRoot.setTag(this);

    }

    @Override
    public void onBind(Object data, int position) {

        // Null or non-AuthorInfo2 data returns early and leaves the views unchanged.
        if (data == null || !(data instanceof AuthorInfo2))
            return;

        item = (AuthorInfo2) data;
        authorIcon.setImageData(item.authorIcon, this.item.vip);
        titleText.setText(item.name);
        SkinViewUtils.setTextColor2(mContext,titleText,R.color.color_tx2);

        // A null or empty intro hides the intro line. Otherwise it is shown, filled and colored
        // tx4, so a reused row cannot keep a stale intro.
        if (TextUtils.isEmpty(item.intro)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(item.intro);
            SkinViewUtils.setTextColor2(mContext,contentText,R.color.color_tx4);
        }

        // The checked state comes from isFlagSet(followed). The subscribe_layout id is then handed
        // to the base class's bindClick on every bind.
        subscribeButton.setChecked(item.isFlagSet(item.followed));  //是否已经订阅
        bindClick(R.id.subscribe_layout);
    }

}
