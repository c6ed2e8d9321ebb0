package com.lorvidor.elvetor.ui.feed.contract;

public class VideoState {
}
