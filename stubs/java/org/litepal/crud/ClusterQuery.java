package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for LitePal's ClusterQuery (see DataSupport): the query that where(...) starts.
 */
public class ClusterQuery {
    private final String[] mConditions;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mConditions);
    }
}
