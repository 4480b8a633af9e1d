// Stands in for LitePal's org.litepal.crud.ClusterQuery (not served by any registry).
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;
    private String order;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, order, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = DataSupport.query(modelClass, conditions, order, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
