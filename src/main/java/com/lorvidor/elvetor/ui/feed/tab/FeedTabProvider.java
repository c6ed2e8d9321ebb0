package com.lorvidor.elvetor.ui.feed.tab;

public interface FeedTabProvider {
    Object getContext();
}
