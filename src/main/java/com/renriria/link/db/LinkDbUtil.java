/*
 * Hands out the DAOs of the IM database link.db through one DaoSession, shared until the
 * application context changes.
 */
package com.renriria.link.db;

import android.content.Context;

import com.renriria.link.common.LinkApplication;
import com.renriria.link.db.greedao.DaoMaster;
import com.renriria.link.db.greedao.DaoSession;
import com.renriria.link.db.greedao.LIK_IM_CONVERSATIONDao;
import com.renriria.link.db.greedao.LIK_IM_MESSAGEDao;

/** IM 本地库 link.db */
public class LinkDbUtil {
    private static DaoSession daoSession;
    private static Context owner;

    /**
     * Synchronized so that concurrent first callers open the database once. When LinkApplication
     * reports a different context from the one the session was opened with, a new session is
     * opened on that context and remembered.
     */
    private static synchronized DaoSession session() {
        Context context = LinkApplication.getInstance().getLinkAppContext();
        if (daoSession == null || owner != context) { // 新的应用进程打开自己的库
            daoSession = new DaoMaster(new DaoMaster.OpenHelper(context, "link.db").getWritableDatabase()).newSession();
            owner = context;
        }
        return daoSession;
    }

    public static LIK_IM_CONVERSATIONDao getConverSationService() {
        return session().getLIK_IM_CONVERSATIONDao();
    }

    public static LIK_IM_MESSAGEDao getMessageService() {
        return session().getLIK_IM_MESSAGEDao();
    }
}
