package com.baidu.haokan.app.feature.search.entity;

import com.baidu.haokan.app.feature.search.SearchAuthorEntity;
import com.baidu.haokan.app.feature.search.TypeResult;

/**
 * An author card of the "bjhList" template: the same fields as an author result, shown by
 * SearchBjhAuthorProvider.
 */
public class SearchBJHEntity extends SearchAuthorEntity {

    public SearchBJHEntity() {
        mResultType = TypeResult.BJHLIST;
    }
}
