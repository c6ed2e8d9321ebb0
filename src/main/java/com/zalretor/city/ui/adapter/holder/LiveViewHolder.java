/*
 * Binds a live stream entry of the city list to the city_item_live layout: a cover with rounded
 * corners, the audience count, the distance and a shortened host name. A tap opens the live room
 * through SchemeRouter using the entry's room id, then logs a stream_room_clk event with the
 * author, room and show ids.
 */
package com.zalretor.city.ui.adapter.holder;

import android.app.Activity;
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
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.city.R;
import com.zalretor.city.network.entity.CityListResp;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.utils.SchemeRouter;

import java.util.HashMap;
import java.util.Map;

public class LiveViewHolder extends BaseViewHolder<CityListResp.CityListBean> {

    private Context context;

    private ImageView bgImage;
    private TextView numText;
    private TextView cityText;
    private TextView nameText;
    private RelativeLayout rootLayout;


    public LiveViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.city_item_live);
        this.context = context;
        bgImage = $(R.id.iv_bg_live);
        numText = $(R.id.tv_live_num);
        cityText = $(R.id.tv_city);
        nameText = $(R.id.tv_name);
        rootLayout = ($(R.id.rl_holder_root));
    }

    @Override
    public void setData(CityListResp.CityListBean data) {
        bindLive(data);
    }

    public void bindLive(CityListResp.CityListBean live) {
        if (NetworkUtils2.isContextValid(context)) {
            ImageLoader2.with(context).load(live.getCover_img()).placeholder(R.drawable.city_bg_placeholder).into(bgImage);
        }
        // On API 21 and later the cover is clipped to a 4dp rounded rect sized from the view at
        // outline time; older versions keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bgImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dp2px(view.getContext(), 4.0F));
                }
            });
            bgImage.setClipToOutline(true);
        }
        // The audience count is formatted into the city_live_num string resource, whose argument
        // must match the type of getAudience_count().
        numText.setText(context.getString(R.string.city_live_num, live.getAudience_count()));
        cityText.setText(live.getStr_dist());
        String name = live.getName();
        // Names longer than five characters are cut to the first five plus "...", so a
        // seven-character name shows five characters and the dots. Names of five or fewer show
        // whole, and a null name shows as empty text.
        if (name != null && name.length() > 5) {
            name = name.substring(0, 5) + "...";
        }
        nameText.setText(name==null?"":name);
        rootLayout.setOnClickListener(view -> openLiveRoom(live, view));
    }

    private void openLiveRoom(CityListResp.CityListBean live, View view) {
        // The context is cast to Activity here, so this holder must be built with an Activity
        // context for a tap to work.
        SchemeRouter.openUrl((Activity) context, "uhuh://www.citylive.example/live/liveActivity?key_room_id=" + live.getRoom_id() + "&source=stream_city");
        Map<String, Object> params = new HashMap<>();
        // If the entry has no anchor, the uid lookup throws inside the try. The room and show ids
        // are then not added, and the event is still logged with whatever params were filled.
        try{
            params.put("author_id", live.getAnchor().getUid());
            params.put("room_id", live.getRoom_id());
            params.put("show_id", live.getShow_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLogger.getInstance().logEvent(context, "stream_room_clk", "town", params);
    }
}
