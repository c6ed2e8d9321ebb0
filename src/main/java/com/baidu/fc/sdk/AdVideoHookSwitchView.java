/*
 * Hosts two AdVideoHookSingleView cards inflated from one layout and passes shared settings down
 * to both. Construction inflates the layout and gives both cards the same close callback.
 * setClickInfoProvider forwards one provider to both cards, and it has to be called before they
 * are bound so that their click values get created.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.baidu.fc.resource.R;

public class AdVideoHookSwitchView extends FrameLayout {

    public AdVideoHookSingleView viewOne;
    public AdVideoHookSingleView viewTwo;

    /**
     * A single instance is created with the view and shared by both cards.
     */
    public AdVideoHookSingleView.OnCloseAdCallback closeAdCallback =
            new AdVideoHookSingleView.OnCloseAdCallback() {

            };

    public IAdStatisticsListener statisticsListener;

    public AdVideoHookSwitchView(Context context) {
        this(context, null);
    }

    public AdVideoHookSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdVideoHookSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public void init(Context context) {
        // Inflates into this view before looking up the two cards, because findViewById only finds
        // them once the layout is attached.
        LayoutInflater.from(context).inflate(R.layout.ad_hook_switch_layout, this);
        viewOne = findViewById(R.id.ad_hook_view_one);
        viewTwo = findViewById(R.id.ad_hook_view_two);

        viewOne.setOnCloseAdCallback(closeAdCallback);
        viewTwo.setOnCloseAdCallback(closeAdCallback);
    }

    /**
     * The listener is stored only in this field; it is not passed on to the two cards.
     */
    public void setOnAdStatisticsListener(IAdStatisticsListener listener) {
        this.statisticsListener = listener;
    }

    public void setClickInfoProvider(AdViewHolder2.ClickInfoProvider clickInfoProvider) {
        viewOne.setClickInfoProvider(clickInfoProvider);
        viewTwo.setClickInfoProvider(clickInfoProvider);
    }
}
