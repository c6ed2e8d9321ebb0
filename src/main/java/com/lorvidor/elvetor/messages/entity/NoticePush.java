package com.lorvidor.elvetor.messages.entity;

public class NoticePush {
}
