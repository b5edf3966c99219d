package db;

import android.content.Context;

import com.app.model.dao.bean.DaoMaster;
import com.app.model.dao.bean.DaoSession;

/**
 * Opens the app's message database (greenDAO) at start and hands out its session.
 */
public class DbManager {
    public static final String DB_NAME = "chat.db";
    private static DaoSession daoSession;

    public static synchronized void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DaoSession getDaoSession() {
        return daoSession;
    }
}
