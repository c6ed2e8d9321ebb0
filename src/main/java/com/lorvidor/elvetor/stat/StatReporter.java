/*
 * The static report accepts three strings and an entity and does nothing with them.
 */
package com.lorvidor.elvetor.stat;

import com.lorvidor.elvetor.hotfix.entity.JsonBundleEntity;

public class StatReporter {
    public static void report(String arg0, String arg1, String arg2, JsonBundleEntity entity) {
    }
}
