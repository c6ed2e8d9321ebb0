/*
 * The entity that TypeResult gives longVideoAnime rows; adds nothing.
 */
package com.baidu.haokan.app.feature.search.entity;

public class SearchAnimeEntity extends SearchLongVideoEntity {
}
