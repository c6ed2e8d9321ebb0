package com.lorvidor.elvetor.uhrn.photo_selector;

import android.content.Context;

public class PhotoSelectorUtil {
    private boolean cameraEnabled;
    private boolean multiSelect;
    private boolean preview;
    private int maxCount;
    private int minCount;

    public void open(Context arg0, int arg1, int arg2) {
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }
}
