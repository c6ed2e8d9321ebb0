package com.lorvidor.elvetor.uhrn.packages;

public class UhrnReactPackage {
}
