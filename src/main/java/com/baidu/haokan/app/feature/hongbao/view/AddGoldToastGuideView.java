/*
 * Inflates the gold toast guide layout into itself and exposes its text view for callers to fill.
 */
package com.baidu.haokan.app.feature.hongbao.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class AddGoldToastGuideView extends FrameLayout {
    public TextView goldToastText;

    public AddGoldToastGuideView(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.feed_add_gold_toast_guide_view, this);
        goldToastText = (TextView) findViewById(R.id.add_gold_toast);
        // Starts GONE, so it takes no layout space until made visible.
        setVisibility(GONE);
    }

}
