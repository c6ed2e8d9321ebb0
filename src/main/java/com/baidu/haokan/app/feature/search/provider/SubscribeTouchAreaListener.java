/*
 * On each layout change of the subscribe layout, installs a TouchDelegate on the card's root view,
 * so taps a little outside the subscribe area still reach it.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.baidu.rm.utils.DisplayUtils;

public class SubscribeTouchAreaListener implements View.OnLayoutChangeListener {
    public final SearchBjhAuthorProvider.AuthorViewHolder holder;
    public final View anchor;

    public SubscribeTouchAreaListener(SearchBjhAuthorProvider.AuthorViewHolder holder, View anchor) {
        this.holder = holder;
        this.anchor = anchor;
    }

    // Enlarges the touch area of the subscribe layout.
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The rect is the subscribe layout's new bounds grown by 15 dip left and right and 50 dip
        // up and down. Each call replaces the root view's previous delegate, and every dip
        // conversion uses the same holder context.
        this.anchor.setTouchDelegate(new TouchDelegate(new Rect(left - DisplayUtils.dip2pix(SearchBjhAuthorProvider.AuthorViewHolder.getItemContext(this.holder), 15), top - DisplayUtils.dip2pix(SearchBjhAuthorProvider.AuthorViewHolder.getTouchContext(this.holder), 50), right + DisplayUtils.dip2pix(SearchBjhAuthorProvider.AuthorViewHolder.getDisplayContext(this.holder), 15), bottom + DisplayUtils.dip2pix(SearchBjhAuthorProvider.AuthorViewHolder.getLayoutContext(this.holder), 50)), this.holder.mSubscribeLayout));
    }
}
