package com.lorvidor.elvetor.log;

import com.lorvidor.elvetor.plaza.PlazaViewPager;
import com.lorvidor.elvetor.uikit.widget.TabLayout;

public class PageExposureLogger {
    private static PageExposureLogger sInstance;

    public static synchronized PageExposureLogger getInstance() {
        if (sInstance == null) {
            sInstance = new PageExposureLogger();
        }
        return sInstance;
    }

    public void attach(PlazaViewPager arg0, TabLayout arg1) {
        // GEN
    }
}
