package com.lorvidor.elvetor.dialog;

import androidx.fragment.app.FragmentManager;

import android.content.Context;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class AudioShareDialog {
    private boolean showing;

    public AudioShareDialog(Context arg0, VideoData arg1, Chocliz arg2) {
    }

    public void show(FragmentManager arg0) {
    }

    public boolean isShowing() {
        return showing;
    }
}
