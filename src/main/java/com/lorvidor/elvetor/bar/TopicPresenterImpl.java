package com.lorvidor.elvetor.bar;

public class TopicPresenterImpl {
}
