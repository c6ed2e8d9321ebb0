/*
 * Connects the long-video channel screen to its data model: the constructor sets the model's tab
 * parameters, and attachView registers the screen. refresh asks the model to load, then forwards
 * the list or error to the screen if it is still reachable.
 */
package com.baidu.haokan.app.feature.longvideo.a;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.longvideo.LongVideoChannelAct;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoDataModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 长视频频道数据 Presenter，以弱引用持有视图
 */
public class LongVideoPresenter {

    public LongVideoDataModel model;
    /**
     * Held weakly so the presenter does not keep the screen alive. It stays null until attachView
     * runs, and the refresh callbacks dereference it, so attachView must come before any refresh.
     */
    public WeakReference<LongVideoChannelAct> mView;

    public LongVideoPresenter(String tabTag, String value, String cookieValue) {
        model = new LongVideoDataModel();
        model.setTabTag(tabTag, value, cookieValue);
    }

    public void attachView(LongVideoChannelAct view) {
        mView = new WeakReference<>(view);
    }

    /**
     * Guards against unRegister being called before attachView; clearing makes later callbacks
     * find no view and drop their result.
     */
    public void unRegister() {
        if (null == mView) {
            return;
        }
        mView.clear();
    }

    public void refresh(RefreshStatus status) {
        model.setRefreshStatus(status);
        model.loadData(new LongVideoDataModel.LongVideoDataCallback() {
            @Override
            public void onSuccess(List<FeedEntity> feedList) {
                if (mView.get() != null) {
                    mView.get().showData(feedList);
                }
            }

            @Override
            public void onFailure(String error) {
                if (mView.get() != null) {
                    mView.get().showError(error);
                }
            }
        });
    }

    /**
     * Only hands ext to the model; no load starts here.
     */
    public void loadChannel(String ext) {
        model.setActivityExt(ext);
    }
}
