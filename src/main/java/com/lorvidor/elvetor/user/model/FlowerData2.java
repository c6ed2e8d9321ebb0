package com.lorvidor.elvetor.user.model;

/** The user's flower count, as the growth API returns it. */
public class FlowerData2 {
    private int number;

    public int getNumber() {
        return number;
    }

    /** A red packet offered through the flower status; shown by RedPacketDialog. */
    public static class RedPacketInfo2 {
        private String red_envelope_id;
        private String title;
        private String amount;

        public String getRed_envelope_id() {
            return red_envelope_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }
    }
}
