/*
 * Declares the ARouter provider contract for the hotline's data and call operations. Most methods
 * return RxJava Observables, so nothing happens until the caller subscribes. isOnline and
 * getLineModel answer synchronously. Because it extends IProvider, implementations are obtained
 * through ARouter rather than constructed by callers.
 */
package com.zalretor.voice.overlord.service;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.voice.overlord.model.AcceptorInfo;
import com.zalretor.voice.overlord.model.Callee;
import com.zalretor.voice.overlord.model.CardCycle;
import com.zalretor.voice.overlord.model.DepositMinuteInfo;
import com.zalretor.voice.overlord.model.PreDepositInfo;
import com.zalretor.voice.overlord.model.PreStartInfo;
import com.zalretor.voice.overlord.model.ProfileResp;
import com.zalretor.voice.overlord.model.RecentCallees;
import io.reactivex.Observable;


public interface LineService extends IProvider {


    /**
     * A shared zero-length array; since an empty array has no elements to change, one instance can
     * be handed out wherever an empty result is needed.
     */
    ReportItemData[] EMPTY_REPORT_ITEMS = new ReportItemData[0];

    /**
     * 获取最近通话Callee列表
     */
    Observable<RecentCallees> getRecentCallees(int index, int size);

    /**
     * 获取用户卡片详细信息
     */
    Observable<AcceptorInfo> getAcceptorInfo(long user_id);

    /**
     * Takes a FragmentActivity rather than a plain Context, so callers must be on an activity.
     */
    Observable<Boolean> startCall(FragmentActivity context, String lineId, Callee calleeInfo);

    Observable<PreStartInfo> getPreStartInfo(String endMode, int expectDepositMinute);

    Observable<PreDepositInfo> getPreDepositInfo(String endMode, int expectDepositMinute, int expectCallMinute);

    Observable<Boolean> requestCall(String lineId, int duration, String calleeId);

    /**
     * Synchronous, unlike the Observable-returning methods, so it returns a value that is already
     * known.
     */
    boolean isOnline();

    Observable<ReportItemData[]> getReportItems();

    Observable<DepositMinuteInfo> getDepositMinuteInfo(String endMode, int code, int userId);

    /**
     * 获取个人中心信息
     */
    Observable<ProfileResp> getProfile();

    Observable<CardCycle> getCardCycle();

    /** The dialling side's call count, told when a connected call ends. */
    com.zalretor.voice.overlord.model.LineModel getLineModel();


}
