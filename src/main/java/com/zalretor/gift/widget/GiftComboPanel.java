package com.zalretor.gift.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalretor.gift.network.entity.Gift;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The "send again" button that stands over a combo gift (gtype CONTINUE) for a few seconds after it
 * was sent: each tap runs the combo sender and counts one more; the panel closes when the time runs
 * out without a tap. The combo count of each room is kept by ComboTracker.
 */
public class GiftComboPanel {

    /** How long the panel waits for the next tap. */
    static final long COMBO_WINDOW_MS = 3000L;

    /** Told about the combo's course; each step is optional. */
    public interface ComboListener {
        default void onCombo(Gift gift, int combo) {
        }

        default void onComboEnd(Gift gift, int combo) {
        }
    }

    private final Activity activity;
    private final long roomId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popupWindow;
    private TextView comboView;
    private PopupWindow.OnDismissListener dismissListener;
    private ComboListener comboListener;
    private Runnable comboSender;
    private Gift gift;
    private int count;
    private List<Gift.ThreshHold> thresholds;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public GiftComboPanel(Activity activity, long roomId) {
        this.activity = activity;
        this.roomId = roomId;
    }

    public void setOnDismissLisener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setComboListener(ComboListener listener) {
        this.comboListener = listener;
    }

    public void setComboSender(Runnable sender) {
        this.comboSender = sender;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Shows the panel over anchor for gift, with the combo count of this room so far. */
    public void show(View anchor, Gift gift) {
        if (activity == null || activity.isFinishing() || anchor == null || gift == null) {
            return;
        }
        if (this.gift == null || this.gift.getId() != gift.getId()) {
            count = 0;
        }
        this.gift = gift;
        if (popupWindow == null) {
            comboView = new TextView(activity);
            comboView.setGravity(Gravity.CENTER);
            comboView.setTextColor(Color.WHITE);
            comboView.setTextSize(16);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFF5A5F);
            comboView.setBackground(shape);
            int size = (int) (72 * activity.getResources().getDisplayMetrics().density);
            comboView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            comboView.setOnClickListener(v -> sendAgain());
            popupWindow = new PopupWindow(comboView, size, size, false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(() -> {
                handler.removeCallbacks(timeout);
                if (comboListener != null && this.gift != null) {
                    comboListener.onComboEnd(this.gift, count);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            });
        }
        showCount();
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.END, 0, 0);
        }
        restartTimer();
    }

    /** The count sent so far in this combo, and the gift's thresholds (levels of the combo). */
    public void updateCombo(int count, List<Gift.ThreshHold> thresholds) {
        this.count = Math.max(this.count, 0) + count;
        this.thresholds = thresholds;
        showCount();
        if (comboListener != null && gift != null) {
            comboListener.onCombo(gift, this.count);
        }
    }

    /** The threshold level that the combo reached, or null below the first one. */
    public Gift.ThreshHold reachedThreshold() {
        Gift.ThreshHold reached = null;
        if (thresholds != null) {
            for (Gift.ThreshHold threshold : thresholds) {
                if (count >= threshold.getThreshold()
                        && (reached == null || threshold.getThreshold() > reached.getThreshold())) {
                    reached = threshold;
                }
            }
        }
        return reached;
    }

    public int getCount() {
        return count;
    }

    private void sendAgain() {
        if (comboSender != null) {
            comboSender.run();
        }
        updateCombo(1, thresholds);
        restartTimer();
    }

    private void showCount() {
        if (comboView != null) {
            comboView.setText("连送\nx" + Math.max(count, 1));
        }
    }

    private void restartTimer() {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, COMBO_WINDOW_MS);
    }

    public void dismiss() {
        handler.removeCallbacks(timeout);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        count = 0;
    }

    /**
     * The running combo of each room: the same gift sent again within the combo window counts on,
     * another gift or a later send starts again at 1.
     */
    public static class ComboTracker {
        private static final Map<Long, ComboTracker> TRACKERS = new ConcurrentHashMap<>();

        private long giftId;
        private long lastTime;
        private int combo;

        public static ComboTracker getInstance(long roomId) {
            ComboTracker tracker = TRACKERS.get(roomId);
            if (tracker == null) {
                tracker = new ComboTracker();
                TRACKERS.put(roomId, tracker);
            }
            return tracker;
        }

        public static void clearTracker(long roomId) {
            TRACKERS.remove(roomId);
        }

        /** Counts one send of giftId and returns the combo it makes. */
        public synchronized int record(long giftId) {
            long now = System.currentTimeMillis();
            if (giftId == this.giftId && now - lastTime <= COMBO_WINDOW_MS) {
                combo++;
            } else {
                this.giftId = giftId;
                combo = 1;
            }
            lastTime = now;
            return combo;
        }

        public synchronized int getCombo() {
            return combo;
        }
    }
}
