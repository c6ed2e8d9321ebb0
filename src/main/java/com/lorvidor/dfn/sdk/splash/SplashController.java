package com.lorvidor.dfn.sdk.splash;

public class SplashController {
    public static class SplashInteractionListener {
    }
}
