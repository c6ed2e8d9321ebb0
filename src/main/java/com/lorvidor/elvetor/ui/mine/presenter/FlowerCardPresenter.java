package com.lorvidor.elvetor.ui.mine.presenter;

public class FlowerCardPresenter {
}
