/*
 * Receives the result of a program-schedule load and updates the dialog's views. Both paths hide
 * the loading view first. An empty or failed result shows the no-network view with a blank-page or
 * network-error message. A menu that has days is handed to the dialog, and the pager jumps to
 * today's page.
 */
package com.baidu.haokan.newhaokan.view.television.program;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.television.program.model.ChannelMenu;
import com.lorvidor.elvetor.R;

public class ProgramPanelDialog$2 implements SubscribeModel.SubscribeCallback<ChannelMenu> {

    public final ProgramPanelDialog this$0;

    public ProgramPanelDialog$2(ProgramPanelDialog this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(ChannelMenu menu) {
        // A null menu, a null day list or zero days all count as empty; the retry button on that
        // view can start the load again.
        if (menu == null || menu.menuDays == null || menu.menuDays.size() <= 0) {
            ProgramPanelDialog.getLoadingView(this.this$0).setVisibility(8);
            ProgramPanelDialog.getNoNetworkView(this.this$0).setVisibility(0);
            ProgramPanelDialog.getNoNetworkView(this.this$0).setDesc(ProgramPanelDialog.getContext(this.this$0).getResources().getString(R.string.widget_blankview_desc));
            return;
        }
        ProgramPanelDialog.getLoadingView(this.this$0).setVisibility(8);
        this.this$0.onProgramsLoaded(menu);
        int todayIndex = ProgramPanelDialog.getTodayIndex(this.this$0, menu.menuDays);
        // Passing false switches pages without animation; when no day matches today the index is
        // 0, the first page.
        ProgramPanelDialog.getProgramPager(this.this$0).setCurrentItem(todayIndex, false);
    }

    @Override
    public void onFailed(String error) {
        ProgramPanelDialog.getLoadingView(this.this$0).setVisibility(8);
        ProgramPanelDialog.getNoNetworkView(this.this$0).setVisibility(0);
        ProgramPanelDialog.getNoNetworkView(this.this$0).setDesc(ProgramPanelDialog.getContext(this.this$0).getResources().getString(R.string.network_error_send_msg_fail));
    }
}
