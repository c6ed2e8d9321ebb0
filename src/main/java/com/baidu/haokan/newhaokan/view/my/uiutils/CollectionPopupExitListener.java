/*
 * Click handler for a settings row: it opens the row's scheme through SchemeBuilder, sends a log
 * event under the row's log name, then passes the scheme to the static listener held by
 * SettingsItemFactory.
 */
package com.baidu.haokan.newhaokan.view.my.uiutils;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.mylive.entity.MyLiveEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public final class CollectionPopupExitListener implements View.OnClickListener {

    private final MyLiveEntity.MyLiveTab tab;

    private final Context context;

    public CollectionPopupExitListener(MyLiveEntity.MyLiveTab tab, Context context) {
        this.tab = tab;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        new SchemeBuilder(tab.scheme).handle(context);
        KPILog.sendMyLiveLog(tab.logName);
        // The listener is optional; with none set, only navigation and logging happen.
        if (SettingsItemFactory.getListener() != null) {
            SettingsItemFactory.getListener().onSchemeSelected(tab.scheme);
        }
    }

}
