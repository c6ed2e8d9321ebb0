/*
 * Int role codes: AUDIENCE 0, AUTHOR 1, AUTHOR_OTHER 2.
 */
package com.zalretor.voice_live.network.entity;

public class AuthorRole {
    public static final int AUDIENCE = 0;
    public static final int AUTHOR = 1;
    public static final int AUTHOR_OTHER = 2;
}
