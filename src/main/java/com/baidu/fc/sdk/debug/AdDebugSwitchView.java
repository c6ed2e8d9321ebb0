/*
 * Debug list row that shows a title and a ToggleButton bound to an AdDebugModel. A click asks the
 * model's listener whether to flip. model.checked changes only when the listener agrees, and the
 * button is then forced back to model.checked, so a refused click leaves the button unchanged.
 */
package com.baidu.fc.sdk.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.fc.res.R;

public class AdDebugSwitchView extends FrameLayout implements View.OnClickListener {

    public TextView mTitle;

    public ToggleButton toggleButton;

    public AdDebugModel model;

    public AdDebugSwitchView(Context context) {
        this(context, null);
    }

    public AdDebugSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        FrameLayout rootView = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.ad_debug_switch_view, this);

        mTitle = rootView.findViewById(R.id.title);
        toggleButton = rootView.findViewById(R.id.tb_button);
        toggleButton.setOnClickListener(this);
    }

    /**
     * Rebinding replaces the model, so clicks act on the model bound last.
     */
    public void bind(AdDebugModel model){
        this.model = model;
        mTitle.setText(model.mTitle);
        toggleButton.setChecked(model.checked);
    }

    @Override
    public void onClick(View view) {
        if (this.model == null){
            return;
        }

        if (this.model.listener == null){
            return;
        }
        if (this.model.listener.onClick()){
            this.model.checked = !this.model.checked;
        }
        // The ToggleButton has already flipped itself on click. Resetting it here undoes that flip
        // when the listener returned false, for example while overlay permission is missing.
        this.toggleButton.setChecked(this.model.checked);
    }
}
