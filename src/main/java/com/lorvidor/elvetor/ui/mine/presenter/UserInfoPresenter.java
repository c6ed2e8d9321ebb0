package com.lorvidor.elvetor.ui.mine.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.ui.main.UserInfoFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;

/**
 * The "me" header's presenter: loads the signed-in user's author info and binds it; a tap on the
 * avatar loads the info of the given user. Answers that arrive after release are dropped.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoFragment> {
    private boolean released;

    public void loadUserInfo() {
        String uid = AccountUtils.getUid(AppContextHolder.getContext());
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        try {
            handleIconClick(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            // Not a signed-in numeric uid: nothing to load.
        }
    }

    public void handleIconClick(long uid) {
        released = false;
        Pip pip = MainApplication.getInstance().getPip();
        pip.enqueue(pip.getApi().getAuthorInfo(new Gson().toJson(new AuthorInfoReq(uid))),
                new RspCall<RealRsp<AuthorInfoRsp>>(AuthorInfoRsp.class) {
                    @Override
                    public void onReturn(RealRsp<AuthorInfoRsp> rsp) {
                        UserInfoFragment view = getView();
                        if (!released && view != null && rsp != null && rsp.data != null) {
                            view.bindUserInfo(rsp.data);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    public void release() {
        released = true;
    }
}
