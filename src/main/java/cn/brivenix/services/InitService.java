package cn.brivenix.services;

import android.content.Context;

import cn.brivenix.bean.DaoMaster;
import cn.brivenix.bean.DaoSession;
import cn.brivenix.services.push.Push;

/**
 * Starts the app's services at launch: the local database (system notices) and push.
 */
public class InitService {

    private static InitService instance;

    private final Context context;
    private DaoSession session;

    private InitService(Context context) {
        this.context = context;
    }

    /** One instance per application; it keeps the application context. */
    public static InitService getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new InitService(app);
        }
        return instance;
    }

    /** Opens (or creates) the database once and keeps its session. */
    public synchronized InitService initDatabase() {
        if (session == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "brivenix-db");
            session = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return this;
    }

    /** Starts push; messages then arrive at services.service.IntentService. */
    public InitService initPush() {
        Push.start(context);
        return this;
    }

    /** The database session, opening the database first if initDatabase has not run. */
    public DaoSession getSession() {
        return initDatabase().session;
    }
}
