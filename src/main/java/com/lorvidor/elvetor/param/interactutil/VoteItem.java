/*
 * A vote as listed: its title, description, times, two type codes, participant count, voted flag
 * and options. Only the options, voted and participant count have setters.
 */
package com.lorvidor.elvetor.param.interactutil;

import java.util.ArrayList;

public class VoteItem {
    private CharSequence description;
    private String add_time;
    private int interaction_type;
    private String end_time;
    private int participants_count;
    private int voted;
    private int vote_type;
    private boolean interaction_id;
    private ArrayList<OptionsBean> options;
    private String title;

    public CharSequence getDescription() {
        return description;
    }

    public String getAdd_time() {
        return add_time;
    }

    public int getInteraction_type() {
        return interaction_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getParticipants_count() {
        return participants_count;
    }

    /**
     * An int, returned as is; nothing here turns it into a boolean.
     */
    public int getVoted() {
        return voted;
    }

    public int getVote_type() {
        return vote_type;
    }

    public boolean getInteraction_id() {
        return interaction_id;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it changes this item.
     */
    public ArrayList<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<OptionsBean> options) {
        this.options = options;
    }

    public void setVoted(int voted) {
        this.voted = voted;
    }

    public String getTitle() {
        return title;
    }

    public void setParticipants_count(int participants_count) {
        this.participants_count = participants_count;
    }

    /**
     * Declares no fields, so each option in the list carries no data here.
     */
    public static class OptionsBean {
    }
}
