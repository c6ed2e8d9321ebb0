package com.lorvidor.elvetor.jsbridge.api;

public interface JsApi {
}
