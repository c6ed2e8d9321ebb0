package com.baidu.haokan.app.feature.splash;

import java.util.ArrayList;
import java.util.List;

/** Keeps the splash screens on show, the newest on top. */
public class SplashUIController {

    private static final SplashUIController INSTANCE = new SplashUIController();

    private final List<SplashUI> uis = new ArrayList<>();

    public static SplashUIController getInstance() {
        return INSTANCE;
    }

    public synchronized void push(SplashUI ui) {
        if (ui != null && !uis.contains(ui)) {
            uis.add(ui);
        }
    }

    public synchronized void remove(SplashUI ui) {
        uis.remove(ui);
    }

    /** The splash on top, or null when none shows. */
    public synchronized Object getTopUI() {
        return uis.isEmpty() ? null : uis.get(uis.size() - 1);
    }
}
