/*
 * Plain data holder for an answer-detail response, with fields for the correct flag, the answer,
 * two rate strings, the question id, state, answer and flower totals, reward flowers and building
 * info, each under its snake_case name with matching accessors.
 */
package com.zalretor.vc.network.entity;

public class AnswerDetailResp {

    private int correct;
    private String answer;
    /**
     * Both rates are held as String, so any number parsing falls to the caller.
     */
    private String correct_rate;
    private String exceed_rate;
    private int qid;
    private int state;
    private int total_answer_num;
    private int total_flower_num;
    private int reward_flower;
    /**
     * Stays null until setGame_building is called, because no default object is created.
     */
    private BuildingInfo game_building;

    public int getCorrect() {
        return correct;
    }

    /**
     * Returns this so calls can be chained, as setAnswer also does; the setters from setQid on
     * return void, so a chain must end before them.
     */
    public AnswerDetailResp setCorrect(int correct) {
        this.correct = correct;
        return this;
    }

    public String getAnswer() {
        return answer;
    }

    public AnswerDetailResp setAnswer(String answer) {
        this.answer = answer;
        return this;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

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

    public BuildingInfo getGame_building() {
        return game_building;
    }

    public void setGame_building(BuildingInfo game_building) {
        this.game_building = game_building;
    }
}
