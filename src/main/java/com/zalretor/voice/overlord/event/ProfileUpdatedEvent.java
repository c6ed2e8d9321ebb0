package com.zalretor.voice.overlord.event;

import com.zalretor.voice.overlord.model.ProfileResp;

/** Posted on the EventBus each time the hotline profile has been fetched anew. */
public class ProfileUpdatedEvent {
    private final ProfileResp profile;

    public ProfileUpdatedEvent(ProfileResp profile) {
        this.profile = profile;
    }

    public ProfileResp getProfile() {
        return profile;
    }
}
