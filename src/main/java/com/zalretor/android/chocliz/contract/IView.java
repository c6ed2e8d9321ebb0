/*
 * View contract that receives its presenter through a setter.
 */
package com.zalretor.android.chocliz.contract;

import androidx.annotation.NonNull;

/**
 * @desc IView ui层顶层接口
 */
public interface IView<T> {
    void setPresenter(@NonNull T presenter);
}
