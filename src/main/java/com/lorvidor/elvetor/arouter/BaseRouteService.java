package com.lorvidor.elvetor.arouter;

public interface BaseRouteService {
}
