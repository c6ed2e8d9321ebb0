/*
 * Posted by CountViewAnimHelper.attach to the count label; when the view's queue runs it, it
 * builds the helper's bounce animation for that label.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.widget.TextView;

public class CountViewAnimRunnable implements Runnable{
    
    private final TextView textView;
    private final CountViewAnimHelper helper;

    public CountViewAnimRunnable(CountViewAnimHelper helper,
                                 TextView textView) {
        this.helper = helper;
        this.textView = textView;
    }

    @Override
    public void run() {
        CountViewAnimHelper.runAnimation(helper, textView);
    }
}
