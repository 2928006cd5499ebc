/*
 * greenDAO mapping for LIK_IM_CONVERSATION. Properties, createTable, bindValues and both
 * readEntity methods use the same column order of _id, TARGET_ID, CONVERSATION_TYPE, TITLE and
 * LAST_TIME, so a new column has to be added to each in the same position. attachEntity hands the
 * session to every entity it tracks, so that getMessages can query its messages.
 */
package com.renriria.link.db.greedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.renriria.link.db.greedao.DaoMaster.bind;
import static com.renriria.link.db.greedao.DaoMaster.number;
import static com.renriria.link.db.greedao.DaoMaster.text;

public class LIK_IM_CONVERSATIONDao extends AbstractDao<LIK_IM_CONVERSATION, Long> {
    public static final String TABLENAME = "LIK_IM_CONVERSATION";

    public static class Properties {
        /**
         * The ordinal is the column's position, and the true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Target_id = new Property(1, String.class, "target_id", false, "TARGET_ID");
        public final static Property Conversation_type = new Property(2, String.class, "conversation_type", false, "CONVERSATION_TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Last_time = new Property(4, Long.class, "last_time", false, "LAST_TIME");
    }

    public LIK_IM_CONVERSATIONDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db) {
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so inserting with a null id assigns the
        // next row number.
        db.execSQL("CREATE TABLE \"LIK_IM_CONVERSATION\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"TARGET_ID\" TEXT,\"CONVERSATION_TYPE\" TEXT,\"TITLE\" TEXT,\"LAST_TIME\" INTEGER);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LIK_IM_CONVERSATION entity) {
        stmt.clearBindings();
        // Statement indexes start at 1 while the cursor offsets below start at 0: id binds to 1
        // and is read at offset, and last_time binds to 5 and is read at offset + 4.
        bind(stmt, 1, entity.id);
        bind(stmt, 2, entity.target_id);
        bind(stmt, 3, entity.conversation_type);
        bind(stmt, 4, entity.title);
        bind(stmt, 5, entity.last_time);
    }

    @Override
    protected void attachEntity(LIK_IM_CONVERSATION entity) {
        super.attachEntity(entity);
        // Without this the entity's session stays null and getMessages cannot query.
        entity.__setDaoSession((DaoSession) session);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return number(cursor, offset);
    }

    @Override
    protected LIK_IM_CONVERSATION readEntity(Cursor cursor, int offset) {
        return new LIK_IM_CONVERSATION(number(cursor, offset), text(cursor, offset + 1), text(cursor, offset + 2),
                text(cursor, offset + 3), number(cursor, offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, LIK_IM_CONVERSATION entity, int offset) {
        entity.id = number(cursor, offset);
        entity.target_id = text(cursor, offset + 1);
        entity.conversation_type = text(cursor, offset + 2);
        entity.title = text(cursor, offset + 3);
        entity.last_time = number(cursor, offset + 4);
    }

    @Override
    protected Long updateKeyAfterInsert(LIK_IM_CONVERSATION entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so after an insert the object
        // carries its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(LIK_IM_CONVERSATION entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
