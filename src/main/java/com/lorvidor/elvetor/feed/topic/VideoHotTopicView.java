package com.lorvidor.elvetor.feed.topic;

public class VideoHotTopicView {
}
