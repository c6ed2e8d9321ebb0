package com.lorvidor.elvetor.ui.feed.indexfragment;

public class IndexPresenter {
}
