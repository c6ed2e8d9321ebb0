// Stand-in for the emotion panel SDK's SPSwitchConflictUtil (com.baidu.spswitch), which is not
// served: a trigger view switches between the panel and the soft keyboard.
package com.baidu.spswitch.utils;

import android.view.View;
import android.view.Window;

public class SPSwitchConflictUtil {
    public interface SwitchClickListener {
        void onClickSwitch(View view, boolean switchToPanel);
    }

    /**
     * A click on triggerView shows the panel and hides the keyboard when the panel is hidden, and
     * the other way round when it shows; the listener is told which way it went.
     */
    public static void attach(Window window, final View panelLayout, View triggerView, final View focusView, final SwitchClickListener listener) {
        if (triggerView == null || panelLayout == null) {
            return;
        }
        triggerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toPanel = panelLayout.getVisibility() != View.VISIBLE;
                if (toPanel) {
                    showPanel(panelLayout, focusView);
                } else {
                    showKeyboard(panelLayout, focusView);
                }
                if (listener != null) {
                    listener.onClickSwitch(v, toPanel);
                }
            }
        });
    }

    public static void showPanel(View panelLayout, View focusView) {
        if (focusView != null) {
            SoftInputUtil.hideSoftInput(focusView);
        }
        panelLayout.setVisibility(View.VISIBLE);
    }

    public static void showKeyboard(View panelLayout, View focusView) {
        panelLayout.setVisibility(View.GONE);
        if (focusView != null) {
            SoftInputUtil.showSoftInput(focusView);
        }
    }

    public static void hidePanelAndKeyboard(View panelLayout) {
        panelLayout.setVisibility(View.GONE);
        SoftInputUtil.hideSoftInput(panelLayout);
    }
}
