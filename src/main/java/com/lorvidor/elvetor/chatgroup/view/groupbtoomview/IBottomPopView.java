/*
 * Contract for entries queued by GroupBottomViewManager; isView decides whether the entry itself
 * is added to the container.
 */
package com.lorvidor.elvetor.chatgroup.view.groupbtoomview;

import java.util.Map;

public interface IBottomPopView {
    GroupBottomViewManager.ViewType getType();

    void init();

    boolean isOnBackPressDismiss();

    void onDismiss();

    Map<String, Object> getExtra();

    boolean isView();

    void onPause();
}
