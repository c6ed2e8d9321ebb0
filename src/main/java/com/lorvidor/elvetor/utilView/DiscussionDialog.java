package com.lorvidor.elvetor.utilView;

import android.view.View;
import com.zalretor.ugc.shark.UgcEditActivity;

public class DiscussionDialog {
    private boolean showCancel;
    private boolean showConfirm;
    private String message;
    private String title;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    public void dismiss() {
    }

    public DiscussionDialog(UgcEditActivity arg0) {
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object setOnDiscussionDeleteListener(DiscussionDeleteListener arg0) {
        return null;
    }

    public DiscussionDialog(uhuh.ugc.shark.UgcEditActivity arg0) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public Object setOnDiscussionDeleteListener(OnDeleteListener arg0) {
        return null;
    }

    public void show(View arg0) {
    }

    public interface DiscussionDeleteListener {
        void onDelete();
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
