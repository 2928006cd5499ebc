package com.renriria.link.db.greedao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** Master of schema version 1: the conversation and message tables. */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        LIK_IM_CONVERSATIONDao.createTable(db, ifNotExists);
        LIK_IM_MESSAGEDao.createTable(db, ifNotExists);
    }

    public static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // schema version 1: nothing to upgrade yet
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LIK_IM_CONVERSATIONDao.class);
        registerDaoClass(LIK_IM_MESSAGEDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    static void bind(SQLiteStatement stmt, int index, Object value) {
        if (value instanceof Long) {
            stmt.bindLong(index, (Long) value);
        } else if (value != null) {
            stmt.bindString(index, (String) value);
        }
    }

    static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static Long number(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
