package com.baidu.haokan.app.feature.comment.base.action.vote.api;

public interface VoteResponseListener {
}
