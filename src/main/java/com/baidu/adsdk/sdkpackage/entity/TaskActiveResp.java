package com.baidu.adsdk.sdkpackage.entity;

/**
 * The answer to a task's activation (activity/tasks/active).
 */
public class TaskActiveResp extends BaseResp {
}
