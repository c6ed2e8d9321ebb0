/*
 * Serialises the profile form with Gson as a ChangeSexReq and sends it to the update_profile call.
 * On success it sets the login manager's state to 0 and finishes the page. On failure it shows a
 * retry toast and leaves the page open. Both outcomes touch the page only when it is attached and
 * not already finishing.
 */
package com.zalretor.login.presenter;

import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.LoginNextActivity;
import com.zalretor.login.api.LoginApi;
import com.zalretor.login.base.ChangeSexReq;

/**
 * Saves the new user's gender, age group and nickname. When the server takes them, the sign-in is
 * complete: the login manager reports success and the page closes.
 */
public class LoginPresenter extends BasePresenter<LoginNextActivity> {
    private final LoginApi loginApi = new LoginApi();
    private LoginNextActivity page;

    public void attachView(LoginNextActivity page) {
        this.page = page;
    }

    public void submitInfo(int sex, int ageGroup, String nickName) {
        // The first ChangeSexReq argument is always sent as null; only sex, age group and nickname
        // come from the caller.
        String data = new Gson().toJson(new ChangeSexReq(null, sex, ageGroup, nickName));
        loginApi.enqueue(loginApi.getService().updateProfile(data), new RspCall(Object.class) {
            @Override
            public void onReturn(Object rsp) {
                LoginManager2.getInstance().setLoginState(0);
                // Checking isFinishing keeps a late reply from finishing a page that is already
                // closing, for example after the user has backed out.
                if (page != null && !page.isFinishing()) {
                    page.finish();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (page != null && !page.isFinishing()) {
                    page.showToast("保存失败，请重试");
                }
            }
        });
    }
}
