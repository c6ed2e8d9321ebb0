package com.lorvidor.elvetor.page;

import android.content.Intent;
import android.os.Bundle;
import com.lorvidor.elvetor.uikit.widget.TabLayout;

public interface RefreshableFragment {
    void onNetworkChanged(int networkType);

    void refreshData(Bundle bundle);

    void onRoomEnter();

    void onRoomLeave(int source);

    void onTabClick(TabLayout.Tab tab);

    void refreshNetworkState(int state);

    void onNewIntent(Intent intent);
}
