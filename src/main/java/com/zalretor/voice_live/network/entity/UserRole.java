package com.zalretor.voice_live.network.entity;

/** The viewer's role in a voice room (AuthorRole codes): the room's author or one of its audience. */
public class UserRole {
    private int user_role;

    public int getUser_role() {
        return user_role;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public boolean isAuthor() {
        return user_role == AuthorRole.AUTHOR;
    }
}
