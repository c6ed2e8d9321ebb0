/*
 * Scroll callback given to each new sub-channel pager adapter; it keeps the holder and the feed
 * entity it was built for. When a sub-page reports a new position, the matching sub-channel id is
 * stored under the current tab's name, so that choice can be read back later.
 */
package com.baidu.haokan.newhaokan.view.television.holder;

import com.baidu.haokan.app.feature.index.entity.FeedTelevisionEntity;
import com.baidu.haokan.app.feature.index.entity.SubTelevisionEntity;
import com.baidu.haokan.app.feature.index.entity.TelevisionEntity;
import com.baidu.haokan.newhaokan.view.television.uiutils.ScrollCallback;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionPrefs;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TelevisionShowHolder$2 implements ScrollCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TelevisionShowHolder holder;
    public FeedTelevisionEntity entity;

    public TelevisionShowHolder$2(TelevisionShowHolder holder, FeedTelevisionEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[] {holder, entity};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int newFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onPositionsChanged(int hashCode, int position) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeII(1048576, this, hashCode, position) != null) {
            return;
        }

        // Reports are matched by hash code: only a report whose hashCode equals that of the page
        // now shown is recorded, so callbacks from pages that are not current are dropped.
        TelevisionSubChannelPage page = this.holder.getCurrentPage();
        if (page != null) {
            int pageHashCode = page.hashCode();
            TelevisionEntity tabEntity = this.entity.televisionEntities.get(TelevisionShowHolder.getTabIndex(this.holder));
            // The position is checked against the size of the sub-channel list; for example, with
            // three sub-channels, position 3 is ignored and position 2 stores the third one's id.
            if (hashCode == pageHashCode && tabEntity != null && position < tabEntity.mSubTelevisionEntities.size()) {
                SubTelevisionEntity subEntity = tabEntity.mSubTelevisionEntities.get(position);
                TelevisionPrefs.setChannelId(tabEntity.tvTabName, subEntity.tvChannelId);
            }
        }
    }
}
