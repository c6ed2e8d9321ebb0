/*
 * Bundles a StarView with an int status, both fixed at construction. The name-card flag starts
 * false and reads false unless setFromNameCard is called afterwards.
 */
package com.zalretor.live.network.entity.event;

import com.zalretor.live.widget.user.star.StarView;

public class StarEvent {

    private StarView starView;
    private int status;
    private boolean isFromNameCard;

    public StarEvent(StarView starView, int status) {
        this.starView = starView;
        this.status = status;
    }

    public boolean isFromNameCard() {
        return isFromNameCard;
    }

    public void setFromNameCard(boolean fromNameCard) {
        isFromNameCard = fromNameCard;
    }

    public StarView getStarView() {
        return starView;
    }

    public int getStatus() {
        return status;
    }
}
