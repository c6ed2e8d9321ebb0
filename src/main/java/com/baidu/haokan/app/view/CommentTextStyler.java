package com.baidu.haokan.app.view;

public class CommentTextStyler {
}
