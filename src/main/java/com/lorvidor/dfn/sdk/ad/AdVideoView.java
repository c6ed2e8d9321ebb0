package com.lorvidor.dfn.sdk.ad;

public class AdVideoView {
}
