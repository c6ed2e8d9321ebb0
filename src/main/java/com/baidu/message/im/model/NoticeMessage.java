package com.baidu.message.im.model;

public class NoticeMessage {
}
