package com.lorvidor.elvetor.ui.feed.contract;

public class FeedContract2 {
    public interface FeedView {
    }

    public static class FeedPresenter2 {
    }
}
