/*
 * Undoes what showing the dialog set up. It clears the dialog from DialogManager, shows the
 * placeholder again, releases whichever player exists, then notifies the optional callback and
 * posts the dialog event.
 */
package com.baidu.haokan.widget.dialog;

import android.content.DialogInterface;
import android.view.View;


public class DismissListener implements DialogInterface.OnDismissListener {
    public final PictureVideoDialog owner;

    public DismissListener(PictureVideoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogManager.clearIfDialog(owner.dialog);
        owner.placeHolder.setVisibility(View.VISIBLE);
        if (owner.videoView != null) {
            owner.videoView.destory();
            // Nulling the field makes later prepared, install or error callbacks skip the released
            // player.
            owner.videoView = null;
        }
        if(owner.playerView != null) {
            owner.playerView.release();
            owner.playerView = null;
        }
        if(owner.callback != null){
            owner.callback.onDialogDismiss();
        }
        DialogShowHelper.postDialogEvent(owner.data.isExecutePopupList());
    }
}
