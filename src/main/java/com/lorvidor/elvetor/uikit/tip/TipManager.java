/*
 * Holds a Context from init and its own copy of the tips from setTips. showNext scans forward from
 * just after the current tip, so successive calls advance through the list instead of restarting
 * at the top. No tip shows while the context is null, that is, before init or after release.
 */
package com.lorvidor.elvetor.uikit.tip;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tips in priority order: one shows at a time, the first whose turn it is;
 * showNext moves on after the current one.
 */
public class TipManager {
    private static TipManager sInstance;
    /**
     * The list's order is the priority order: earlier tips are tried first.
     */
    private final List<Tip> tips = new ArrayList<>();
    private Context context;
    private Tip currentTip;

    public static synchronized TipManager getInstance() {
        if (sInstance == null) {
            sInstance = new TipManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setTips(List<? extends Tip> list) {
        tips.clear();
        // A null list leaves the queue empty.
        if (list != null) {
            tips.addAll(list);
        }
    }

    public boolean contains(Class<? extends Tip> type) {
        for (Tip tip : tips) {
            if (type.isInstance(tip)) {
                return true;
            }
        }
        return false;
    }

    /** Dismisses the current tip and shows the next one that can show. */
    public void showNext() {
        // The index is taken before dismissCurrent sets currentTip to null. If the current tip is
        // at index 1, the scan starts at 2. If setTips has replaced the list, indexOf gives -1, so
        // the scan restarts at 0.
        int start = currentTip == null ? 0 : tips.indexOf(currentTip) + 1;
        dismissCurrent();
        if (context == null) {
            return;
        }
        for (int i = Math.max(start, 0); i < tips.size(); i++) {
            Tip tip = tips.get(i);
            // The first tip that can show becomes current. The scan does not wrap past the end; if
            // no tip qualifies, no tip is current.
            if (tip.canShow(context)) {
                currentTip = tip;
                tip.show(context);
                return;
            }
        }
    }

    public Tip getCurrentTip() {
        return currentTip;
    }

    public void dismissCurrent() {
        if (currentTip != null) {
            // Tip.dismiss calls onDismiss only while the tip is showing, so a repeated dismiss
            // does not notify twice.
            currentTip.dismiss();
            currentTip = null;
        }
    }

    public boolean isShowing() {
        return currentTip != null && currentTip.isShowing();
    }

    public void onStop() {
        dismissCurrent();
    }

    public void release() {
        dismissCurrent();
        tips.clear();
        // After release, showNext does nothing until init supplies a context again.
        context = null;
    }
}
