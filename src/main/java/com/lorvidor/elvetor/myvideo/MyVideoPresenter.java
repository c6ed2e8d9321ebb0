package com.lorvidor.elvetor.myvideo;

public class MyVideoPresenter {
}
