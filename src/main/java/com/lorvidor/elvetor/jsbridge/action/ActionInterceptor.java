package com.lorvidor.elvetor.jsbridge.action;

public class ActionInterceptor {
}
