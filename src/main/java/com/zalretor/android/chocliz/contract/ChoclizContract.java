package com.zalretor.android.chocliz.contract;

import androidx.annotation.NonNull;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.repo.data.model.ChoclizBox;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

/**
 * @desc ChoclizContract
 * @define view 与 presenter 交互接口
 */
public interface ChoclizContract {
    /**
     * presenter
     */
    interface ChoclizPresenter extends IPresenter {
        /**
         * 附属某个feed
         *
         * @param videoData feed对象
         */
        void attach(VideoData videoData);

        /**
         * 加载更多
         */
        void loadMore();

        /**
         * 重置到初始状态
         */
        void reset();

        /**
         * chocliz长按回调
         *
         * @param index   chocliz 位置
         * @param chocliz chocliz对象
         */
        void onLongClick(int index, @NonNull Chocliz chocliz);

        /**
         * chocliz被点击回调
         *
         * @param index   chocliz 位置
         * @param chocliz chocliz对象
         */
        void onItemClick(int index, @NonNull Chocliz chocliz);

        /**
         * 当前chocliz播放完毕
         *
         * @param chocliz 播放完毕的chocliz
         */
        void onComplete(@NonNull Chocliz chocliz);


        /**
         * 自动播下一个
         *
         * @param preChocliz 前一个播放的chocliz
         */
        void nextChocliz(@NonNull Chocliz preChocliz);

    }

    /**
     * view
     */
    interface ChoclizView extends IView<ChoclizPresenter> {

        /**
         * 批量加载chocliz
         *
         * @param box 批量chocliz
         */
        void appendData(@NonNull ChoclizBox box);

        /**
         * 数据加载完毕
         */
        void showNoMore();

        /**
         * 无数据显示
         */
        void showEmpty();

        /**
         * 请求错误显示
         */
        void showRequestFail();

        /**
         * 播放下一个chocliz
         *
         * @param preChocliz 上一个chocliz
         */
        void fireNext(Chocliz preChocliz);

        /**
         * @param dir 重置过程中，当前用户动作方向
         */
        void reset(boolean dir);

        /**
         * 删除当前正在播放的chocliz
         */
        void deleteCurrentPlayingChocliz();

        /**
         * 滚动到position位置
         *
         * @param position 目标位置
         */
        void smoothToPosition(int position);

        /**
         * 展示chocliz长按
         *
         * @param index   长按点击chocliz的offset
         * @param chocliz 当前播放的chocliz
         */
        void onLongClick(int index, @NonNull Chocliz chocliz);

        /**
         * Item click on the chocliz at index, with the same arguments as
         * ChoclizPresenter.onItemClick.
         */
        void onItemClick(int index, @NonNull Chocliz chocliz);

        /**
         * 当前chocliz播放完成
         *
         * @param chocliz 当前chocliz
         */
        void onComplete(@NonNull Chocliz chocliz);

        /**
         * @param chocliz 当前chocliz
         * @param forward 插入的方向
         */
        void insertChocliz(@NonNull Chocliz chocliz, boolean forward);

        /**
         * Reports a failure tied to chocliz; msg has no NonNull mark, unlike chocliz.
         */
        void error(@NonNull Chocliz chocliz, String msg);

        /**
         * 播放某个chocliz
         *
         * @param chocliz chocliz
         */
        void resumeChocliz(@NonNull Chocliz chocliz);

        /**
         * 停止播放某个chocliz
         *
         * @param chocliz chocliz
         */
        void pauseChocliz(@NonNull Chocliz chocliz);

        /**
         * 更新某个chocliz播放进度
         *
         * @param chocliz  chocliz
         * @param progress 当前播放进度
         */
        void updateChoclizTime(@NonNull Chocliz chocliz, int progress);

        /**
         * @param isMute true静音；false解除静音
         */
        void muteVideo(boolean isMute);
    }
}
