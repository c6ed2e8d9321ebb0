package com.lorvidor.elvetor.utilView;

import android.view.View;
import com.lorvidor.elvetor.MyNewsActivity;

public class DiscussionView {
    private boolean deletable;
    private boolean cancelable;

    public DiscussionView(MyNewsActivity arg0) {
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public Object setOnDiscussionDeleteListener(DialogShowEvent arg0) {
        return null;
    }

    public void show(View arg0) {
    }

    public interface DialogShowEvent {
        void onDelete();
    }
}
