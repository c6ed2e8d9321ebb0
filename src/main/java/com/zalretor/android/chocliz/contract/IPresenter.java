package com.zalretor.android.chocliz.contract;

/**
 * @desc IPresenter 数据层基类接口
 */
public interface IPresenter {
}
