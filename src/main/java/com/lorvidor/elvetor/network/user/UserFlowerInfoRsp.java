package com.lorvidor.elvetor.network.user;

public class UserFlowerInfoRsp {
    public static class WeeklyFlower {
    }
}
