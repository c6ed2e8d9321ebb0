/*
 * Implements the charge callbacks with empty bodies, so payment success, payment failure and
 * charge-button clicks record nothing here.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.zalretor.charge.log.ApkDownloadTask;

public class ChatChargeLog implements ApkDownloadTask { // 充值统计
    @Override
    public void paySuccess() {

    }

    @Override
    public void payFailed(String s) {

    }

    @Override
    public void chargeBtnClick(long amount, long regular_amount) {

    }
}
