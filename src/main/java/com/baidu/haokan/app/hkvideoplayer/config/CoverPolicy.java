package com.baidu.haokan.app.hkvideoplayer.config;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;

/**
 * 封面替换判断策略
 */
public class CoverPolicy {

    /**
     * 判断当前是否需要进行封面替换
     * 判断顺序：大屏（优先）> 视频类型 > 小视频坐标有效性
     *
     * @param entity 视频实体
     * @return true 表示需要替换封面
     */
    public static boolean needCoverReplace(VideoEntity entity) {
        // Big screen overrides everything and returns false whatever the entity.
        boolean noCoverDeal = IndexImmersiveMode.isBigScreenEnabled();
        // The null check short-circuits before any field is read, and only cover types 1 and 2 go
        // on.
        noCoverDeal = noCoverDeal || entity == null
                || entity.video_cover_deal_type != 1 && entity.video_cover_deal_type != 2;
        if (noCoverDeal) return false;
        return !isSmallVideoCoverValid(entity);
    }

    /**
     * 小视频封面坐标有效性校验
     * 当视频类型为 2 且坐标字段均有效时，返回 true
     */
    public static boolean isSmallVideoCoverValid(VideoEntity entity) {
        // Zero is accepted for left and top but rejected for right and bottom.
        return entity != null
                && entity.video_cover_deal_type == 2
                && entity.smallVideoCurCoordinateEntity != null
                && (entity.smallVideoCurCoordinateEntity.left >= 0)
                && (entity.smallVideoCurCoordinateEntity.right > 0)
                && (entity.smallVideoCurCoordinateEntity.top >= 0)
                && (entity.smallVideoCurCoordinateEntity.bottom > 0);
    }
}
