/*
 * Posts an event of type 15007 on the default EventBus whenever the view is clicked, carrying the
 * data item bound to the given section as its object.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;

import org.greenrobot.eventbus.EventBus;

public class ShowAllClickListener implements View.OnClickListener {
    private final ShowsSelectionSection section;

    public ShowAllClickListener(ShowsSelectionSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new TabParamBuilder().setObj(ShowsSelectionSection.getDataItem(section)).setType(15007));
    }
}
