/*
 * A TabItemView variant that uses a separate layout with a badge count text view. The parent
 * constructors call init, which dispatches to this override after mContext is set, so the parent's
 * layout is never inflated and this layout's icon, text and badge views are bound instead.
 */
package com.baidu.haokan.app.view.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class TabMainItemView extends TabItemView {

    public TabMainItemView(Context context) {
        super(context);
    }

    public TabMainItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        // Clears existing children so a repeated init call does not stack a second copy of the
        // layout.
        removeAllViews();
        inflate(mContext, R.layout.tab_item_main_view, this);
        iconView = (TabIconView) findViewById(com.sdk.R.id.icon);
        mText = (TextView) findViewById(com.sdk.R.id.text);
        redNumView = (TextView) findViewById(R.id.index_red_num);
    }

    /**
     * Relies on init having found the badge view in the layout.
     */
    public void setRedNumVisible(boolean show) {
        if (show) {
            redNumView.setVisibility(View.VISIBLE);
        }else {
            redNumView.setVisibility(View.GONE);
        }
    }

    public void setRedNum(String text) {
        if (redNumView != null) {
            redNumView.setText(text);
        }
    }

    public boolean isRedNumVisible() {
        return redNumView.getVisibility() ==  View.VISIBLE;
    }

}
