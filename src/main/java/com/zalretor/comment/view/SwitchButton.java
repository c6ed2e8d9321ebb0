package com.zalretor.comment.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch that reports changes with itself as the source.
 */
public class SwitchButton extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        if (listener == null) {
            setOnCheckedChangeListener((android.widget.CompoundButton.OnCheckedChangeListener) null);
            return;
        }
        setOnCheckedChangeListener((android.widget.CompoundButton.OnCheckedChangeListener)
                (buttonView, isChecked) -> listener.onCheckedChanged(SwitchButton.this, isChecked));
    }
}
