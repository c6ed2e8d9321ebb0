/*
 * Holds a list of VideoEntity items through BaseArrayData, with the current video, the requested
 * vid and a title.
 */
package com.baidu.haokan.app.feature.video;

import com.baidu.haokan.app.entity.BaseArrayData;

public class VideoListEntity extends BaseArrayData<VideoEntity> {
    public static final long serialVersionUID = -8694835075192345902L;

    public VideoEntity curVideoEntity;

    public String reqVid;

    public String title;

}
