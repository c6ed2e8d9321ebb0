package com.zalretor.live.widget.user;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The side panels a live room opens over itself (audience, contribution list); the room closes
 * them all when it is released.
 */
public class UserPanelManager {
    private static UserPanelManager sInstance;
    private final List<Dialog> panels = new ArrayList<>();

    public static synchronized UserPanelManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserPanelManager();
        }
        return sInstance;
    }

    public void add(Dialog panel) {
        if (panel != null && !panels.contains(panel)) {
            panels.add(panel);
            panel.setOnDismissListener(d -> panels.remove(panel));
        }
    }

    public boolean isShowing() {
        for (Dialog d : panels) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        for (Dialog d : new ArrayList<>(panels)) {
            d.dismiss();
        }
        panels.clear();
    }
}
