/*
 * Handles the retry button of the dialog's no-network view by reloading the program schedule with
 * the spinner shown, using the dialog's shared load callback.
 */
package com.baidu.haokan.newhaokan.view.television.program;

import android.view.View;

import com.baidu.haokan.widget.NoneNetworkView;

public class ProgramPanelDialog$1 implements NoneNetworkView.ActionCallback {

    public final ProgramPanelDialog this$0;

    public ProgramPanelDialog$1(ProgramPanelDialog this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRetryClick(View view) {
        this.this$0.loadPrograms(true, ProgramPanelDialog.getLoadCallback(this.this$0));
    }
}
