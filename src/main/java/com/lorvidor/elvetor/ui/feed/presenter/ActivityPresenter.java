package com.lorvidor.elvetor.ui.feed.presenter;

public class ActivityPresenter {
}
