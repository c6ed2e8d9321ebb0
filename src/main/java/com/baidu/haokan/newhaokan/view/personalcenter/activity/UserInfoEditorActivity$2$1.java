/*
 * Receives the result of the portrait upload. On success it shows a toast, dismisses the progress
 * dialog and refreshes the user entity. It then asks for updateImg to run 4000 ms later through
 * UserInfoEditorActivity$2$1$1, so the new avatar URL is read after the refresh. Failure and bduss
 * expiry only show the message carried in the result.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.sapi2.callback.SetPortraitCallback;
import com.baidu.sapi2.result.SetPortraitResult;
import com.lorvidor.elvetor.R;

public class UserInfoEditorActivity$2$1 extends SetPortraitCallback {
    public final UserInfoEditorActivity$2 task;

    public UserInfoEditorActivity$2$1(UserInfoEditorActivity$2 task) {
        this.task = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(SetPortraitResult result) {
        handleSuccess(result);
    }

    @Override
    public void onFailure(SetPortraitResult result) {
        handleFailure(result);
    }

    @Override
    public void onBdussExpired(SetPortraitResult result) {
        showResultToast(result);
    }

    public void showResultToast(SetPortraitResult result) {
        MToast.showToastMessage(result.getResultMsg(), android.widget.Toast.LENGTH_SHORT);
    }

    public void handleSuccess(SetPortraitResult result) {
        MToast.showToastMessage(R.string.sapi_user_profile_upload_success);
        task.activity.dismissDialog();
        UserEntity.get().refreshInfo();
        // Because the task is posted on imgIcon, it runs on that view's thread; updateImg then
        // reloads only if the URL differs from mUserIcon.
        task.activity.imgIcon.postDelayed(new UserInfoEditorActivity$2$1$1(this), 4000);
    }

    public void handleFailure(SetPortraitResult result) {
        showResultToast(result);
    }
}
