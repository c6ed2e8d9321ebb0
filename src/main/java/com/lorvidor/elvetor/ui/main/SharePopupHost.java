package com.lorvidor.elvetor.ui.main;

public class SharePopupHost {
}
