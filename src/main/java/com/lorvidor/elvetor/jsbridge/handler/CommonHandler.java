package com.lorvidor.elvetor.jsbridge.handler;

public interface CommonHandler {
}
