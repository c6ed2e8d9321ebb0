/*
 * Base for dynamic feed item holders: it keeps an optional VideoSelectListener and sends three
 * click sources (view clicks, foldable text toggles and text area taps) through a fast double
 * click guard into one handleClick hook, which subclasses override. Links inside the text open
 * UgcActivity with the "dynamic" source.
 */
package com.baidu.haokan.newhaokan.view.my.holder;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.my.diskclean.VideoSelectListener;
import com.baidu.haokan.widget.FoldableTextView;

public abstract class CenterDynamicBaseItemHolder extends BaseViewHolder<FeedEntity> implements View.OnClickListener, FoldableTextView.TextClickListener {
    public VideoSelectListener listener;

    public CenterDynamicBaseItemHolder(Context context, View view) {
        super(context, view);
    }

    public VideoSelectListener getListener() {
        return listener;
    }

    public void setListener(VideoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUrlClick(String url) {
        UgcActivity.startUgcActivity(mContext, url, "dynamic");
    }

    @Override
    public void onToggleClick(View view) {
        // A tap that arrives too soon after the previous one is dropped, so one gesture cannot run
        // handleClick twice.
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        handleClick(view);
    }

    @Override
    public void onTextAreaClick(View view) {
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        handleClick(view);
    }

    @Override
    public void onClick(View view) {
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        handleClick(view);
    }

    /**
     * The base body is empty, so click sources do nothing until a subclass overrides this.
     */
    public void handleClick(View view) {
    }
}
