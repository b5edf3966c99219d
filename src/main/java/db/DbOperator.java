package db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Runs queries on one table whose conditions a QueryCallback gives.
 */
public class DbOperator<T> {
    private final AbstractDao<T, ?> dao;

    public DbOperator(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    /**
     * The first row the query gives, or null.
     */
    public T findFirstBy(QueryCallback callback) {
        QueryBuilder<T> qb = dao.queryBuilder();
        callback.setWhereOrOrder(qb);
        List<T> list = qb.list();
        return list.isEmpty() ? null : list.get(0);
    }
}
