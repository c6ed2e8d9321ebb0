package com.lorvidor.elvetor.ui.feed.startup;

public class FeedStartupHelper {
}
