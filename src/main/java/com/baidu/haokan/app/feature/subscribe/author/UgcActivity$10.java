/*
 * Receives the result of the author info request for the author page. On success it detaches the
 * view helper, stores the AuthorInfo and rebuilds the pager, header, banner, live and goods views
 * from it, then handles a pending automatic follow once. On failure it marks the header as errored
 * and shows a network error view whose retry click goes through UgcActivity$10$1.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.util.Log;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.subscribe.SubscribeHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class UgcActivity$10 implements SubscribeModel.SubscribeCallback {
    public final UgcActivity activity;

    public UgcActivity$10(UgcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        // The payload must be an AuthorInfo; any other type throws ClassCastException.
        handleAuthorInfo((AuthorInfo) object);
    }

    public void handleAuthorInfo(AuthorInfo authorInfo) {
        Log.e("ljpVideo", "UgcActivity result");
        activity.mViewHelper.detach();
        activity.mAuthorEntity = authorInfo;

        activity.setupViewPagerByAuthoInfo(activity.mAuthorEntity);
        activity.misMe = activity.mAuthorEntity.isMe;
        activity.setHeaderErrorState(false);
        activity.refreshUgcHeader();
        activity.initBannerView();
        activity.refreshLiveView();
        activity.refreshGoodsView();
        if (activity.mAuthorEntity != null) {
            if (activity.automaticFollow) {
                List extra = new ArrayList<>();
                extra.add(new AbstractMap.SimpleEntry<>("tab", "authordetail"));
                extra.add(new AbstractMap.SimpleEntry<>("author_id", activity.mAuthorEntity.id));
                extra.add(new AbstractMap.SimpleEntry<>("is_followed", activity.mAuthorEntity.isSubscribe ? "1" : "0"));
                extra.add(new AbstractMap.SimpleEntry<>("is_login", !UserEntity.get().isLogin() ? "0" : "1"));
                KPILog.sendNoticeLog("follow_scheme", extra);
            }
            // The follow is only sent for someone else's page (misMe 0) that is not already
            // followed, while the log above is sent whenever the flag is set.
            if (activity.misMe == 0 && activity.automaticFollow
                    && !activity.mAuthorEntity.isSubscribe) {
                activity.doAutomaticFollow();
            }
        }
        // Cleared after every success, so a later reload never repeats the automatic follow.
        activity.automaticFollow = false;
    }

    @Override
    public void onFailed(String msg) {
        NetType type = NetworkMonitor.getInstance().getNetType();
        if (type == NetType.Unknown) {
            MToast.showToastMessage(activity.mContext.getResources().getString(R.string.network_no_connected));
        }
        // The error state and error view are shown on every failure; only the toast depends on the
        // network.
        activity.setHeaderErrorState(true);
        activity.mViewHelper.showError(SubscribeHelper.ErrorCode.NetworkException, new UgcActivity$10$1(this));
    }
}
