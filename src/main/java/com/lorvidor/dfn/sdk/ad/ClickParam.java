package com.lorvidor.dfn.sdk.ad;

import android.view.View;

public class ClickParam {
    public interface ClickListener {
        void onAdClicked(View clickView, com.lorvidor.dfn.sdk.ad.ClickParam clickParam);
    }
}
