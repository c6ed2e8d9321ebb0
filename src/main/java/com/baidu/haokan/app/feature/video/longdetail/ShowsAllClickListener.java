/*
 * When the show-all link is tapped, posts a TabParamBuilder that carries the section's model with
 * type 15003 on the default EventBus.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;

import org.greenrobot.eventbus.EventBus;

class ShowsAllClickListener implements View.OnClickListener {

    final PastShowsSection section;

    ShowsAllClickListener(PastShowsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        // The model is read at click time, so the event carries the section's current data.
        EventBus.getDefault().post(new TabParamBuilder().setObj(PastShowsSection.getDataItem(section))
                .setType(15003));
    }
}
