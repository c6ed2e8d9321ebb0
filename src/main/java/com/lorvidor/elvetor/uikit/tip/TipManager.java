package com.lorvidor.elvetor.uikit.tip;

import android.content.Context;
import com.lorvidor.elvetor.ui.main.tip.ResumeTip;
import java.util.List;

public class TipManager {
    private static TipManager sInstance;
    private boolean currentTip;
    private List<Tip> tips;
    private boolean showing;

    public static synchronized TipManager getInstance() {
        if (sInstance == null) {
            sInstance = new TipManager();
        }
        return sInstance;
    }

    public boolean contains(Class<ResumeTip> arg0) {
        return false; // GEN
    }

    public void showNext() {
        // GEN
    }

    public boolean getCurrentTip() {
        return currentTip;
    }

    public void dismissCurrent() {
        // GEN
    }

    public void init(Context arg0) {
        // GEN
    }

    public void setTips(List<Tip> tips) {
        this.tips = tips;
    }

    public void onStop() {
        // GEN
    }

    public void release() {
        // GEN
    }

    public boolean isShowing() {
        return showing;
    }
}
