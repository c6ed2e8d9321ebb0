package com.lorvidor.elvetor.uhrn.react;

public class RnExtraPackage {
}
