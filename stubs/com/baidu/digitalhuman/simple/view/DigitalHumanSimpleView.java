// Stand-in for the maker's digital-human (cloud avatar) view, which no registry serves. The avatar
// is rendered by the maker's cloud service, which this build cannot reach: the view stays an empty
// frame and start2 reports an error to its callback at once, so the page goes on without it.
package com.baidu.digitalhuman.simple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.digitalhuman.simple.callback.DigitalHumanCallback;
import com.baidu.digitalhuman.simple.config.DigitalHumanSimpleSettings;

public class DigitalHumanSimpleView extends FrameLayout {

    public DigitalHumanSimpleView(Context context) {
        super(context);
    }

    public DigitalHumanSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start2(DigitalHumanSimpleSettings settings, DigitalHumanCallback callback) {
        if (callback != null) {
            callback.onError(new IllegalStateException("no digital human service on this machine"));
        }
    }

    /** Restarts the avatar session: no service here, so nothing runs. */
    public void restart() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
