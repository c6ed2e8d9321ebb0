package com.lorvidor.elvetor.ui.feed.feedviewchat.panel;

import androidx.fragment.app.FragmentActivity;

public class ChatPanelDialog {
    public ChatPanelDialog(FragmentActivity arg0, Callback arg1) {
        // GEN
    }

    public void show() {
        // GEN
    }

    public void onReportClick() {
        // GEN hook
    }

    public interface Callback {
    }
}
