/*
 * Builds the single SystemNotifyDao for one session from the master's config map. It registers
 * that DAO for the SystemNotify entity class so generic session calls reach it.
 */
package cn.brivenix.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of one opened database.
 */
public class DaoSession extends AbstractDaoSession {

    private final SystemNotifyDao systemNotifyDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so this session's identity scope type does not alter the shared
        // config the master holds.
        DaoConfig systemNotifyDaoConfig = daoConfigMap.get(SystemNotifyDao.class).clone();
        systemNotifyDaoConfig.initIdentityScope(type);
        systemNotifyDao = new SystemNotifyDao(systemNotifyDaoConfig, this);
        registerDao(SystemNotify.class, systemNotifyDao);
    }

    public SystemNotifyDao getSystemNotifyDao() {
        return systemNotifyDao;
    }
}
