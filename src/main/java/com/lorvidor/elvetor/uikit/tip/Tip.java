package com.lorvidor.elvetor.uikit.tip;

public class Tip {
}
