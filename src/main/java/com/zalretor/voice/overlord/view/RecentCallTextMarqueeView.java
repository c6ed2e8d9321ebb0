/*
 * Marquee of recent-call entries: for each CardCycle.RecentCall the TextMarqueeView base requests,
 * it inflates a row, shows the entry's cycle string as text and loads its icon address into the
 * row's image.
 */
package com.zalretor.voice.overlord.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.voice.overlord.R;
import com.zalretor.voice.overlord.model.CardCycle;

public class RecentCallTextMarqueeView extends TextMarqueeView<CardCycle.RecentCall> {


    public RecentCallTextMarqueeView(Context context) {
        this(context, null);
    }


    public RecentCallTextMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createItemView(CardCycle.RecentCall cycle) {
        View v = LayoutInflater.from(getContext())
                .inflate(R.layout.text_marquee_recent_call, this, false);
        TextView textView = (TextView) v.findViewById(R.id.text);
        textView.setText(cycle.getCycleString());

        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        // The load is tied to this view, and the icon string is parsed to a Uri; the default
        // author avatar covers both loading and failure.
        ImageLoader2.with(this)
                .load(Uri.parse(cycle.getIcon()))
                .placeholder(R.drawable.v8_author_avatar_default)
                .error(R.drawable.v8_author_avatar_default)
                .into(icon);

        return v;
    }

}
