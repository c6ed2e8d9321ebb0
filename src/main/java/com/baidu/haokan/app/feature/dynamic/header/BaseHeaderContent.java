/*
 * Funnels every click source of a header content block into the single handleContentClick hook,
 * which does nothing unless a subclass overrides it. Those sources are a plain view click, the
 * foldable text's toggle tap and its text-area tap. URL taps open UgcActivity through mContext,
 * which DynamicDetailHeader.setHeaderContent assigns.
 */
package com.baidu.haokan.app.feature.dynamic.header;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.widget.FoldableTextView;

public abstract class BaseHeaderContent implements View.OnClickListener, DynamicHeaderView, FoldableTextView.TextClickListener {

    public Context mContext;

    @Override
    public void onToggleClick(View view) {
        handleContentClick(view);
    }

    @Override
    public void onTextAreaClick(View view) {
        handleContentClick(view);
    }

    @Override
    public void onClick(View view) {
        handleContentClick(view);
    }

    @Override
    public void onUrlClick(String url) {
        // mContext is null until the content is attached through setHeaderContent.
        UgcActivity.startUgcActivity(mContext, url, "dynamic");
    }

    // Subclasses override this to react to clicks on the header content.
    public void handleContentClick(View view) {

    }
}
