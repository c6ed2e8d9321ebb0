/*
 * Groups int constants inside an annotation kept only in source, so the annotation is gone after
 * compilation while the constants remain usable.
 */
package com.zalretor.live.network.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginResource {
    int ALL = 0;
    int GIFT = 1;
    int CHAT = 2;
    int GIFT_OUT = 3;
    int NONE = -1;
}
