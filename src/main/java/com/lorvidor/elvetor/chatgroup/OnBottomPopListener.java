/*
 * A single callback that reports which bottom view type was dismissed; IChatGroupBusiness returns
 * one from getOnBottomPopListener.
 */
package com.lorvidor.elvetor.chatgroup;

import com.lorvidor.elvetor.chatgroup.view.groupbtoomview.GroupBottomViewManager;

public interface OnBottomPopListener {
    void onBottomViewDismiss(GroupBottomViewManager.ViewType viewType);
}
