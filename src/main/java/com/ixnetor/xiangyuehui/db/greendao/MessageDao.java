/*
 * Maps MessageEntity objects to rows of the MESSAGE table for greenDAO's AbstractDao. AbstractDao
 * creates or drops the table through the static methods, fills insert and update statements
 * through bindValues, and rebuilds entities from cursor rows through readEntity. Each field has
 * one position that must agree in four places: its Property ordinal, its place in CREATE TABLE,
 * its cursor offset in readEntity, and its bind index, which is that position plus one. Primitive
 * fields map to NOT NULL columns and are always written. Object fields map to nullable columns and
 * are written only when non-null. After an insert, the generated row id is stored back into the
 * entity.
 */
package com.ixnetor.xiangyuehui.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.xiangyuehui.im.MessageEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table MESSAGE.
*/
public class MessageDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 18 must match the column order in createTable and the offsets in
         * readEntity; inserting a field in the middle shifts every later one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property FromId = new Property(2, long.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(3, long.class, "toId", false, "TO_ID");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property DisplayType = new Property(5, int.class, "displayType", false, "DISPLAY_TYPE");
        public final static Property Ext = new Property(6, String.class, "ext", false, "EXT");
        /**
         * The Java property name here is sessionId while the column is SESSION_KEY, so queries
         * built from SessionKey filter on SESSION_KEY.
         */
        public final static Property SessionKey = new Property(7, String.class, "sessionId", false, "SESSION_KEY");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Expand = new Property(9, String.class, "expand", false, "EXPAND");
        public final static Property SaveDir = new Property(10, String.class, "saveDir", false, "SAVE_DIR");
        public final static Property IsRead = new Property(11, int.class, "isRead", false, "IS_READ");
        public final static Property MsgType = new Property(12, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        public final static Property Avatar = new Property(14, String.class, "avatar", false, "AVATAR");
        public final static Property FromName = new Property(15, String.class, "fromName", false, "FROM_NAME");
        public final static Property OwnerId = new Property(16, long.class, "ownerId", false, "OWNER_ID");
        public final static Property Timestamp = new Property(17, String.class, "timestamp", false, "TIMESTAMP");
        public final static Property Type = new Property(18, int.class, "type", false, "TYPE");
    };

    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nineteen columns: every primitive field gets NOT NULL, and every String or the Long id
        // stays nullable.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'UUID' TEXT ," + // 1: uuid
                "'FROM_ID' INTEGER NOT NULL ," + // 2: fromId
                "'TO_ID' INTEGER NOT NULL ," + // 3: toId
                "'CONTENT' TEXT ," + // 4: content
                "'DISPLAY_TYPE' INTEGER NOT NULL ," + // 5: displayType
                "'EXT' TEXT ," + // 6: ext
                "'SESSION_KEY' TEXT ," + // 7: sessionId
                "'CREATE_TIME' INTEGER NOT NULL ," + // 8: createTime
                "'EXPAND' TEXT ," + // 9: expand
                "'SAVE_DIR' TEXT ," + // 10: saveDir
                "'IS_READ' INTEGER NOT NULL ," + // 11: isRead
                "'MSG_TYPE' INTEGER NOT NULL ," + // 12: msgType
                "'STATUS' INTEGER NOT NULL ," + // 13: status
                "'AVATAR' TEXT ," + // 14: avatar
                "'FROM_NAME' TEXT ," + // 15: fromName
                "'OWNER_ID' INTEGER NOT NULL ," + // 16: ownerId
                "'TIMESTAMP' TEXT ," + // 17: timestamp
                "'TYPE' INTEGER NOT NULL );"); // 18: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE'";
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // The statement is reused, so clearing first means a null field skipped below ends up NULL
        // instead of keeping the last entity's value.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // If id is null, parameter 1 stays NULL and SQLite assigns the next row id on insert.
            stmt.bindLong(1, id);
        }

        String uuid = entity.uuid;
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        // fromId and toId are primitives bound unconditionally into NOT NULL columns, so a message
        // never stores NULL for either.
        stmt.bindLong(3, entity.fromId);
        stmt.bindLong(4, entity.toId);

        String content = entity.content;
        if (content != null) {
            stmt.bindString(5, content);
        }
        // displayType is an int widened to long; parameter 6 matches column position 5.
        stmt.bindLong(6, entity.displayType);

        String ext = entity.ext;
        if (ext != null) {
            stmt.bindString(7, ext);
        }

        String sessionId = entity.sessionId;
        if (sessionId != null) {
            stmt.bindString(8, sessionId);
        }
        // createTime is always bound, so an unset value is stored as 0 rather than NULL.
        stmt.bindLong(9, entity.createTime);

        String expand = entity.expand;
        if (expand != null) {
            stmt.bindString(10, expand);
        }

        String saveDir = entity.saveDir;
        if (saveDir != null) {
            stmt.bindString(11, saveDir);
        }
        // isRead, msgType and status are plain ints stored as integers, not as a Boolean-style 1
        // or 0, so any int value round-trips.
        stmt.bindLong(12, entity.isRead);
        stmt.bindLong(13, entity.msgType);
        stmt.bindLong(14, entity.status);

        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(15, avatar);
        }

        String fromName = entity.fromName;
        if (fromName != null) {
            stmt.bindString(16, fromName);
        }
        stmt.bindLong(17, entity.ownerId);

        String timestamp = entity.timestamp;
        if (timestamp != null) {
            stmt.bindString(18, timestamp);
        }
        // Parameter 19 is the last, matching column position 18, TYPE; the count of bound
        // parameters must equal the column count of the insert statement.
        stmt.bindLong(19, entity.type);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a joined row; _id is read from
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // A fresh entity is created and filled by the in-place overload below, so both read paths
        // share one column mapping.
        MessageEntity entity = new MessageEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Offsets here are 0-based cursor columns, one less than the matching bind indexes in
        // bindValues; for example, uuid is offset 1 but parameter 2.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.uuid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // NOT NULL columns are read directly; a NULL here would read as 0 instead of failing.
        entity.fromId = cursor.getLong(offset + 2);
        entity.toId = cursor.getLong(offset + 3);
        entity.content = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.displayType = cursor.getInt(offset + 5);
        entity.ext = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // SESSION_KEY at offset 7 fills the sessionId field, matching the Property naming above.
        entity.sessionId = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.createTime = cursor.getLong(offset + 8);
        entity.expand = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.saveDir = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.isRead = cursor.getInt(offset + 11);
        entity.msgType = cursor.getInt(offset + 12);
        entity.status = cursor.getInt(offset + 13);
        entity.avatar = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.fromName = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.ownerId = cursor.getLong(offset + 16);
        entity.timestamp = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        // type is the last column, offset 18, so a row must have at least offset + 19 columns.
        entity.type = cursor.getInt(offset + 18);
     }
    
    @Override
    protected Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and thus equals SQLite's row id, so the value returned by
        // the insert becomes both the entity's id and its key.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(MessageEntity entity) {
        // A null entity returns a null key rather than throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
