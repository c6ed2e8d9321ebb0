package com.lorvidor.elvetor.uikit.dialog;

public class DialogOption {
}
