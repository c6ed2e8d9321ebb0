package com.lorvidor.elvetor.jsbridge;

import android.support.v4.app.FragmentActivity;

import com.lorvidor.elvetor.activity.CampaignBaseActivity;

public class JsBridgeHandler {
    public JsBridgeHandler(CampaignBaseActivity arg0) {
        // GEN
    }

    public JsBridgeHandler(FragmentActivity arg0) {
        // GEN
    }
}
