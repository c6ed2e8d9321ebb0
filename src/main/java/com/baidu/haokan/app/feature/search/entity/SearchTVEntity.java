/*
 * The entity that TypeResult gives longVideoTv rows; adds nothing.
 */
package com.baidu.haokan.app.feature.search.entity;

public class SearchTVEntity extends SearchLongVideoEntity {
}
