/*
 * Binds one TabEntity to a rounded card showing an icon, a title and a subtitle, and turns taps on
 * the card into logging plus navigation. bindItem stores the entity in tabEntity, and onClick
 * later reads that same field. A click runs a fixed sequence: optional promotion log, login gate,
 * click log, payment-route check, and finally generic scheme dispatch. Colors come from strings in
 * the entity and are parsed with Color.parseColor.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.service;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.entity.TabEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UrlUtils;
import com.sdk.R;

public class PersonalServiceFunsItemViewHolder extends BaseViewHolder {

    public Context context;
    public ImageView icon;
    public View rootView;
    public TextView titleView, subTitleView;

    public View containerView;
    public TabEntity tabEntity;

    /**
     * Views are looked up once here and reused across every rebind of this holder.
     */
    public PersonalServiceFunsItemViewHolder(View view) {
        super(view);
        rootView = view;
        context = rootView.getContext();
        icon = rootView.findViewById(R.id.icon);
        titleView = rootView.findViewById(R.id.title);
        subTitleView = rootView.findViewById(com.lorvidor.elvetor.R.id.sub_title);
        containerView = rootView.findViewById(com.lorvidor.elvetor.R.id.rl_container);
    }

    @Override
    public void onBind(int position, Object data) {
        // data is cast without a check. Anything other than a TabEntity throws ClassCastException.
        bindItem(position, (TabEntity) data);
    }

    public void bindItem(int position, TabEntity tabEntity) {
        this.tabEntity = tabEntity;
        // The background is rebuilt on every bind. Without a color it falls back to transparent
        // rather than keeping the previous card's color. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(tabEntity.backgroudColor)){
            containerView.setBackground(createRoundBackground(Color.parseColor(tabEntity.backgroudColor)));
        } else {
            containerView.setBackground(createRoundBackground(context.getResources().getColor(android.R.color.transparent)));
        }

        // Text colors are set only when given. Otherwise the TextView keeps whatever color it
        // already had, including one from an earlier bind of this recycled holder.
        if (!TextUtils.isEmpty(tabEntity.titleColor)) {
            titleView.setTextColor(Color.parseColor(tabEntity.titleColor));
        }

        if (!TextUtils.isEmpty(tabEntity.summaryColor)){
            subTitleView.setTextColor(Color.parseColor(tabEntity.summaryColor));
        }

        titleView.setText(tabEntity.title);
        subTitleView.setText(tabEntity.summary);
        ImageLoaderUtil.displayImageWithoutHolder(context, tabEntity.icon, icon);

        // Only the container reacts to taps. onClick checks v against containerView before doing
        // anything.
        containerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == containerView) {
            if(tabEntity == null) return;
            // The "to_be_hot" log is sent before the login check, so it is recorded even when the
            // user is about to be sent to login instead.
            if(!TextUtils.isEmpty(tabEntity.logValue) && tabEntity.logValue.equals("to_be_hot")){
                KPILog.sendMyPayPromotionLog(UserEntity.get().isLogin(), tabEntity.logValue, UrlUtils.encodeUrl(tabEntity.title));
            }
            // Example: isNeedLogin 1 with a logged-out user opens the login screen and returns. No
            // click log is sent and nothing is navigated to.
            if(tabEntity.isNeedLogin == 1 && !UserEntity.get().isLogin()){
                LoginManager.openMainLogin(Application.get());
                return;
            }

            // This is the mirror condition of the promotion branch. Each non-empty logValue
            // produces exactly one of the two log kinds.
            if(!TextUtils.isEmpty(tabEntity.logValue) && !tabEntity.logValue.equals("to_be_hot")){
                KPILog.sendClickLog(tabEntity.logValue, UrlUtils.encodeUrl(tabEntity.title), "my", "");
            }

            // A true result means the order-list page was already opened, so generic scheme
            // handling is skipped.
            if(handlePaymentScheme(tabEntity.scheme)){
                return;
            }

            new SchemeBuilder(tabEntity.scheme).setAnim(com.lorvidor.elvetor.R.anim.activity_open_enter, 0).handle(context);
        }
    }

    /**
     * Returns true only when the scheme's url_key query parameter begins with the fixed order-list
     * prefix. In that case it opens that URL in PaymentCustomWebViewActivity. An empty scheme, a
     * missing parameter or any other URL returns false.
     */
    private boolean handlePaymentScheme(String scheme) {
        if(TextUtils.isEmpty(scheme)){
            return false;
        }

        Uri uri = Uri.parse(scheme);
        String urlKey = uri.getQueryParameter("url_key");
        if(!TextUtils.isEmpty(urlKey) && urlKey.startsWith("https://sv.example/haokan/fanseconomyroute?type=order_list")){
            PaymentCustomWebViewActivity.start(context, urlKey);
            return true;
        }

        return false;
    }
    /**
     * Builds a fill with all four corners rounded by 8 converted with dip2pix. The array holds an
     * x and y radius for each corner, eight values in all. A 1-pixel stroke in the same color
     * keeps the edge indistinguishable from the fill.
     */
    public GradientDrawable createRoundBackground(int color) {
        int radius = DisplayUtils.dip2pix(context, 8);
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(1, color);
        return gradientDrawable;
    }
}
