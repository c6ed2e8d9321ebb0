/*
 * Binds a video entry of the city list to the city_item_video layout: a rounded cover, the
 * favorite count, the distance and a nickname cut to five characters. A tap that ClickUtil does
 * not report as a fast double click passes the entry's vid to CityListAdapter.loadVideo. Starting
 * playback is left to the adapter rather than done by navigation from this holder.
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

import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.zalretor.city.R;
import com.zalretor.city.network.entity.CityListResp;
import com.zalretor.city.ui.adapter.CityListAdapter;
import com.zalretor.libs.glide.ImageLoader2;

public class VideoViewHolder extends BaseViewHolder<CityListResp.CityListBean> {

    private Context context;
    private CityListAdapter adapter;

    private ImageView bgImage;
    private TextView numText;
    private TextView cityText;
    private TextView nameText;
    private RelativeLayout rootLayout;

    public VideoViewHolder(ViewGroup parent, Context context, CityListAdapter adapter) {
        super(parent, R.layout.city_item_video);

        this.context = context;
        this.adapter = adapter;

        bgImage = $(R.id.iv_bg_video);
        numText = $(R.id.tv_video_num);
        cityText = $(R.id.tv_city);
        nameText = $(R.id.tv_name);
        rootLayout = ($(R.id.rl_holder_root));
    }

    @Override
    public void setData(CityListResp.CityListBean data) {
        bindVideo(data);
    }

    public void bindVideo(CityListResp.CityListBean video) {
        if (NetworkUtils2.isContextValid(context)) {
            ImageLoader2.with(context).load(video.getCover()).placeholder(R.drawable.city_bg_placeholder).into(bgImage);
        }
        // On API 21 and later the cover is clipped to a 4dp rounded rect sized from the view at
        // outline time; older versions show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bgImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dp2px(view.getContext(), 4.0F));
                }
            });
            bgImage.setClipToOutline(true);
        }
        // The favorite count is shown as a bare number through String.valueOf, with no string
        // resource around it.
        numText.setText(String.valueOf(video.getFavorite_num()));
        cityText.setText(video.getStr_dist());
        String name = video.getNick_name();
        // Nicknames longer than five characters keep the first five plus "...", so an
        // eight-character nickname shows five characters and the dots. A null nickname shows as
        // empty text.
        if (name != null && name.length() > 5) {
            name = name.substring(0, 5) + "...";
        }
        nameText.setText(name==null?"":name);

        rootLayout.setOnClickListener(view -> playVideo(video, view));
    }

    private void playVideo(CityListResp.CityListBean video, View view) {
        // Taps that ClickUtil.isFastDoubleClick flags return without loading, so one quick double
        // tap does not ask the adapter to load the video twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        adapter.loadVideo(video.getVid());
    }
}
