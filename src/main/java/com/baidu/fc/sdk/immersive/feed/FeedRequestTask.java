/*
 * Runnable that sends a feed ad request by handing its public fields and the current global
 * environment to FeedRequester.dispatchRequest; info must be set before run.
 */
package com.baidu.fc.sdk.immersive.feed;

import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdLoadListener;
import com.baidu.fc.sdk.VideoStatInfo;

public class FeedRequestTask implements Runnable {
    public AdLoadListener listener;
    public VideoStatInfo info;
    public FeedRequester requester;

    @Override
    public void run() {
        FeedRequester.dispatchRequest(this.requester, AdEnvironment.instance.get(), this.info, this.info.mPid, this.listener);
    }
}
