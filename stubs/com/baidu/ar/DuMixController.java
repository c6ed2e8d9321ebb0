// Stand-in for the AR/beauty SDK (com.baidu.ar), which is not served: a rendering engine is not rebuilt;
// it keeps what the project's callers (rislib/BDRISLibWrapper) set and hands it back, and renders nothing.
// The engine: one instance per process until release(); setup answers through the callback, the filter
// values and the case path are kept by key.
package com.baidu.ar;

import android.content.Context;

import com.baidu.ar.filter.FilterParam;

import java.util.HashMap;
import java.util.Map;

public class DuMixController {
    private static DuMixController instance;

    private final Context context;
    private final DefaultParams params;
    private final Map<FilterParam, Object> filterValues = new HashMap<>();
    private String filterCasePath;
    private DuMixInput input;
    private DuMixOutput output;
    private DuMixCallback callback;
    private ARProxyManager proxyManager;

    private DuMixController(Context context, DefaultParams params) {
        this.context = context;
        this.params = params;
    }

    public static synchronized DuMixController getInstance(Context context, DefaultParams params) {
        if (instance == null) {
            instance = new DuMixController(context, params);
        }
        return instance;
    }

    public void setup(DuMixInput input, DuMixOutput output, DuMixCallback callback) {
        this.input = input;
        this.output = output;
        this.callback = callback;
        this.proxyManager = new ARProxyManager();
        if (callback != null) {
            boolean ok = input != null && output != null;
            if (!ok) {
                callback.onError(DuMixErrorType.SETUP_FAILED, "input or output missing", null);
            }
            callback.onSetup(ok, input, output);
        }
    }

    public ARProxyManager getARProxyManager() {
        return proxyManager;
    }

    public void updateFilterCase(String casePath) {
        this.filterCasePath = casePath;
    }

    public String getFilterCase() {
        return filterCasePath;
    }

    public void updateFilter(FilterParam param, float value) {
        filterValues.put(param, value);
    }

    public void updateFilter(FilterParam param, String value) {
        filterValues.put(param, value);
    }

    public Object getFilterValue(FilterParam param) {
        return filterValues.get(param);
    }

    public void changeOutputSize(int width, int height) {
        if (output != null) {
            output.setOutputSize(width, height);
        }
    }

    public void release() {
        DuMixCallback cb = callback;
        filterValues.clear();
        proxyManager = null;
        callback = null;
        input = null;
        output = null;
        synchronized (DuMixController.class) {
            if (instance == this) {
                instance = null;
            }
        }
        if (cb != null) {
            cb.onRelease();
        }
    }
}
