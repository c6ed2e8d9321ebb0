package com.lorvidor.dfn.sdk.bean;

public class AdClickInfo {
}
