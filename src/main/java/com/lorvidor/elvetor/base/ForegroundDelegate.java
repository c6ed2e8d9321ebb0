package com.lorvidor.elvetor.base;

public class ForegroundDelegate {
}
