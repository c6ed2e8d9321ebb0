/*
 * Lays out an action-sheet dialog from the bottom up, then hands creation to the parent builder.
 * The button panel is pinned to the bottom at a fixed list-item height. The lower divider sits
 * above it, and the content panel wraps its content above that divider.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.swan.apps.SwanAppResources;

/**
 * Builder that lays out the dialog as an action sheet.
 *
 */
public class ActionSheetBuilder extends DialogBuilder.Builder {

    public Context mContext;

    public ActionSheetBuilder(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public DialogBuilder create() {
        // The height is both stored in the inherited mBtnHeight and used for the panel's layout
        // params.
        int btnHeight = mContext.getResources().getDimensionPixelSize(SwanAppResources.dimen.aiapps_action_sheet_list_item);
        mBtnHeight = btnHeight;

        RelativeLayout.LayoutParams btnPanelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, btnHeight);
        btnPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewHolder.mBtnPanelLayout.setLayoutParams(btnPanelParams);

        int bottomDividerHeight = mContext.getResources().getDimensionPixelSize(
                SwanAppResources.dimen.aiapps_action_sheet_bottom_divider);

        RelativeLayout.LayoutParams bottomDividerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, bottomDividerHeight);
        // RelativeLayout ABOVE rules anchor by view id, so the chain content, divider, buttons
        // depends on these views having ids in the inflated layout.
        bottomDividerParams.addRule(RelativeLayout.ABOVE, viewHolder.mBtnPanelLayout.getId());
        viewHolder.mDivider2.setLayoutParams(bottomDividerParams);

        setDividerColor(SwanAppResources.color.aiapps_action_sheet_split_color);

        RelativeLayout.LayoutParams contentFrameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentFrameParams.addRule(RelativeLayout.ABOVE, viewHolder.mDivider2.getId());
        viewHolder.contentPanel.setLayoutParams(contentFrameParams);

        // Every layout param is set before this call, so whatever super.create() builds already
        // has the action-sheet arrangement.
        return super.create();
    }
}
