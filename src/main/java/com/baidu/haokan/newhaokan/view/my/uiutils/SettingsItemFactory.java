/*
 * Builds settings row views from MyLiveTab entries: createItemView inflates and fills one row,
 * createDivider makes a spacer, and applyTheme colors a row through SkinViewUtils. Rows with a
 * scheme get a CollectionPopupExitListener, which reports clicks to the one static
 * SchemeClickListener stored here.
 */
package com.baidu.haokan.newhaokan.view.my.uiutils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.mylive.entity.MyLiveEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.lorvidor.elvetor.R;

public class SettingsItemFactory {

    public interface SchemeClickListener {
        void onSchemeSelected(String scheme);
    }

    /**
     * One listener is shared by every row; setListener replaces the previous one, and null turns
     * the callback off.
     */
    public static SchemeClickListener listener;

    public static SchemeClickListener getListener() {
        return listener;
    }

    public static void setListener(SchemeClickListener listener) {
        SettingsItemFactory.listener = listener;
    }

    public static View createItemView(final Context context, final MyLiveEntity.MyLiveTab tab) {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent drops the layout's root params, which is why params are set
        // on the result.
        View itemView = LayoutInflater.from(context).inflate(R.layout.settings_item, null);
        itemView.setLayoutParams(params);

        TextView titleTv = itemView.findViewById(R.id.title_tv);
        TextView describeTv = itemView.findViewById(R.id.describe_tv);
        ImageView picIv = itemView.findViewById(R.id.pic_iv);
        ImageView arrowIv = itemView.findViewById(R.id.arrow_iv);

        // An empty title or description leaves the layout's own text in place.
        if (!TextUtils.isEmpty(tab.title)) {
            titleTv.setText(tab.title);
        }
        if (!TextUtils.isEmpty(tab.desc)) {
            describeTv.setText(tab.desc);
        }

        // Only rows with a scheme show the arrow and react to clicks; the picture is hidden either
        // way.
        if (!TextUtils.isEmpty(tab.scheme)) {
            arrowIv.setVisibility(View.VISIBLE);
            picIv.setVisibility(View.GONE);
            itemView.setOnClickListener(new CollectionPopupExitListener(tab, context));
        } else {
            picIv.setVisibility(View.GONE);
            arrowIv.setVisibility(View.GONE);
        }

        applyTheme(context, itemView);
        return itemView;
    }

    public static View createDivider(Context context) {
        View v = new View(context);
        // -1 is MATCH_PARENT; the height is 24 pixels, not dp.
        v.setLayoutParams(new LinearLayout.LayoutParams(-1, 24));
        return v;
    }

    /**
     * Views are found by the settings_item ids, so this works on any row from createItemView.
     */
    public static void applyTheme(Context context, View itemView) {
        SkinViewUtils.setBackgroundColor(context, itemView, R.color.color_bg1);

        SkinViewUtils.setTextColor2(context, itemView.findViewById(R.id.title_tv), R.color.color_tx2);
        SkinViewUtils.setTextColor2(context, itemView.findViewById(R.id.describe_tv), R.color.color_tx4);
        SkinViewUtils.setImageDrawable2(context, itemView.findViewById(R.id.arrow_iv), R.drawable.image_71);
    }

}
