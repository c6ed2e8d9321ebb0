package com.lorvidor.elvetor.feed.model;

public class RecommendModel {
    public static class RecommendItem {
    }
}
