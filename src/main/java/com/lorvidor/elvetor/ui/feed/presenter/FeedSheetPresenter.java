package com.lorvidor.elvetor.ui.feed.presenter;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

public class FeedSheetPresenter {
    public FeedSheetPresenter(View arg0, Bundle arg1, FragmentActivity arg2) {
        // GEN
    }

    public void initSheet() {
        // GEN
    }
}
