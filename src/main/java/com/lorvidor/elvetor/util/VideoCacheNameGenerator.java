package com.lorvidor.elvetor.util;

public class VideoCacheNameGenerator {
}
