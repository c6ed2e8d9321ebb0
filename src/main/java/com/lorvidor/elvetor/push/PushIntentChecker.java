/*
 * handleIntent returns false for every intent and context, null included, and does nothing else.
 */
package com.lorvidor.elvetor.push;

import android.content.Context;
import android.content.Intent;

public class PushIntentChecker {
    public static boolean handleIntent(Intent arg0, Context arg1) {
        return false;
    }
}
