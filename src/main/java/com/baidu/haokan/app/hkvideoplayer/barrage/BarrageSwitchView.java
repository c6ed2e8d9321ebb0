/*
 * Builds a horizontal row of two text views in code: a toggle whose label follows the enabled
 * flag, and an input entry shown only while enabled. The starting state is read once, at
 * construction, from the stored barrage input switch. Taps on either view go to the single
 * registered listener, which may be absent. Subclasses change only the position number that input
 * taps report.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * The barrage switch under an inline player: a toggle that turns barrages on and off, and an
 * entry that opens the input (position 1).
 */
public class BarrageSwitchView extends LinearLayout {

    public interface BarrageSwitchListener {
        void onBarrageSwitchToggled(boolean enable);

        void onBarrageInputClick(int fromPosition);
    }

    protected BarrageSwitchListener listener;
    protected TextView switchView;
    protected TextView inputView;
    /**
     * Starts from the stored switch, then is flipped in memory on each toggle tap.
     */
    protected boolean enabled;

    public BarrageSwitchView(Context context) {
        super(context);
        init(context);
    }

    public BarrageSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected int inputPosition() {
        return 1;
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Any stored value other than 1 starts the switch off and hides the entry.
        enabled = Preference.getBarrageInputSwitch() == 1;
        switchView = new TextView(context);
        switchView.setId(R.id.barrage_switch_toggle);
        inputView = new TextView(context);
        inputView.setId(R.id.barrage_switch_input);
        inputView.setText(R.string.barrage_input_hint);
        addView(switchView);
        // The entry stands apart from the switch's words.
        LayoutParams apart = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        apart.leftMargin = DisplayUtils.dip2pix(context, 12);
        addView(inputView, apart);
        // This must run after both views exist, since it sets the toggle text and the entry
        // visibility together.
        updateSwitch();
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips and the views refresh before the listener hears, so the listener
                // sees the new state; with no listener the toggle still works.
                enabled = !enabled;
                updateSwitch();
                if (listener != null) {
                    listener.onBarrageSwitchToggled(enabled);
                }
            }
        });
        inputView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Calls the overridable position, so the full-screen subclass reports 2 where
                    // this class reports 1.
                    listener.onBarrageInputClick(inputPosition());
                }
            }
        });
    }

    private void updateSwitch() {
        switchView.setText(enabled ? R.string.barrage_switch_on : R.string.barrage_switch_off);
        // GONE, not INVISIBLE, so the toggle takes the row alone while off.
        inputView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnBarrageSwitchListener(BarrageSwitchListener listener) {
        this.listener = listener;
    }

    /** The text typed but not sent yet shows in the entry. */
    public void setDraftText(String text) {
        // Null or empty text restores the hint. Text is set even while the entry is hidden, and it
        // shows once barrages are turned on.
        if (text == null || text.isEmpty()) {
            inputView.setText(R.string.barrage_input_hint);
        } else {
            inputView.setText(text);
        }
    }
}
