/*
 * The constructor ignores its activity, and show does nothing.
 */
package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.activity.GuideActivity;

public class GuideDialog {
    public GuideDialog(GuideActivity arg0) {
    }

    public void show() {
    }
}
