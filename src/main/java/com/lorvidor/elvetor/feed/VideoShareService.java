/*
 * Service contract, resolved through ARouter, for sharing a feed video. Each overload returns an
 * Observable of ShareResult, and two of them also take a WeChat share type or an activity.
 */
package com.lorvidor.elvetor.feed;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.login.wechat.WXShareManager;

import io.reactivex.Observable;

public interface VideoShareService extends IProvider {

    Observable<ShareResult> shareVideo(VideoData videoData);

    Observable<ShareResult> shareVideo(WXShareManager.ShareType shareType, VideoData videoData);

    Observable<ShareResult> shareVideo(Activity activity, VideoData videoData);

}
