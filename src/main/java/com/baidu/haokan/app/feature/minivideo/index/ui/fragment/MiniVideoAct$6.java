/*
 * Listens for publish events and, when an event carries a non-empty video id, stores a share
 * record for it in the mini-video cache. It then flags the owning activity for a pending first
 * load.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoCache;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.publish.PublishEventSubscriber;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class MiniVideoAct$6 extends PublishEventSubscriber {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final MiniVideoAct this$0;

    public MiniVideoAct$6(MiniVideoAct this$0) {
        this.this$0 = this$0;
    }

    @Override // com.baidu.haokan.app.feature.publish.PublishEventSubscriber
    public void handleEvent(PublishEventSubscriber.PublishEvent event) {
        Interceptable $ic2 = $ic;
        // The body runs only when no interceptor is installed or the interceptor returns null. A
        // null event, or one with a null or empty vid, is ignored, so no blank record overwrites
        // the cache.
        if (($ic2 == null || $ic2.invokeL(1048576, this, event) == null) && event != null && !TextUtils.isEmpty(event.vid)) {
            MiniVideoCache cache = MiniVideoCache.getInstance(this.this$0.getContext());
            // The pending flag is set only when getInstance returned a cache. If it did not, the
            // event is dropped silently.
            if (cache != null) {
                MiniVideoEntity.ShareInfo shareInfo = new MiniVideoEntity.ShareInfo();
                shareInfo.vid = event.vid;
                shareInfo.hasShared = event.hasShared;
                shareInfo.draftMaterial = event.materialInfo;
                // Assigning pendingVideo replaces any record stored by an earlier event. The flag
                // is raised only after the cache holds the new record.
                cache.pendingVideo = shareInfo;
                MiniVideoAct.setPendingFirstLoad(this.this$0, true);
            }
        }
    }
}
