/*
 * Bottom sheet confirming that the user wants to leave publishing. OK finishes the base class's
 * hostActivity and then dismisses the sheet. Cancel only dismisses it.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.fragment.BaseBottomSheetDialogFragment;
import com.lorvidor.elvetor.R;

public class PublishHaloCloseDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    public TextView okView;
    public TextView cancelView;

    @Override
    public int getSheetHeight() {
        return 238;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_publish_halo_close, container, false);
        this.okView = contentView.findViewById(R.id.dialog_ok);
        this.cancelView = contentView.findViewById(R.id.dialog_cancel);

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Clicks on ids other than the two wired buttons fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;

            case R.id.dialog_ok:
                hostActivity.finish();
                dismiss();
                break;
        }
    }
}
