/*
 * Session over one database that owns one DAO per IM table and maps each entity class to its DAO.
 */
package com.renriria.link.db.greedao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final LIK_IM_CONVERSATIONDao lIK_IM_CONVERSATIONDao;
    private final LIK_IM_MESSAGEDao lIK_IM_MESSAGEDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each config is cloned before its identity scope is set, so sessions made from the same
        // DaoMaster keep separate entity caches. With the default Session scope, loading the same
        // row twice in one session yields the same object.
        DaoConfig conversationConfig = daoConfigMap.get(LIK_IM_CONVERSATIONDao.class).clone();
        conversationConfig.initIdentityScope(type);
        DaoConfig messageConfig = daoConfigMap.get(LIK_IM_MESSAGEDao.class).clone();
        messageConfig.initIdentityScope(type);
        lIK_IM_CONVERSATIONDao = new LIK_IM_CONVERSATIONDao(conversationConfig, this);
        lIK_IM_MESSAGEDao = new LIK_IM_MESSAGEDao(messageConfig, this);
        registerDao(LIK_IM_CONVERSATION.class, lIK_IM_CONVERSATIONDao);
        registerDao(LIK_IM_MESSAGE.class, lIK_IM_MESSAGEDao);
    }

    public LIK_IM_CONVERSATIONDao getLIK_IM_CONVERSATIONDao() {
        return lIK_IM_CONVERSATIONDao;
    }

    public LIK_IM_MESSAGEDao getLIK_IM_MESSAGEDao() {
        return lIK_IM_MESSAGEDao;
    }
}
