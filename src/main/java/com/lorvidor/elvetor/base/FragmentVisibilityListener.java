package com.lorvidor.elvetor.base;

public interface FragmentVisibilityListener {
    default void onFragmentVisibilityChanged(boolean arg0) {
    }

    default void onToastDismiss() {
    }
}
