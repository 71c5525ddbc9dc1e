/*
 * Registers SystemNotifyDao for the schema and creates DaoSession objects over one Database, each
 * built from the master's DAO config map. DevOpenHelper builds the SYSTEM_NOTIFY table when the
 * database is new.
 */
package cn.brivenix.bean;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The schema (version 1: SYSTEM_NOTIFY) and the helper that opens it.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SystemNotifyDao.class);
    }

    /**
     * The default Session scope returns the same object for a given key within one session.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open; an upgrade drops and recreates them. */
    public static class DevOpenHelper extends DatabaseOpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            SystemNotifyDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any version change loses every stored notice, because the table is dropped before it
            // is rebuilt.
            SystemNotifyDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
