/*
 * Routed provider contract for sharing a video in three ways: to a chosen WXShareManager share
 * type, with no target given, or from a given Activity. Each way reports a VideoShareResult
 * through an Observable.
 */
package com.lorvidor.elvetor.feed.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvidor.elvetor.feed.model.VideoShareResult;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.login.wechat.WXShareManager;

import io.reactivex.Observable;

public interface VideoShareService extends IProvider {

    Observable<VideoShareResult> shareVideoTo(WXShareManager.ShareType type, VideoData data);

    Observable<VideoShareResult> shareVideo(VideoData data);

    Observable<VideoShareResult> shareVideoFromActivity(Activity activity, VideoData data);
}
