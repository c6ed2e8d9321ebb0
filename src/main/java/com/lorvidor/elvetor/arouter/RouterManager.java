package com.lorvidor.elvetor.arouter;

/** The bar screens' other name for Router's service look-up. */
public class RouterManager {
    public static Object getService(String path) {
        return Router.getService(path);
    }
}
