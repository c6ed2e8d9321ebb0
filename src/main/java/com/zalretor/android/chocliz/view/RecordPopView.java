/*
 * Prompt bubble that initView sets up after inflation. Style 0 shows a title and content from
 * RecordPopViewHelper; other styles show a random entry of the activity content list, or fixed
 * text when that list is empty. The close button hides the bubble and posts a close log event.
 * Glide replaces the background with the configured image once it loads.
 */
package com.zalretor.android.chocliz.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.android.chocliz.log.RecordPopLog;

import java.util.List;
import java.util.Random;

public class RecordPopView extends FrameLayout {

    private View close;
    private TextView contentTv;
    private TextView titleTv;

    public RecordPopView(@NonNull Context context) {
        super(context);
    }

    public RecordPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after inflation, since it looks up child views. The title view is read only for
     * style 0.
     */
    public void initView(final int style) {
        close = findViewById(com.zalretor.city.R.id.close);
        close.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                setVisibility(GONE);
                String styleName = "normal";
                // Only style 1 logs as activity, while the content branch below treats every
                // nonzero style alike.
                if (style == 1) {
                    styleName = "activity";
                }
                EventBus2.getInstance().post(new RecordPopLog("audio_tip_close", styleName));
            }
        });
        if (style == 0) {
            titleTv = (TextView) findViewById(com.baidu.rm.R.id.title);
            titleTv.setText(RecordPopViewHelper.getTitle());
        }

        contentTv = findViewById(com.zalretor.city.R.id.content);
        if (style == 0) {
            contentTv.setText(RecordPopViewHelper.getContent());
        } else {
            List<String> liaotianContentList = RecordPopViewHelper.getActivityContentList();
            if (!ListUtil.isEmpty(liaotianContentList)) {
                Random random = new Random();
                // nextInt(size) yields 0 to size-1, and the list is known to be non-empty here.
                int index = random.nextInt(liaotianContentList.size());
                contentTv.setText(liaotianContentList.get(index));
            } else {
                contentTv.setText("我也来评论一句");
            }
        }
        // An empty click listener makes the bubble clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        Glide.with(getContext()).load(RecordPopViewHelper.getBgImg())
            .into(new SimpleTarget<Drawable>() {
                @Override public void onResourceReady(@NonNull Drawable resource,
                    @Nullable Transition<? super Drawable> transition) {
                    setBackground(resource);
                }
            });
    }
}
