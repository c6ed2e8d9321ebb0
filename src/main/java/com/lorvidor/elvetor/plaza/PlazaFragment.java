package com.lorvidor.elvetor.plaza;

public class PlazaFragment {
    public void onTabChanged(String arg0) {
        // GEN
    }
}
