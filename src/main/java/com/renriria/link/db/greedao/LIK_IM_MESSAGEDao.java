/*
 * greenDAO mapping for LIK_IM_MESSAGE, with columns in the order _id, CONVERSATION_ID, CONTENT,
 * READ_STATUS and TIME, shared by Properties, createTable, bindValues and both readEntity methods.
 * It also answers the to-many query that LIK_IM_CONVERSATION.getMessages uses. Unlike the
 * conversation DAO it does not override attachEntity, since messages keep no session.
 */
package com.renriria.link.db.greedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

import static com.renriria.link.db.greedao.DaoMaster.bind;
import static com.renriria.link.db.greedao.DaoMaster.number;
import static com.renriria.link.db.greedao.DaoMaster.text;

public class LIK_IM_MESSAGEDao extends AbstractDao<LIK_IM_MESSAGE, Long> {
    public static final String TABLENAME = "LIK_IM_MESSAGE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Conversation_id = new Property(1, Long.class, "conversation_id", false, "CONVERSATION_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Read_status = new Property(3, String.class, "read_status", false, "READ_STATUS");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
    }

    public LIK_IM_MESSAGEDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db) {
        // No foreign key ties CONVERSATION_ID to a conversation row, so the link exists only
        // through the values the app writes.
        db.execSQL("CREATE TABLE \"LIK_IM_MESSAGE\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"CONVERSATION_ID\" INTEGER,\"CONTENT\" TEXT,\"READ_STATUS\" TEXT,\"TIME\" INTEGER);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LIK_IM_MESSAGE entity) {
        stmt.clearBindings();
        // Positions 1 to 5 follow the column order. A null id leaves _id unbound, so SQLite
        // assigns the rowid, which updateKeyAfterInsert then stores in the entity.
        bind(stmt, 1, entity.id);
        bind(stmt, 2, entity.conversation_id);
        bind(stmt, 3, entity.content);
        bind(stmt, 4, entity.read_status);
        bind(stmt, 5, entity.time);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return number(cursor, offset);
    }

    @Override
    protected LIK_IM_MESSAGE readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, so offset + 3 is
        // READ_STATUS and offset + 4 is TIME.
        return new LIK_IM_MESSAGE(number(cursor, offset), number(cursor, offset + 1), text(cursor, offset + 2),
                text(cursor, offset + 3), number(cursor, offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, LIK_IM_MESSAGE entity, int offset) {
        entity.id = number(cursor, offset);
        entity.conversation_id = number(cursor, offset + 1);
        entity.content = text(cursor, offset + 2);
        entity.read_status = text(cursor, offset + 3);
        entity.time = number(cursor, offset + 4);
    }

    @Override
    protected Long updateKeyAfterInsert(LIK_IM_MESSAGE entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(LIK_IM_MESSAGE entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public List<LIK_IM_MESSAGE> _queryLIK_IM_CONVERSATION_Messages(Long conversation_id) {
        // Returns every message whose CONVERSATION_ID equals the argument, in no set order, since
        // no orderBy is applied.
        return queryBuilder().where(Properties.Conversation_id.eq(conversation_id)).list();
    }
}
