package com.lorvidor.elvetor.libs.feed.pojo;

public class GetShareInfoRsp {
}
