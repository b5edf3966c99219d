package db;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Fills in the conditions and order of a query that DbOperator runs.
 */
public interface QueryCallback {
    void setWhereOrOrder(QueryBuilder qb);
}
