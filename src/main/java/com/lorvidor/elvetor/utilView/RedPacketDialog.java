/*
 * Accepts an activity with either of two red-packet data types; the constructors do nothing, and
 * show always returns null.
 */
package com.lorvidor.elvetor.utilView;

import androidx.fragment.app.FragmentActivity;
import com.lorvidor.elvetor.network.user.ActivityStateResp.RedPacketBean;
import com.lorvidor.elvetor.user.model.FlowerData2.RedPacketInfo2;

public class RedPacketDialog {
    public RedPacketDialog(FragmentActivity arg0, RedPacketBean arg1) {
    }

    public RedPacketDialog(FragmentActivity arg0, RedPacketInfo2 arg1) {
    }

    public Object show() {
        return null;
    }
}
