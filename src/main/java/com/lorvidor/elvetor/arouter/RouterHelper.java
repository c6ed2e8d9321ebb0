package com.lorvidor.elvetor.arouter;

/** The bar screens' name for Router's service look-up. */
public class RouterHelper {
    public static Object getService(String path) {
        return Router.getService(path);
    }
}
