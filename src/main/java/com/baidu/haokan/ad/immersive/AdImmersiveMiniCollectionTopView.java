/*
 * Shows an ad's brand avatar and brand name at the top of an immersive mini-collection view, and
 * handles taps on them. The constructors inflate the layout into this view and cache its three
 * child views. bindModel must then be called with a model: it hides the whole view when the model
 * has no common info, otherwise shows either a logo image or a first-letter badge and attaches
 * click listeners. Each tap runs three AdEventReporter calls and then logs an Als click event
 * tagged with the tapped area.
 */
package com.baidu.haokan.ad.immersive;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvidor.elvetor.R;

public class AdImmersiveMiniCollectionTopView extends LinearLayout {
    public SimpleDraweeView headImage;
    public TextView brandInitialView;
    public TextView brandNameView;

    public AdImmersiveMiniCollectionTopView(Context context) {
        this(context, null);
    }

    public AdImmersiveMiniCollectionTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdImmersiveMiniCollectionTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search this view's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_immersive_mini_collection_top_view, this);
        headImage = view.findViewById(R.id.head_iv);
        brandInitialView = view.findViewById(R.id.ad_brand_tv_random);
        brandNameView = view.findViewById(R.id.brand_name_tv);
    }

    /**
     * The model must be non-null. A null common() hides the view instead of binding it.
     */
    public void bindModel(final AdImmersiveModel model) {
        AdCommonInfo info = model.common();
        if (info != null) {
            setVisibility(VISIBLE);
            if (TextUtils.isEmpty(info.brandUrl)) {
                // No logo: show the brand name's first letter instead
                bindInitialAvatar(info);
                headImage.setVisibility(GONE);
                brandInitialView.setVisibility(VISIBLE);
            } else {
                // CENTER_INSIDE fits the whole logo inside the view without enlarging it past its
                // own size.
                headImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                headImage.setImageURI(Uri.parse(info.brandUrl));
                headImage.setVisibility(VISIBLE);
                brandInitialView.setVisibility(GONE);
            }
            brandNameView.setText(info.brandName);
            // The listeners are set again on each bind, replacing earlier ones, so taps always
            // report the most recently bound model.
            headImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportAdClick(model, Als.Type.CLICK, Als.Area.AVATAR);
                }
            });
            brandInitialView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportAdClick(model, Als.Type.CLICK, Als.Area.AVATAR);
                }
            });
            brandNameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportAdClick(model, Als.Type.CLICK, Als.Area.USER_NAME);
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    private void bindInitialAvatar(AdCommonInfo info) {
        // Example: brandName "Acme" gives the badge text "A". An empty or null name leaves the
        // badge text and colour unchanged.
        if (!TextUtils.isEmpty(info.brandName) && !TextUtils.isEmpty(info.brandName.substring(0, 1))) {
            String initial = info.brandName.substring(0, 1);
            brandInitialView.setText(initial);
            ((GradientDrawable)brandInitialView.getBackground().mutate()).setColor(getContext().getResources().getColor(info.headImageRes));
        }
    }

    /**
     * The reporter calls run before the log is sent. The extra param is read from model.common()
     * when the tap happens, not when the view was bound.
     */
    private void reportAdClick(AdImmersiveModel model, Als.Type eventType, Als.Area area) {
        AdEventReporter reporter = new AdEventReporter(model);
        reporter.jumpPreferOperatorUrl(getContext());
        reporter.openCommonChargeUrl();
        reporter.sendClickMonitors();

        Als.sendClog(new Als.ClogEvent(eventType)
                .setPage(Als.Page.VIDEO_LIST)
                .setExtraParam(model.common().extraParam)
                .setArea(area));
    }
}
