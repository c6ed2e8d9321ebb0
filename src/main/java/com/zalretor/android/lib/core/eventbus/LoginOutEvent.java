/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.zalretor.android.lib.core.eventbus;

public class LoginOutEvent {
}
