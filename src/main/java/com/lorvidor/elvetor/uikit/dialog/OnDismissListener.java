package com.lorvidor.elvetor.uikit.dialog;

public interface OnDismissListener {
}
