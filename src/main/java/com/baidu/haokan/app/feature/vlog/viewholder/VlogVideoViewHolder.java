/*
 * Binds one vlog feed entry into a list row. It sends one show log per item, builds a description
 * line with a bold black prefix before the title, and shows either a label badge or a text line.
 * It then loads a rounded cover and sets a click that follows the item's jump link or opens the
 * topic list. The item's statistics object is shared state: bindData marks it as logged so
 * rebinding the same item does not log again, and the click handler reuses it for the click log.
 */
package com.baidu.haokan.app.feature.vlog.viewholder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.BaseApplication;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.app.feature.topic.TopicListActivity;
import com.lorvidor.elvetor.R;

/**
 * Holds the row's views, looked up once in the constructor so each bind only sets content.
 */
public class VlogVideoViewHolder extends RecyclerView.ViewHolder {

    public TextView durationText;
    public ImageView coverImage;
    public ViewGroup shootContainer;
    public TextView shootText;
    public TextView descText;

    public VlogVideoViewHolder(View rootView) {
        super(rootView);
        durationText = rootView.findViewById(R.id.duration_tv);
        coverImage = rootView.findViewById(R.id.cover_iv);
        shootText = rootView.findViewById(R.id.tv_shoot_text);
        shootContainer = rootView.findViewById(R.id.ll_shoot_container);
        descText = rootView.findViewById(R.id.tv_desc);
    }

    /**
     * topicName is captured by the click listener and used only when the item has no jump link; a
     * null item returns at once and leaves the row showing whatever it held before.
     */
    public void bindData(final VlogItem item, int position, final String topicName) {
        if (item == null) {
            return;
        }

        // The logShowed flag stops repeat show logs when a recycled row binds the same item again;
        // index and postindex are 1-based, so position 0 is stored as 1.
        if (!item.statistics.logShowed) {
            item.statistics.postindex = item.statistics.index = position + 1;
            item.statistics.logShowed = true;
            KPILog.sendShowLog(item.statistics);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(item.desc)) {
            // The " | " separator falls inside the styled range, so it shares the prefix's color,
            // size and bold weight, while the title appended after it stays unstyled.
            String descStr = item.desc + " | ";
            int textColor = BaseApplication.get().getResources().getColor(com.baidu.spswitch.R.color.black);
            int textSize = BaseApplication.get().getResources().getDimensionPixelOffset(R.dimen.dimens_14dp);

            SpannableStringBuilder ssb1 = new SpannableStringBuilder();
            ssb1.append(descStr);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
            // Each span covers [0, descStr.length()) with exclusive bounds, so text appended later
            // (the title) does not take them on; for desc "Trip" the prefix "Trip | " has length 7
            // and spans 0..7.
            ssb1.setSpan(foregroundColorSpan, 0, descStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize);
            ssb1.setSpan(absoluteSizeSpan, 0, descStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ssb1.setSpan(styleSpan, 0, descStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            ssb.append(ssb1).append(item.title);
        } else {
            ssb.append(item.title);
        }
        descText.setText(ssb);

        // Only one of the two slots shows. A non-empty label shows the badge and removes the text
        // line (GONE). Otherwise the badge is removed and the text line shows shareUrl, or stays
        // INVISIBLE, keeping its space, when shareUrl is empty.
        if (TextUtils.isEmpty(item.label)) {
            shootContainer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.shareUrl)) {
                durationText.setVisibility(View.INVISIBLE);
            } else {
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(item.shareUrl);
            }
        } else {
            durationText.setVisibility(View.GONE);
            shootContainer.setVisibility(View.VISIBLE);
            shootText.setText(item.label);
        }

        //加载封面
        SkinViewUtils.setBackground(coverImage.getContext(), coverImage, R.drawable.bg_rect_corner_5_f7f7f7);
        // The loader takes the corner radius in pixels, so 5dp is converted for the current screen
        // density.
        ImageLoaderUtil.displayRoundImage(coverImage.getContext(), item.cover, coverImage, DensityUtils.dip2px(coverImage.getContext(), 5));
        // A new listener replaces the old one on every bind, so a recycled row always acts on the
        // item it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KPILog.sendClickLog(item.statistics);
                if (!TextUtils.isEmpty(item.jumpUrl)) {
                    new SchemeBuilder(item.jumpUrl).handle(v.getContext());
                } else {
                    TopicListActivity.start(v.getContext(), topicName, item.type, item.nid, "vlgo_recognition", "", "vlog_index");
                }
            }
        });
        if (descText != null) {
            // The ForegroundColorSpan on the prefix overrides the view's text color for its range,
            // so this skin color shows only on the title part.
            SkinViewUtils.setTextColor2(descText.getContext(), descText, R.color.color_tx2);
        }
    }

}
