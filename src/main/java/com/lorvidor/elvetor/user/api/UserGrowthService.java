package com.lorvidor.elvetor.user.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvidor.elvetor.user.model.FlowerData2;
import com.lorvidor.elvetor.user.model.SignResult;
import com.lorvidor.elvetor.user.model.SignStatus;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;

/**
 * Provider looked up through ARouter by path; each call returns a stream carrying the server reply
 * wrapped in RealRsp.
 */
public interface UserGrowthService extends IProvider {


    /**
     * 花朵数量
     * @return flower number
     */
    Observable<RealRsp<FlowerData2>> getFlowerInfo();


    /**
     * get sign status
     * @return sign status
     */
    Observable<RealRsp<SignStatus>> getSignStatus();


    /**
     * sign in
     * @return sign in result
     */
    Observable<RealRsp<SignResult>> signIn();


}
