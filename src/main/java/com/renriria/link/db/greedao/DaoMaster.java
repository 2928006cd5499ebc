/*
 * Schema entry point for the two IM tables: OpenHelper creates both at version 1, the constructor
 * registers both DAO classes, and newSession builds DaoSessions over that registry. The static
 * helpers convert between entity fields and SQLite bindings and cursors for both DAOs.
 */
package com.renriria.link.db.greedao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name) {
            // Schema version 1; raising it would call onUpgrade, which as written leaves existing
            // tables unchanged.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LIK_IM_CONVERSATIONDao.createTable(db);
            LIK_IM_MESSAGEDao.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 仅有第 1 版
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, 1);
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
        // A Long binds as an integer and any other non-null value is cast to String. A null leaves
        // the slot unbound, which after clearBindings inserts SQL NULL, so an entity with a null
        // id gets its key from SQLite.
        if (value instanceof Long) {
            stmt.bindLong(index, (Long) value);
        } else if (value != null) {
            stmt.bindString(index, (String) value);
        }
    }

    static String text(Cursor cursor, int index) {
        // text and number keep SQL NULL as Java null instead of the empty string or 0 a plain
        // cursor getter would give.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static Long number(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
