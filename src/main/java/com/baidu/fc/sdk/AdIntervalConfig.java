/*
 * Holds two integer intervals, up and down, each with a getter and setter.
 */
package com.baidu.fc.sdk;

public interface AdIntervalConfig {
    int getUpAdInterval();
    void setDownAdInterval(int interval);
    int getDownAdInterval();
    void setUpAdInterval(int interval);
}
