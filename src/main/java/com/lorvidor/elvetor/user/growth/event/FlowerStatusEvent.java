/*
 * Carries a flower status code to subscribers, optionally with a flower count given as text; the
 * red packet field is only read here.
 */
package com.lorvidor.elvetor.user.growth.event;

import com.lorvidor.elvetor.user.model.FlowerData2;

public class FlowerStatusEvent {
    private int status;
    private FlowerData2.RedPacketInfo2 redPacketInfo;
    private int number;

    /**
     * With this constructor the count stays 0 and the red packet info stays null.
     */
    public FlowerStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public FlowerData2.RedPacketInfo2 getRedPacketInfo() {
        return redPacketInfo;
    }

    public int getNumber() {
        return number;
    }

    /** A status with the flower count, which the sign-in reply gives as text. */
    public FlowerStatusEvent(int status, String number) {
        this.status = status;
        // The count arrives as text, so it has to be parsed.
        try {
            this.number = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            // Text that is not a whole number, such as "", "abc" or null, gives 0 instead of an
            // exception.
            this.number = 0;
        }
    }
}
