/*
 * A lazily created singleton under the class lock with four report overloads, each with an empty
 * body. Three take a single push-init log object, and the fourth takes a context, an event name
 * and a flag.
 */
package com.lorvidor.elvetor.stats;

import android.content.Context;
import com.lorvidor.elvetor.param.log.PushInit;
import com.lorvidor.elvetor.param.log.PushInitError;
import com.lorvidor.elvetor.param.log.PushInitSuccess;

public class StatisticsReporter {
    private static StatisticsReporter sInstance;

    public static synchronized StatisticsReporter getInstance() {
        if (sInstance == null) {
            sInstance = new StatisticsReporter();
        }
        return sInstance;
    }

    /**
     * The overload is chosen by the argument's static type; a bare null argument does not compile,
     * because three overloads take one reference each, so it must be cast.
     */
    public void report(PushInit pushInit) {
    }

    public void report(Context context, String event, boolean arg2) {
    }

    public void report(PushInitError pushInitError) {
    }

    public void report(PushInitSuccess pushInitSuccess) {
    }
}
