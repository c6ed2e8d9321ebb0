/*
 * Send states as ints 100, 101 and 102; the annotation is kept only in source.
 */
package com.lorvidor.elvetor.chatgroup.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChatStatus {
    int SENDING = 100;
    int FAILED = 101;
    int SUCCESS = 102;
}
