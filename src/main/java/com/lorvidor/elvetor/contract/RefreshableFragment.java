package com.lorvidor.elvetor.contract;

import android.os.Bundle;
import com.lorvidor.elvetor.jsbridge.handler.CommonHandler;

public interface RefreshableFragment {
    CommonHandler createCommonHandler();

    void showCommonAudioLayout(String url, String title);

    void refreshData(Bundle bundle);
}
