/*
 * Keeps picker options set through its setters and opens the image picker on an activity; of the
 * stored options, open reads only the multi-select flag, which decides whether the caller's
 * maximum or a single image is allowed.
 */
package com.lorvidor.elvetor.uhrn.photo_selector;

import android.app.Activity;
import android.content.Context;

import com.lorvidor.elvetor.chatgroup.MatisseHelper;

public class PhotoSelectorUtil {
    private boolean cameraEnabled;
    private boolean multiSelect;
    private boolean preview;
    private int maxCount;
    private int minCount;

    /** Opens the image picker for up to maxSelectNum images (one without multi-select); the picks come back under request code 188. */
    public void open(Context context, int selectMode, int maxSelectNum) {
        // The context is cast to Activity, so any other kind of context throws ClassCastException;
        // with multi-select off, a maxSelectNum of 9 still gives a limit of 1.
        MatisseHelper.openForOnlyImageSelectLimitCount((Activity) context, multiSelect ? maxSelectNum : 1, 188);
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
