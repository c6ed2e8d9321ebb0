package com.baidu.haokan.framework.service;

public class BaseService {
}
