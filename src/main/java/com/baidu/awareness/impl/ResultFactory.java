/*
 * Fetches results from ComponentProvider by numeric key and wraps each in an anonymous object that
 * returns the value and reports success when it is non-null. The get methods cast the raw result,
 * so keys 4, 9 and 10 must hold a PhoneCallStatus, BaseCollector and WifiStatus or the cast throws
 * ClassCastException; a null result passes the cast and gives an unsuccessful wrapper.
 */
package com.baidu.awareness.impl;

import android.content.Context;

import com.baidu.awareness.data.BaseCollector;
import com.baidu.awareness.data.PhoneCallStatus;
import com.baidu.awareness.data.WifiStatus;
import com.baidu.awareness.result.ActivityCollector;
import com.baidu.awareness.result.PhoneCallStatusResult;
import com.baidu.awareness.result.WifiStatusResult;

public class ResultFactory {

    public static PhoneCallStatusResult getPhoneCallStatusResult(Context context) {
        final PhoneCallStatus value = (PhoneCallStatus)ComponentProvider.getInstance(context).getResult(4);
        return wrapPhoneCallStatus(value);
    }

    /**
     * The value is captured once, so the wrapper never asks the provider again.
     */
    public static PhoneCallStatusResult wrapPhoneCallStatus(final PhoneCallStatus value) {
        return new PhoneCallStatusResult() {
            @Override
            public PhoneCallStatus getPhoneCallStatus() {
                return value;
            }

            @Override
            public boolean isSuccessful() {
                return value != null;
            }
        };
    }

    public static ActivityCollector getActivityResult(Context context) {
        final BaseCollector value = (BaseCollector)ComponentProvider.getInstance(context).getResult(9);
        return wrapActivity(value);
    }

    public static ActivityCollector wrapActivity(final BaseCollector base) {
        return new ActivityCollector() {
            @Override
            public BaseCollector getActivity() {
                return base;
            }

            @Override
            public boolean isSuccessful() {
                return base != null;
            }
        };
    }

    public static WifiStatusResult getWifiStatusResult(Context context) {
        final WifiStatus v = (WifiStatus)ComponentProvider.getInstance(context).getResult(10);
        return wrapWifiStatus(v);
    }

    public static WifiStatusResult wrapWifiStatus(final WifiStatus v) {
        return new WifiStatusResult() {
            @Override
            public WifiStatus getWifiStatus() {
                return v;
            }

            @Override
            public boolean isSuccessful() {
                return v != null;
            }
        };
    }

}
