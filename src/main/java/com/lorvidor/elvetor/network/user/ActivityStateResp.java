/*
 * Carries a response with top-level flags and counters plus an optional nested reward record, each
 * field with a plain getter and setter. No field has a name annotation, so a field-name-based JSON
 * mapper reads keys spelled exactly like these snake_case fields. The accessor names follow the
 * same spelling, so renaming a field changes its key.
 */
package com.lorvidor.elvetor.network.user;

public class ActivityStateResp {

    /**
     * Stays null when the response carries no such object, so callers must check it before reading
     * the record.
     */
    private RedPacketBean red_packet;
    /**
     * Primitive fields fall back to false or 0 when their key is missing, which cannot be told
     * apart from a sent false or 0.
     */
    private boolean can_receive_red_packet;
    private int flower_num;
    private int min_red_packet_state;
    private int sign_state;

    public boolean isCan_receive_red_packet() {
        return can_receive_red_packet;
    }

    public void setCan_receive_red_packet(boolean can_receive_red_packet) {
        this.can_receive_red_packet = can_receive_red_packet;
    }

    public int getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(int flower_num) {
        this.flower_num = flower_num;
    }

    public int getMin_red_packet_state() {
        return min_red_packet_state;
    }

    public void setMin_red_packet_state(int min_red_packet_state) {
        this.min_red_packet_state = min_red_packet_state;
    }

    public RedPacketBean getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(RedPacketBean red_packet) {
        this.red_packet = red_packet;
    }

    public int getSign_state() {
        return sign_state;
    }

    public void setSign_state(int sign_state) {
        this.sign_state = sign_state;
    }

    /**
     * Being a static nested type, a mapper can create it without an outer instance; it holds one
     * reward record's owner, task and reward data.
     */
    public static class RedPacketBean {

        /**
         * Identifiers are long, so values beyond the int range fit, while the type codes and the
         * amount stay int.
         */
        private long uid;
        /**
         * String fields stay null, not empty, when their key is absent.
         */
        private String udid;
        private long task_id;
        private int task_type;
        private String title;
        /**
         * Each reward value arrives both as a number and as text; the two are set independently,
         * and nothing here keeps them consistent.
         */
        private int reward_type;
        private String reward_type_desc;
        private int reward_amount;
        private String reward_amount_desc;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getUdid() {
            return udid;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public long getTask_id() {
            return task_id;
        }

        public void setTask_id(long task_id) {
            this.task_id = task_id;
        }

        public int getTask_type() {
            return task_type;
        }

        public void setTask_type(int task_type) {
            this.task_type = task_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getReward_type() {
            return reward_type;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }

        public String getReward_type_desc() {
            return reward_type_desc;
        }

        public void setReward_type_desc(String reward_type_desc) {
            this.reward_type_desc = reward_type_desc;
        }

        public int getReward_amount() {
            return reward_amount;
        }

        public void setReward_amount(int reward_amount) {
            this.reward_amount = reward_amount;
        }

        public String getReward_amount_desc() {
            return reward_amount_desc;
        }

        public void setReward_amount_desc(String reward_amount_desc) {
            this.reward_amount_desc = reward_amount_desc;
        }
    }
}
