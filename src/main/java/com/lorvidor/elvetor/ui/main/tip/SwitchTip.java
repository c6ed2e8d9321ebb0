package com.lorvidor.elvetor.ui.main.tip;

public class SwitchTip {
    public SwitchTip(boolean arg0) {
        // GEN
    }
}
