package com.zalretor.vc.network.entity;

/**
 * The state of the answer game after an answer: game_building_state 1 when the day's wrong answers
 * are used up, 0 otherwise, with the player's record (gold, lives).
 */
public class BuildingInfo {
    private int game_building_state;
    private RecordBean record;

    public int getGame_building_state() {
        return game_building_state;
    }

    public void setGame_building_state(int game_building_state) {
        this.game_building_state = game_building_state;
    }

    public RecordBean getRecord() {
        return record;
    }

    public void setRecord(RecordBean record) {
        this.record = record;
    }
}
