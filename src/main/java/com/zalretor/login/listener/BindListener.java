package com.zalretor.login.listener;

import com.zalretor.login.callback.LoginCallback;

/**
 * A login callback waiting for the phone-bind page.
 */
public interface BindListener extends LoginCallback {
}
