/*
 * Runtime-readable marker for holder classes that carries layout ids for another user's message
 * and the user's own message, defaulting to the text message layouts.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import androidx.annotation.LayoutRes;

import com.lorvidor.elvetor.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@interface LayoutView {
    @LayoutRes int otherView() default R.layout.view_chat_msg_txt_other;
    @LayoutRes int selfView() default R.layout.view_chat_msg_txt_self;
}
