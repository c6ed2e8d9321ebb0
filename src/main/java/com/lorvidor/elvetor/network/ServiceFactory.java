package com.lorvidor.elvetor.network;

import com.lorvidor.elvetor.feed.api.VideoService;

public class ServiceFactory {
    public static ServiceFactory create(Class<VideoService> arg0) {
        return null;
    }

    public Object getTopicVideos(String arg0) {
        return null;
    }
}
