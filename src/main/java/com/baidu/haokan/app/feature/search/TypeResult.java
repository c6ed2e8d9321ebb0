package com.baidu.haokan.app.feature.search;

import com.baidu.haokan.app.feature.search.entity.SearchAnimeEntity;
import com.baidu.haokan.app.feature.search.entity.SearchBJHEntity;
import com.baidu.haokan.app.feature.search.entity.SearchCollectionEntity;
import com.baidu.haokan.app.feature.search.entity.SearchColumnEntity;
import com.baidu.haokan.app.feature.search.entity.SearchColumnSubEntity;
import com.baidu.haokan.app.feature.search.entity.SearchMiniResultEntity;
import com.baidu.haokan.app.feature.search.entity.SearchMovieEntity;
import com.baidu.haokan.app.feature.search.entity.SearchMultiResultEntity;
import com.baidu.haokan.app.feature.search.entity.SearchTVEntity;
import com.baidu.haokan.app.feature.search.entity.SearchTipsEntity;
import com.baidu.haokan.app.feature.search.entity.SearchVarietyEntity;

/**
 * The kind of a search result row. The server names it by template name ("tplName"); the int
 * value is the row's view type and the class is the entity that reads the row.
 */
public enum TypeResult {
    INVALID("invalid", null),
    VIDEOLIST(SearchResultEntity.TYPE_VIDEO_LIST, SearchResultEntity.class),
    RELATIONLIST(SearchResultEntity.TYPE_RELATION_LIST, SearchRelationEntity.class),
    HOWTOTYPE("howTo", SearchHowToEntity.class),
    AUTHORTYPE("author", SearchAuthorEntity.class),
    BJHLIST("bjhList", SearchBJHEntity.class),
    BIGVIDEOTYPE("bigVideo", SearchBigVideoEntity.class),
    COMPILATIONS(SearchCompilationsEntity.TYPE_SEARCH_VIDEO_TOPIC, SearchCompilationsEntity.class),
    COLLECTION("collection", SearchCollectionEntity.class),
    MULTICARD("multiCard", SearchMultiResultEntity.class),
    MINIVIDEOCARD("miniVideoCard", SearchMiniResultEntity.class),
    COLUMN("column", SearchColumnEntity.class),
    SUBCOLUMN("subColumn", SearchColumnSubEntity.class),
    LONGVIDEOANIME("longVideoAnime", SearchAnimeEntity.class),
    LONGVIDEOMOVIE("longVideoMovie", SearchMovieEntity.class),
    LONGVIDEOTV("longVideoTv", SearchTVEntity.class),
    LONGVIDEOVARIETY("longVideoVariety", SearchVarietyEntity.class),
    TIPS("tips", SearchTipsEntity.class);

    private final String tplName;
    private final Class<?> className;

    TypeResult(String tplName, Class<?> className) {
        this.tplName = tplName;
        this.className = className;
    }

    public int toIntValue() {
        return ordinal();
    }

    public String toTplName() {
        return tplName;
    }

    /**
     * The entity class that reads a row of this kind; null for none.
     */
    public Class getClassName() {
        return className;
    }

    /**
     * The kind of a template name; INVALID for an unknown or empty one.
     */
    public static TypeResult tplNameOf(String tplName) {
        if (tplName != null) {
            for (TypeResult type : values()) {
                if (type.tplName.equals(tplName)) {
                    return type;
                }
            }
        }
        return INVALID;
    }
}
