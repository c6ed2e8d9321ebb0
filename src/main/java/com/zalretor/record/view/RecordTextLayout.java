/*
 * Shows a press-to-record hint made of a label, an icon and a progress bar. Text and icon come
 * from a RecordHint: a remote icon URL is loaded with ImageLoader2, and otherwise a bundled mic
 * icon is chosen by the style flags. showVoiceHint switches to a fixed white "按住说话" look and sets
 * locked. After that, refreshHint returns immediately, so later setHint calls store data without
 * showing it.
 */
package com.zalretor.record.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.record.R;
import com.zalretor.record.model.RecordHint;

public class RecordTextLayout extends LinearLayout {


    private final String defaultHint = "按住 评论";
    boolean feedStyle = false;
    boolean springStyle = false;
    public TextView statusText;
    public ImageView iconView;
    public ProgressBar progressBar;
    RecordHint hintData = new RecordHint(defaultHint);
    boolean locked;

    public RecordTextLayout(Context context) {
        this(context, null);
    }

    public RecordTextLayout(Context context, AttributeSet set) {
        super(context, set);

        View view = LayoutInflater.from(context).inflate(R.layout.record_view_text_layout, this);

        statusText = view.findViewById(R.id.tv_audio_status_normal);
        iconView = view.findViewById(R.id.v_earphone_icon_normal);
        progressBar = view.findViewById(R.id.pb_dialog_progress_normal);
    }


    /**
     * iconStatus and progressStatus are View visibility constants such as VISIBLE or GONE.
     */
    public void showStatus(String status, int iconStatus, int progressStatus) {
        statusText.setText(status);
        iconView.setVisibility(iconStatus);
        progressBar.setVisibility(progressStatus);
    }

    /**
     * hint must be non-null, because refreshHint reads its fields.
     */
    public void setHint(RecordHint hint) {
        hintData = hint;
        refreshHint();
    }

    public void setFeedStyle() {
        statusText.setTextColor(this.getContext().getResources().getColor(R.color.record_feed_voice_color));
        feedStyle = true;
        // The icon is set only when no URL is present, so a remote icon is not replaced.
        if (TextUtils.isEmpty(hintData.iconUrl)) {
            iconView.setImageResource(R.drawable.record_icon_control_mic_orange_feed);
        }
    }

    public void setSpringStyle(boolean springStyle) {
        // This does not refresh anything; it takes effect on the next refreshHint, and feedStyle
        // takes precedence over it.
        this.springStyle = springStyle;
    }

    public void refreshHint() {
        if (locked) {
            return;
        }

        // Default icon precedence: feed style first, then spring style, then the plain orange mic.
        if (TextUtils.isEmpty(hintData.iconUrl)) {
            if (feedStyle) {
                iconView.setImageResource(R.drawable.record_icon_control_mic_orange_feed);
            } else if (springStyle) {
                iconView.setImageResource(R.drawable.cvoice_icon_control_mic_red);
            } else {
                iconView.setImageResource(R.drawable.record_icon_control_mic_orange);
            }
        } else {
            ImageLoader2.with(getContext()).load(hintData.iconUrl).into(iconView);
        }

        if (TextUtils.isEmpty(hintData.text)) {
            statusText.setText(defaultHint);
        } else {
            statusText.setText(hintData.text);
        }

        // Restores the icon and hides the progress bar after showStatus may have changed them.
        iconView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void showVoiceHint() {
        locked = true;

        // Replaces the icon's layout params with wrap_content and a 1 dp right margin; refreshHint
        // never restores the old ones.
        LinearLayout.LayoutParams layoutParams = new LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT),
                (ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 1f);
        iconView.setLayoutParams(layoutParams);
        iconView.setImageResource(R.drawable.record_icon_mic_white);
        statusText.setText("按住说话");
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        statusText.setTextColor(Color.parseColor("#FFFFFF"));
    }
}
