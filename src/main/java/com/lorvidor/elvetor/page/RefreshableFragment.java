package com.lorvidor.elvetor.page;

import android.content.Intent;
import android.os.Bundle;

import com.lorvidor.elvetor.uikit.widget.TabLayout;

/**
 * A page of the main screen that the screen can refresh and tell of events: new route data, the
 * network, chat rooms, its tab being tapped, a new intent.
 */
public interface RefreshableFragment {
    default void onNetworkChanged(int networkType) {
    }

    default void refreshData(Bundle bundle) {
    }

    default void onRoomEnter() {
    }

    default void onRoomLeave(int source) {
    }

    default void onTabClick(TabLayout.Tab tab) {
    }

    default void refreshNetworkState(int state) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onInitComplete() {
    }

    default void resetToFirstPage() {
    }

    default void showCommonAudioLayout(String url, String title) {
    }
}
