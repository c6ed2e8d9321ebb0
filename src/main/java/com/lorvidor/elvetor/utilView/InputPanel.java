/*
 * dismiss is the only method, and it does nothing.
 */
package com.lorvidor.elvetor.utilView;

public class InputPanel {
    public void dismiss() {
    }
}
