/*
 * Request body that reports, for one show id, an app state value fixed at construction.
 */
package com.zalretor.live.network.entity;

public class AppStateReq {

    private long show_id;
    private int app_state;

    public AppStateReq(long show_id, int app_state) {
        this.show_id = show_id;
        this.app_state = app_state;
    }


    /**
     * Values for app_state: 0 for foreground, 1 for background.
     */
    public interface State {
        int FORGROUND = 0;
        int BACKGROUND = 1;
    }

}
