package com.lorvidor.elvetor.base;

public interface FragmentVisibilityListener {
    void onFragmentVisibilityChanged(boolean arg0);

    void onToastDismiss();
}
