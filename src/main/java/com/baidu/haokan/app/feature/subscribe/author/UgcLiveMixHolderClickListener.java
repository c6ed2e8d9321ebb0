package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;

/**
 * Forwards every click to a static UgcLiveMixHolder method, passing the captured holder and the
 * clicked view.
 */
public final class UgcLiveMixHolderClickListener implements View.OnClickListener {
    public final UgcLiveMixHolder holder;

    public UgcLiveMixHolderClickListener(UgcLiveMixHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        UgcLiveMixHolder._lambda$UUfvbYTXtmjsr6xMYMpUmlnTaXQ(holder, view);
    }
}
