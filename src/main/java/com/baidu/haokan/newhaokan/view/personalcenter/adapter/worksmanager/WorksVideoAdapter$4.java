/*
 * Reports a whole-card tap to the adapter's item listener, if one is set, with the bound position.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager;

import android.view.View;

/**
 * 条目点击
 */
public class WorksVideoAdapter$4 implements View.OnClickListener {
    public final WorksVideoAdapter this$0;
    public final int val$position;

    public WorksVideoAdapter$4(WorksVideoAdapter this$0, int position) {
        this.this$0 = this$0;
        this.val$position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.this$0.clickListener != null) {
            // The empty tag tells the listener this is not the "comment" button, which
            // handleButtonClick tags before making the same call.
            v.setTag("");
            this.this$0.clickListener.onItemClick(v, val$position);
        }
    }
}
