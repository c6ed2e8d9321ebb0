package com.zalretor.live.utils;

/**
 * What to do once the user's state is fresh after signing in.
 */
public interface AfterLoginAction {
    void execute();
}
