package com.lorvidor.elvetor.jsbridge;

public class DefaultJsAction {
}
