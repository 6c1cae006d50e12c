/*
 * Maps NoticeContactEntity objects to the NOTICE_CONTACT table for greenDAO's AbstractDao.
 * bindValues fills insert and update statements in Property ordinal order with bind index
 * ordinal+1. readEntity reads back in the same order from cursor offset+ordinal, and
 * updateKeyAfterInsert writes the new row id into the entity. Only type is NOT NULL besides the
 * key; unRead and time may be NULL.
 */
package com.ixnetor.xiangyuehui.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.xiangyuehui.entity.NoticeContactEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table NOTICE_CONTACT.
*/
public class noticeContactDao extends AbstractDao<NoticeContactEntity, Long> {

    public static final String TABLENAME = "NOTICE_CONTACT";

    /**
     * Properties of entity NoticeContactEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int type maps to a NOT NULL column and is always written, 0 when never set.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        /**
         * UnRead is a Boolean stored as INTEGER 1, 0 or NULL.
         */
        public final static Property UnRead = new Property(4, Boolean.class, "unRead", false, "UN_READ");
        /**
         * Time is a nullable Long, so an entity without a time stores NULL.
         */
        public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
    };

    public noticeContactDao(DaoConfig config) {
        super(config);
    }
    
    public noticeContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only on request; without it, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NOTICE_CONTACT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' INTEGER NOT NULL ," + // 1: type
                "'NICKNAME' TEXT ," + // 2: nickname
                "'AVATAR' TEXT ," + // 3: avatar
                "'UN_READ' INTEGER ," + // 4: unRead
                "'TIME' INTEGER );"); // 5: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTICE_CONTACT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NoticeContactEntity entity) {
        // Needed because skipped null fields must end up NULL rather than keep values bound for an
        // earlier entity.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.type);

        String nickname = entity.nickname;
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        Boolean unRead = entity.unRead;
        if (unRead != null) {
            // true becomes 1 and false 0; null leaves parameter 5 NULL.
            stmt.bindLong(5, unRead ? 1l: 0l);
        }

        Long time = entity.time;
        if (time != null) {
            stmt.bindLong(6, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the given offset, or null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoticeContactEntity readEntity(Cursor cursor, int offset) {
        NoticeContactEntity entity = new NoticeContactEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoticeContactEntity entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.type = cursor.getInt(offset + 1);
        entity.nickname = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.avatar = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // Any nonzero value reads back as true; NULL reads back as null.
        entity.unRead = cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0;
        entity.time = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
     }
    
    @Override
    protected Long updateKeyAfterInsert(NoticeContactEntity entity, long rowId) {
        // The rowid of the insert is the _id value, so it becomes the entity's key.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(NoticeContactEntity entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao write cursor values into an existing entity instead of only building
        // new ones.
        return true;
    }
    
}
