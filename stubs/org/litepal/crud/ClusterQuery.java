// Stand-in for LitePal's ClusterQuery (LitePal is not served by the registries): a query built
// from DataSupport.where(...) or order(...) and run by find(Class). Values in the where clause
// are always bound as parameters.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    String[] mConditions;
    String mOrderBy;
    String mLimit;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return TableMapper.get(modelClass).query(mConditions, mOrderBy, mLimit);
    }
}
