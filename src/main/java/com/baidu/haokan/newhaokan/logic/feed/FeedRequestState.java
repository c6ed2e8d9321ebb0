/*
 * Plain holder for the state of one feed request: public fields that callers read and write
 * directly, such as the channel, cursor, page number, refresh status, request id and time, and
 * subscribe source. No method acts on these fields. The constructor only gives pn and isRefreshing
 * their starting values of 0 and false.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import com.baidu.fc.sdk.AdRequest;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeSourceType;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FeedRequestState {
    /**
     * Static interceptor. When it is set and its init context comes back with flag bit 1, the
     * constructor hands initialization to invokeInitBody and returns before pn and isRefreshing
     * are assigned.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelEntity channelEntity;
    public String cursor;
    public String mExt;
    public boolean hasMore;
    public boolean isRefreshing;
    public String mTab;
    public String mTag;
    public AdRequest.Stats pageInfo;
    public int pn;
    public RefreshStatus refreshStatus;
    public long requestTime;
    public String requestId;
    public String subscribeId;
    public SubscribeSourceType sourceType;
    public int sourceCode;
    public String sourceName;
    public String mVid;
    public String ctime;
    /** The request asks for the follow channel's feed (the subscribe page). */
    public boolean fromFollow;

    public FeedRequestState() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int superFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.pn = 0;
        this.isRefreshing = false;
    }
}
