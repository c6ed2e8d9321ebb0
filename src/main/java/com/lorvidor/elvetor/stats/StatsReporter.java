/*
 * report takes three strings and a component load record and performs no work.
 */
package com.lorvidor.elvetor.stats;

import com.lorvidor.elvetor.hotfix.model.ComponentLoadInfo;

public class StatsReporter {
    public static void report(String arg0, String arg1, String arg2, ComponentLoadInfo componentLoadInfo) {
    }
}
