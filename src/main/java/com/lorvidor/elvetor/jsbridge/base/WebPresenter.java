package com.lorvidor.elvetor.jsbridge.base;

public class WebPresenter {
}
