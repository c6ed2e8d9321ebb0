/*
 * Response holding a user's flower totals under the JSON key flower_count, parsed by Gson into the
 * nested FlowerCount. FlowerCount keeps overall totals, a rank and seven per-type counts, each 0
 * when its key is absent from the JSON. getTotalFlower(int) picks one per-type count by its
 * number, while the no-argument getTotalFlower returns the overall total_flower value.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;

/**
 * 获取用户打call总量
 */
public class GetUserFlowerRsp {

    /**
     * Null when the response has no flower_count object, so check it before reading any count.
     */
    @SerializedName("flower_count")
    private FlowerCount flowerCount = null;

    public FlowerCount getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(FlowerCount flowerCount) {
        this.flowerCount = flowerCount;
    }

    /**
     * Static nested class, so it can be created without a GetUserFlowerRsp instance.
     */
    static public class FlowerCount {
        /**
         * Each count starts at 0 and keeps it if its key is missing from the JSON.
         */
        @SerializedName("total_flower")
        private int totalFlower = 0;

        @SerializedName("total_play")
        private int totalPlay = 0;

        @SerializedName("total_send")
        private int totalSend = 0;

        @SerializedName("flower_1")
        private int flower1 = 0;

        @SerializedName("flower_2")
        private int flower2 = 0;

        @SerializedName("flower_3")
        private int flower3 = 0;

        @SerializedName("flower_4")
        private int flower4 = 0;

        @SerializedName("flower_5")
        private int flower5 = 0;

        @SerializedName("flower_6")
        private int flower6 = 0;

        @SerializedName("flower_7")
        private int flower7 = 0;

        /**
         * Read from key rank; it is not one of the per-type counts the switch below can return.
         */
        @SerializedName("rank")
        private int rank = 0;


        /**
         * Overall total from total_flower; the int overload below returns a single per-type count
         * instead.
         */
        public int getTotalFlower() {
            return totalFlower;
        }

        public void setTotalFlower(int totalFlower) {
            this.totalFlower = totalFlower;
        }

        public int getTotalPlay() {
            return totalPlay;
        }

        public void setTotalSend(int totalSend) {
            this.totalSend = totalSend;
        }

        public int getTotalSend() {
            return totalSend;
        }


        public void setTotalPlay(int totalPlay) {
            this.totalPlay = totalPlay;
        }


        public int getFlower1() {
            return flower1;
        }

        public void setFlower1(int flower1) {
            this.flower1 = flower1;
        }

        public int getFlower2() {
            return flower2;
        }

        public void setFlower2(int flower2) {
            this.flower2 = flower2;
        }

        public int getFlower3() {
            return flower3;
        }

        public void setFlower3(int flower3) {
            this.flower3 = flower3;
        }

        public int getFlower4() {
            return flower4;
        }

        public void setFlower4(int flower4) {
            this.flower4 = flower4;
        }

        public int getFlower5() {
            return flower5;
        }

        public void setFlower5(int flower5) {
            this.flower5 = flower5;
        }


        public int getFlower6() {
            return flower6;
        }

        public void setFlower6(int flower6) {
            this.flower6 = flower6;
        }


        public int getFlower7() {
            return flower7;
        }

        public void setFlower7(int flower7) {
            this.flower7 = flower7;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        /**
         * Maps type 1 to 7 onto flower1 to flower7; any other value falls back to flower1, e.g.
         * type 3 returns flower3, while 0, 8 or 9 return flower1.
         */
        public int getTotalFlower(int type) {
            switch (type) {
                case 1:
                    return getFlower1();
                case 2:
                    return getFlower2();
                case 3:
                    return getFlower3();
                case 4:
                    return getFlower4();
                case 5:
                    return getFlower5();
                case 6:
                    return getFlower6();
                case 7:
                    return getFlower7();
                default:
                    return getFlower1();
            }
        }
    }

}
