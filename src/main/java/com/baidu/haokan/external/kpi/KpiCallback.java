/*
 * Declares a callback with two no-argument hooks, onStart2 and onEnd.
 */
package com.baidu.haokan.external.kpi;

public interface KpiCallback {
    public void onStart2();

    public void onEnd();
}
