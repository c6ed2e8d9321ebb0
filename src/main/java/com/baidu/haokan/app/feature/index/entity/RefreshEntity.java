/*
 * A feed item of Style.REFRESH holding a channel id and two timestamps that both start at 0;
 * setChannelId stores the id unless the Titan interceptor $ic returns a non-null result.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class RefreshEntity extends FeedEntity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String channelId;
    public long lastRefreshTime;
    public long lastRequestTime;

    public RefreshEntity() {
        super(Style.REFRESH);
        this.lastRefreshTime = 0L;
        this.lastRequestTime = 0L;
    }

    public void setChannelId(String channelId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, channelId) == null) {
            this.channelId = channelId;
        }
    }
}
