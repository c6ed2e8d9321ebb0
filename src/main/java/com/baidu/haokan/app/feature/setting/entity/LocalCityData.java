/*
 * Declares a class with no fields or methods, so it holds no state.
 */
package com.baidu.haokan.app.feature.setting.entity;

public class LocalCityData {
}
