/*
 * Callback contracts for voice recording: Touch receives gesture phases from the record view, and
 * Record receives recording outcomes such as finish, error and cancel.
 */
package com.zalretor.android.lib.audio.record;

import android.content.Context;

public interface AudioContract {

    interface Touch {
        void pressStart();

        void pressLongStart();

        void pressLongStart(Context context);

        void pressCancel();

        void pressLongFinish();

        void pressLongOverTimeFinish();

        void maybeCancel();

        void maybeRecover();

        void pressSingleTapFinish();
    }

    interface Record {
        void recordStart();

        void recordFinish(int duration, String path);

        void recordError(int code);

        void recordCancel(boolean user);

        void recordShortCancel();

        void maybeCancel();

        void maybeRecover();
    }

}
