package com.lorvidor.elvetor.api;

import com.lorvidor.elvetor.user.growth.UserGrowthService;

public class ServiceFactory {
    public static Object create(Class<UserGrowthService> arg0) {
        return null;
    }
}
