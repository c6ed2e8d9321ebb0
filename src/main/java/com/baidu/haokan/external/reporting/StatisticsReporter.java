package com.baidu.haokan.external.reporting;

public class StatisticsReporter {
}
