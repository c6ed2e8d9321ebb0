/*
 * Binds one ThirdPartyAccount to a recommended-author row: selection icon, avatar, title, intro
 * and skin colors. Clicks on the check area, title and intro are registered through the base
 * class's bindClick, while a tap on the avatar opens the author's page.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.newhaokan.basic.bean.ThirdPartyAccount;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class RecommendAuthorDialogHolder extends BaseViewHolder {
    public View container;
    public View checkLayout;
    public ImageView checkImage;
    public AuthorImageView logoView;//header
    public TextView titleText;//title
    public TextView descText;//desc
    /**
     * Last bound account. The avatar listener reads this field at click time, so a recycled row
     * opens the author it currently shows.
     */
    public ThirdPartyAccount author;

    public RecommendAuthorDialogHolder(Context context, View root) {
        super(context, root);
        mRoot = root;
        container = mRoot.findViewById(R.id.rl_container);
        checkLayout = mRoot.findViewById(R.id.check_ll);
        checkImage = (ImageView) mRoot.findViewById(R.id.check_iv);
        logoView = (AuthorImageView) mRoot.findViewById(R.id.logo_layout);
        titleText = (TextView) mRoot.findViewById(R.id.author_title);
        descText = (TextView) mRoot.findViewById(R.id.author_desc);
        // Tags the root with this holder so code that has only the view can get back to it.
        mRoot.setTag(this);
    }

    @Override
    public void onBind(final Object o, final int position) {
        // A null or non-account item leaves the row showing whatever it had before.
        if (o != null && o instanceof ThirdPartyAccount) {
            author = (ThirdPartyAccount) o;
            // isSelect chooses between two check icons, one for selected and one for unselected.
            if (author.isSelect) {
                checkImage.setImageResource(R.drawable.image_121);
            } else {
                checkImage.setImageResource(R.drawable.image_268);
            }
            logoView.setImageData(author.logoUrl, author.authInfo);
            titleText.setText(author.title);
            descText.setText(author.intro);

            bindClick(R.id.check_ll);
            bindClick(R.id.author_title);
            bindClick(R.id.author_desc);
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUgcPage(author);
                }
            });
            // Reapplied on every bind so the background and text colors follow the current skin.
            applySkin();
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackground(mContext, container, R.drawable.bg_rect_corner_5_f3f3f3);
        SkinViewUtils.setTextColor2(mContext, titleText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, descText, R.color.color_tx4);
    }

    private void openUgcPage(ThirdPartyAccount vm) {
        // An author without a thirdId opens nothing; otherwise the page opens with the source tag
        // "follow".
        if (vm != null && !TextUtils.isEmpty(vm.thirdId)) {
            UgcActivity.startUgcActivity(mContext, vm.thirdId, "follow");
        }
    }
}
