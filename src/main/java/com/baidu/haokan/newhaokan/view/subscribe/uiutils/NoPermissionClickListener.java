/*
 * Cancel handler of the contacts permission dialog: it only shows the address_book_nopermision
 * text as a toast. It leaves hasOpenedSettings false and the stored permission flag unchanged.
 */
package com.baidu.haokan.newhaokan.view.subscribe.uiutils;

import android.app.Activity;
import android.view.View;

import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public final class NoPermissionClickListener implements View.OnClickListener {
    public final Activity activity;

    public NoPermissionClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MToast.showToastMessage(this.activity.getResources().getString(R.string.address_book_nopermision));
    }
}
