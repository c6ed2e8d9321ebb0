package com.lorvidor.elvetor.param.req;

public class FeedGetUserInfoRsp {
}
