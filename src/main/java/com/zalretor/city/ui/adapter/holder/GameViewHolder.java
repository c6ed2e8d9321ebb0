/*
 * Binds one game entry of the city list to the city_item_game layout. The constructor looks up the
 * cover image, distance text and root layout once, and each setData call forwards to bindCity.
 * bindCity loads the cover, rounds the image corners, shows the distance and sets a tap that
 * routes to the campaign screen with the entry's url.
 */
package com.zalretor.city.ui.adapter.holder;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.zalretor.city.R;
import com.zalretor.city.network.entity.CityListResp;
import com.zalretor.libs.glide.ImageLoader2;

public class GameViewHolder extends BaseViewHolder<CityListResp.CityListBean> {

    private Context context;

    private ImageView bgImage;
    private TextView cityText;
    private RelativeLayout rootLayout;


    public GameViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.city_item_game);
        this.context = context;
        bgImage = $(R.id.iv_bg_game);
        cityText = $(R.id.tv_city);
        rootLayout = ($(R.id.rl_holder_root));
    }

    @Override
    public void setData(CityListResp.CityListBean data) {
        bindCity(data);
    }

    public void bindCity(CityListResp.CityListBean city) {
        // If the context fails NetworkUtils2.isContextValid, no cover load is started, but the
        // outline, text and click listener below are still set.
        if (NetworkUtils2.isContextValid(context)){
            ImageLoader2.with(context).load(city.getCover()).placeholder(R.drawable.city_bg_placeholder).into(bgImage);
        }
        // Outline clipping exists from API 21 on, so older versions keep square corners. The
        // provider reads the view's size each time the outline is built, so the 4dp rounded rect
        // fits whatever size the layout gives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bgImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dp2px(view.getContext(), 4.0F));
                }
            });
            bgImage.setClipToOutline(true);
        }
        cityText.setText(city.getStr_dist());
        // The listener is replaced on every bind, so a recycled row opens the url of the entry it
        // now shows rather than an earlier one.
        rootLayout.setOnClickListener(view -> openCampaign(city, view));
    }

    private static void openCampaign(CityListResp.CityListBean city, View view) {
        ARouter.getInstance()
                .build("/act/campaign")
                .withString("url", city.getUrl())
                .navigation();
    }
}
