package com.lorvidor.elvetor.bar;

public class BarPresenter {
}
