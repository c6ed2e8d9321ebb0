package com.lorvidor.elvetor.user.model;

public class SignResult {
    private String flowerCount;

    public String getFlowerCount() {
        return flowerCount;
    }
}
