/*
 * Plain data holder for an answer result. It keeps a question id, a state code, the total answer
 * and flower counts, and the number of flowers rewarded. The correct rate and exceed rate are kept
 * as strings, and each field has a getter and setter. Nothing here validates or converts the
 * values.
 */
package com.zalretor.vc.network.entity;

public class AnswerResultResp {

    private int qid;

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    private int state;

    private int total_answer_num;

    /**
     * Kept as text exactly as set. No parsing or number format is enforced here.
     */
    private String correct_rate;

    private int total_flower_num;

    private String exceed_rate;

    private int reward_flower;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotal_answer_num() {
        return total_answer_num;
    }

    public void setTotal_answer_num(int total_answer_num) {
        this.total_answer_num = total_answer_num;
    }

    public String getCorrect_rate() {
        return correct_rate;
    }

    public void setCorrect_rate(String correct_rate) {
        this.correct_rate = correct_rate;
    }

    public int getTotal_flower_num() {
        return total_flower_num;
    }

    public void setTotal_flower_num(int total_flower_num) {
        this.total_flower_num = total_flower_num;
    }

    public String getExceed_rate() {
        return exceed_rate;
    }

    public void setExceed_rate(String exceed_rate) {
        this.exceed_rate = exceed_rate;
    }

    public int getReward_flower() {
        return reward_flower;
    }

    public void setReward_flower(int reward_flower) {
        this.reward_flower = reward_flower;
    }
}
