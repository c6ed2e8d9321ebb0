/*
 * Bridges the live SDK's page-data query to an EventBus event and later hands the answer back.
 * queryPageData stores the receiver and posts a request event, and updateLiveSdkData delivers data
 * to the most recently stored receiver. enterLiveCount counts queries since the last reset, so
 * isFirstEnterLive is true only after exactly one query.
 */
package com.baidu.haokan.live.request;

import com.baidu.livesdk.api.service.LiveDataRequest;
import com.baidu.rm.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class HKLiveDataRequestImpl implements LiveDataRequest {
    public static final String TAG = "HKLiveDataRequestImpl";

    public PageDataReceiver mReceiver;
    public int enterLiveCount;

    @Override
    public void queryPageData(String liveId, Integer pageNum, Integer pageSize, PageDataReceiver mReceiver) {
        this.mReceiver = mReceiver;
        enterLiveCount++;
        EventBus.getDefault().post(new RequestLiveDataEvent(liveId, pageNum, pageSize));
    }

    public boolean isFirstEnterLive() {
        return enterLiveCount == 1;
    }

    public void updateLiveSdkData(PageData data) {
        try {
            if (mReceiver != null) {
                mReceiver.onReceiver(data);
            }

        } catch (Exception e) {
            LogUtils.error(TAG, "convert live data failed");
        }
    }

    public void reset() {
        mReceiver = null;
        enterLiveCount = 0;
    }

    @Override
    public void release() {
    }
}
