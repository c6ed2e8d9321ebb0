/*
 * Renders the creative-center card of the personal center: a title bar with an optional "see all"
 * link and a row of icon entries built from a PersonalCenterSection. bindData unwraps the item
 * payload, bindItems rebuilds the entries and wires their clicks, and applySkin then recolours the
 * fixed views and each entry's text. A section with no entries collapses the card's line, entries
 * and title bar. Each entry click either opens login or follows its scheme and logs the tap.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.newhaokan.basic.bean.SettingCardEntry;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterItem;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterSection;
import com.baidu.haokan.newhaokan.view.personalcenter.view.CreativeCenterItemView;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

/**
 * 个人中心 - 创作中心相关样式
 */
public class CreativeCenterViewHolder extends PersonalCenterViewHolder {
    
    public LinearLayout parentView;
    
    public LinearLayout contentLayout;
    
    public TextView moreView;

    public View topLine;

    public RelativeLayout contentView;

    public TextView titleView;

    public MyImageView arrowImage;

    public View titleContainer;

    public CreativeCenterViewHolder(View itemView, BaseViewHolder.OnItemClickListener clickListener) {
        super(itemView, clickListener);
        
        init();
    }
    
    private void init() {
        initViews();
        prepareLayout();
    }
    
    private void initViews() {
        parentView = (LinearLayout) findView(R.id.creative_view_parent);
        contentLayout = (LinearLayout) findView(R.id.creative_layout);
        topLine = findView(R.id.creative_top_line);
        contentView = (RelativeLayout) findView(R.id.creative_content_view);
        titleContainer = findView(R.id.title_container);
        titleView = (TextView) findView(R.id.tx_title);
        moreView = (TextView) findView(R.id.tx_more);
        arrowImage = (MyImageView) findView(R.id.img_arrow);
    }
    
    @Override
    public void bindData(int position, PersonalCenterItem object) {
        super.bindData(position, object);

        // A null list is routed to bindItems(null); bindItems repeats the empty check, so an empty
        // list also hides the card.
        if(object != null && object.obj instanceof PersonalCenterSection) {
            if (((PersonalCenterSection)object.obj).items != null) {
                bindItems((PersonalCenterSection)object.obj);
            } else {
                bindItems(null);
            }
        } else {
            bindItems(null);
        }

        applySkin();
    }

    public void bindItems(final PersonalCenterSection data) {
        // Clearing the entries and hiding the line, entries and title bar together keeps a
        // recycled holder from showing a previous section.
        if (data == null || data.items == null || data.items.size() == 0) {
            contentLayout.removeAllViews();
            topLine.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            titleContainer.setVisibility(View.GONE);
            return;
        }
        topLine.setVisibility(View.VISIBLE);
        contentLayout.removeAllViews();
        contentLayout.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.VISIBLE);

        // Every entry shares this params object, so each gets the same weight of 1 in
        // contentLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        for(int i = 0;i< data.items.size(); i++) {
            final SettingCardEntry entry = data.items.get(i);

            CreativeCenterItemView itemView = new CreativeCenterItemView(mContext);
            if (!TextUtils.isEmpty(entry.mainTitle)) {
                itemView.setText(entry.mainTitle);
            }

            // The icon follows the skin mode at bind time; when the URL for that mode is empty,
            // setIcon is not called for the entry.
            if (SkinManager.getInstance().isNightMode()) {
                if (!TextUtils.isEmpty(entry.darkIcon)) {
                    itemView.setIcon(entry.darkIcon);
                }
            } else {
                if (!TextUtils.isEmpty(entry.icon)) {
                    itemView.setIcon(entry.icon);
                }
            }

            itemView.setLayoutParams(params);
            // The scheme is copied into a final local so the listener uses the value read at bind
            // time.
            final String scheme = entry.scheme;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ImageUtils2.isFastDoubleClick()) {
                        return;
                    }
                    if(entry == null) {
                        return;
                    }
                    // Logged-out users on needLogin == 1 entries go to login with the title and
                    // log name; the click log is sent only after a scheme is followed, so login
                    // redirects and entries without a scheme are not logged.
                    if (entry.needLogin == 1 && !UserEntity.get().isLogin()) {
                        LoginManager.openMainLogin(mContext, "my", "", entry.mainTitle, entry.logName);
                    } else {
                        if (TextUtils.isEmpty(scheme))
                            return;
                        new SchemeBuilder(scheme).setAnim(R.anim.activity_open_enter, 0).handle(mContext);

                        KPILog.sendClickLog(entry.logName, entry.mainTitle, "my", null);
                    }
                }
            });

            contentLayout.addView(itemView);
        }

        // When the section is valid, its header title becomes the "more" label with an arrow, and
        // a display log is sent on every such bind; otherwise both views are hidden.
        if (data.isValid()) {
            moreView.setText(data.header.title);
            moreView.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            KPILog.sendDisplayLog("crt_see_all", "my", "", null);
        } else{
            moreView.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and rechecks validity at click time, so tapping
        // the title bar of an invalid section does nothing.
        titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null && data.isValid()) {
                    new SchemeBuilder(data.header.schemeUrl).handle(mContext);
                    KPILog.sendClickLog("crt_see_all", "", "my", null);
                }
            }
        });
    }

    /**
     * Must run after bindItems: it walks the entries currently in contentLayout and calls
     * applyTextSkin on each, so entries added later would miss the text skin.
     */
    private void applySkin() {

        SkinViewUtils.setGradientColor(mContext, contentView, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, topLine, R.color.color_bg38);
        SkinViewUtils.setTextColor2(mContext, titleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, moreView, R.color.color_tx3);
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            if (contentLayout.getChildAt(i) != null && contentLayout.getChildAt(i) instanceof CreativeCenterItemView) {
                ((CreativeCenterItemView)contentLayout.getChildAt(i)).applyTextSkin();
            }
        }
    }

    private void prepareLayout() {

    }
}
