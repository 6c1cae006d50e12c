/*
 * Maps SessionEntity objects to rows of the SESSION table for greenDAO's AbstractDao, which owns
 * the statements and cursors and calls back into this class. Writes go through bindValues and
 * reads through readKey and readEntity. After an insert, updateKeyAfterInsert copies the new row
 * id into the entity. Property ordinals, CREATE TABLE column order, cursor offsets and bind
 * indexes all follow one order: ordinal n is cursor column offset+n and bind index n+1, so a
 * column added or moved must change in all four places together.
 */
package com.ixnetor.xiangyuehui.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.xiangyuehui.entity.SessionEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SESSION.
*/
public class SessionDao extends AbstractDao<SessionEntity, Long> {

    /**
     * Table name for queries built on this DAO; createTable and dropTable repeat it as a literal,
     * so a rename must touch both.
     */
    public static final String TABLENAME = "SESSION";

    /**
     * Properties of entity SessionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only key property (fourth argument true) and maps to _id, the column name
         * Android's CursorAdapter expects.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java field is sessionId but the column is SESSION_KEY; conditions built from this
         * Property use the column name.
         */
        public final static Property SessionKey = new Property(1, String.class, "sessionId", false, "SESSION_KEY");
        /**
         * Primitive types (long.class, int.class) go with NOT NULL columns, while Long and String
         * go with nullable ones; keep this matched to createTable.
         */
        public final static Property TargetId = new Property(2, long.class, "targetId", false, "TARGET_ID");
        public final static Property SessionType = new Property(3, int.class, "sessionType", false, "SESSION_TYPE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property RecentMsg = new Property(6, String.class, "recentMsg", false, "RECENT_MSG");
        public final static Property UnReadCount = new Property(7, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property DeleteFlag = new Property(10, int.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property IsBlocked = new Property(11, int.class, "isBlocked", false, "IS_BLOCKED");
    };

    public SessionDao(DaoConfig config) {
        super(config);
    }
    
    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty unless ifNotExists is set, which lets callers run this on every start without an
        // error when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SESSION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SESSION_KEY' TEXT ," + // 1: sessionId
                "'TARGET_ID' INTEGER NOT NULL ," + // 2: targetId
                "'SESSION_TYPE' INTEGER NOT NULL ," + // 3: sessionType
                "'NAME' TEXT ," + // 4: name
                "'AVATAR' TEXT ," + // 5: avatar
                "'RECENT_MSG' TEXT ," + // 6: recentMsg
                "'UN_READ_COUNT' INTEGER NOT NULL ," + // 7: unReadCount
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 8: updateTime
                "'STATUS' INTEGER NOT NULL ," + // 9: status
                "'DELETE_FLAG' INTEGER NOT NULL ," + // 10: deleteFlag
                "'IS_BLOCKED' INTEGER NOT NULL );"); // 11: isBlocked
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SESSION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SessionEntity entity) {
        // AbstractDao reuses compiled statements, and null fields below are skipped rather than
        // bound, so clearing first makes each skipped parameter NULL instead of the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the next rowid for the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sessionId = entity.sessionId;
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }
        // Primitive fields are always bound; a field never set stores 0, which satisfies the NOT
        // NULL columns.
        stmt.bindLong(3, entity.targetId);
        stmt.bindLong(4, entity.sessionType);

        String name = entity.name;
        if (name != null) {
            stmt.bindString(5, name);
        }

        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }

        String recentMsg = entity.recentMsg;
        if (recentMsg != null) {
            stmt.bindString(7, recentMsg);
        }
        stmt.bindLong(8, entity.unReadCount);
        stmt.bindLong(9, entity.updateTime);
        stmt.bindLong(10, entity.status);
        stmt.bindLong(11, entity.deleteFlag);
        stmt.bindLong(12, entity.isBlocked);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset rather than at 0 because this entity's columns may start
        // partway through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SessionEntity readEntity(Cursor cursor, int offset) {
        // Delegates to the three-argument overload so both read paths share one column mapping.
        SessionEntity entity = new SessionEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SessionEntity entity, int offset) {
        // Nullable columns are checked with isNull first so SQL NULL becomes Java null; NOT NULL
        // columns are read directly into primitives.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.sessionId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.targetId = cursor.getLong(offset + 2);
        entity.sessionType = cursor.getInt(offset + 3);
        entity.name = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.avatar = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.recentMsg = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.unReadCount = cursor.getInt(offset + 7);
        entity.updateTime = cursor.getLong(offset + 8);
        entity.status = cursor.getInt(offset + 9);
        entity.deleteFlag = cursor.getInt(offset + 10);
        entity.isBlocked = cursor.getInt(offset + 11);
     }
    
    @Override
    protected Long updateKeyAfterInsert(SessionEntity entity, long rowId) {
        // The insert's rowid equals _id for an INTEGER PRIMARY KEY column, so storing it lets
        // later update and delete calls find the row through getKey.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(SessionEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that an existing SessionEntity may be refilled from a
        // cursor through the three-argument readEntity.
        return true;
    }
    
}
