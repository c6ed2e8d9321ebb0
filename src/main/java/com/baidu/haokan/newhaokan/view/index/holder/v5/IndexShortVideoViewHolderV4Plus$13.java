/*
 * Runs when a halo entry request completes. It sends a display log and adds the halo id to
 * history, but only for the entity the holder had when this callback was built. The constructor
 * snapshots holder.videoEntity into boundEntity. onComplete requires the current entity to be
 * non-null, to be the same object as that snapshot, and to be accepted by isCurrentEntity. The
 * feed state and halo info captured at construction supply the log data and the id.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.newhaokan.logic.feed.HaloInfo;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.haokan.newhaokan.view.halo.api.HaloEntryController;
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexShortVideoViewHolderV4Plus$13 implements HaloEntryController.Callback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus holder;
    public VideoFeedState val$feedState;
    public HaloInfo val$haloInfo;
    /**
     * Entity bound when the request was made. It is compared by reference, so an equal but
     * distinct object does not match.
     */
    private Object boundEntity;

    public IndexShortVideoViewHolderV4Plus$13(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus, VideoFeedState videoFeedState, HaloInfo haloInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexShortVideoViewHolderV4Plus, videoFeedState, haloInfo};
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.holder = indexShortVideoViewHolderV4Plus;
        this.val$feedState = videoFeedState;
        this.val$haloInfo = haloInfo;
        // Taking the snapshot at construction is what lets onComplete tell a callback for a
        // rebound holder apart from a current one.
        this.boundEntity = indexShortVideoViewHolderV4Plus.videoEntity;
    }

    @Override // com.baidu.haokan.newhaokan.view.halo.api.HaloEntryController.Callback2
    public void onComplete() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The holder may be rebound to another item before this runs. The display log and
            // history record happen only if its current entity is still the one bound at request time.
            if (this.holder.videoEntity != null && this.holder.videoEntity == this.boundEntity && IndexShortVideoViewHolderV4Plus.isCurrentEntity(this.holder, this.holder.videoEntity)) {
                IndexShortVideoViewHolderV4Plus.sendHaloEntryLog(this.holder, "display", this.val$feedState);
                // The id comes from the haloInfo captured with this callback, not from the holder.
                HaloPrefs.addHistoryHaloId(this.val$haloInfo.getHaloId());
            }
        }
    }
}
