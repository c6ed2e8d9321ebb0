/*
 * Declares queries for app and device state, such as background, screen, charging, top Activity,
 * scale, density, size and orientation, answered by one implementation in instance, which holds
 * null until set.
 */
package com.baidu.fc.sdk;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

public interface AppState {
    AtomicReference<AppState> instance = new AtomicReference();
    
    boolean isBackground();
    boolean isScreenOn();
    boolean isTablet();
    boolean isCharging();
    
    Activity getTopActivity();
    
    float getScale();
    
    long getStartTime();
    
    int getDensityDpi();
    
    int getHeight();
    int getWidth();
    
    int getOrientation();
    
    String getCarrierName();
    
    String getLabel(int id);
}
