package com.lorvidor.dfn.sdk.api;

public class ClickParam {
    public static class ClickListener {
    }
}
