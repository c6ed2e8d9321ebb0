package com.lorvidor.elvetor.util;

import android.content.Context;
import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.param.VideoEntity;
import java.util.List;

public class VideoLoader {
    public VideoLoader(UGCHostActivity arg0) {
    }

    public List<VideoEntity> loadVideos(Context arg0) {
        return null;
    }
}
