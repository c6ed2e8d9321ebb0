/*
 * Linear layout manager whose vertical scrolling can be switched off through scrollEnabled.
 * Setting it to false stops vertical scrolling while layout continues as usual.
 */
package com.baidu.haokan.newhaokan.view.subscribe.uiutils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SubscribeAddressBookRecycleviewManager extends LinearLayoutManager {
    public boolean scrollEnabled = true;

    public SubscribeAddressBookRecycleviewManager(Context context) {
        super(context);
    }

    public SubscribeAddressBookRecycleviewManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so a horizontal list never scrolls vertically, even with the flag on.
        return this.scrollEnabled && super.canScrollVertically();
    }
}
