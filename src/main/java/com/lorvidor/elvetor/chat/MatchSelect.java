/*
 * Carries one match id in a public field filled by the constructor.
 */
package com.lorvidor.elvetor.chat;

public class MatchSelect {
    public String match_id;

    public MatchSelect(String match_id) {
        this.match_id = match_id;
    }
}
