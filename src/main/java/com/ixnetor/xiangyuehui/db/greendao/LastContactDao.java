/*
 * Maps LastContactEntity objects to rows of the LAST_CONTACT SQLite table for greenDAO's
 * AbstractDao. The base class calls createTable and dropTable for schema setup, bindValues to fill
 * insert and update statements, and readKey and readEntity to turn cursor rows back into entities.
 * Three places share one column order and must change together: the Properties ordinals, the
 * CREATE TABLE column list and the cursor offsets in readEntity. Bind indexes run one higher than
 * those ordinals because SQLiteStatement parameters start at 1. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity.
 */
package com.ixnetor.xiangyuehui.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.xiangyuehui.entity.LastContactEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table LAST_CONTACT.
*/
public class LastContactDao extends AbstractDao<LastContactEntity, Long> {

    public static final String TABLENAME = "LAST_CONTACT";

    /**
     * Properties of entity LastContactEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position and the last its SQL name, so Id maps to
         * _id, the INTEGER PRIMARY KEY, at position 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Age = new Property(4, String.class, "age", false, "AGE");
        public final static Property Shengao = new Property(5, String.class, "shengao", false, "SHENGAO");
        public final static Property UnReaded = new Property(6, Boolean.class, "unReaded", false, "UN_READED");
        public final static Property Time = new Property(7, Long.class, "time", false, "TIME");
        public final static Property Delay_second = new Property(8, Integer.class, "delay_second", false, "DELAY_SECOND");
        public final static Property Local = new Property(9, String.class, "local", false, "LOCAL");
        public final static Property Msg = new Property(10, String.class, "msg", false, "MSG");
    };

    public LastContactDao(DaoConfig config) {
        super(config);
    }
    
    public LastContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS and does nothing on an existing
        // table; with false, execSQL throws when LAST_CONTACT already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LAST_CONTACT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: user_id
                "'AVATAR' TEXT ," + // 2: avatar
                "'NICKNAME' TEXT ," + // 3: nickname
                "'AGE' TEXT ," + // 4: age
                "'SHENGAO' TEXT ," + // 5: shengao
                "'UN_READED' INTEGER ," + // 6: unReaded
                "'TIME' INTEGER ," + // 7: time
                "'DELAY_SECOND' INTEGER ," + // 8: delay_second
                "'LOCAL' TEXT ," + // 9: local
                "'MSG' TEXT );"); // 10: msg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LAST_CONTACT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LastContactEntity entity) {
        // The same statement is reused for many entities, so clearing first makes every null field
        // skipped below bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // A null id leaves parameter 1 NULL, so on insert SQLite picks a fresh row id for the
            // INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
        // user_id is a primitive and its column is NOT NULL, so it is always bound; an unset field
        // stores 0.
        stmt.bindLong(2, entity.user_id);

        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String nickname = entity.nickname;
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String age = entity.age;
        if (age != null) {
            stmt.bindString(5, age);
        }

        String shengao = entity.shengao;
        if (shengao != null) {
            stmt.bindString(6, shengao);
        }

        Boolean unReaded = entity.unReaded;
        if (unReaded != null) {
            // The Boolean is stored as 1 or 0, and a null stays NULL, so the column keeps three
            // states.
            stmt.bindLong(7, unReaded ? 1l: 0l);
        }

        Long time = entity.time;
        if (time != null) {
            stmt.bindLong(8, time);
        }

        Integer delay_second = entity.delay_second;
        if (delay_second != null) {
            stmt.bindLong(9, delay_second);
        }

        String local = entity.local;
        if (local != null) {
            stmt.bindString(10, local);
        }

        String msg = entity.msg;
        if (msg != null) {
            stmt.bindString(11, msg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the row, so the key is at offset + 0;
        // a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LastContactEntity readEntity(Cursor cursor, int offset) {
        LastContactEntity entity = new LastContactEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LastContactEntity entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // This read has no null check because the column is NOT NULL and the field is primitive.
        entity.user_id = cursor.getLong(offset + 1);
        entity.avatar = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.nickname = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.age = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.shengao = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // Any non-zero value reads as true; for example, a stored 1 gives true, 0 gives false, and
        // NULL gives null.
        entity.unReaded = cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0;
        entity.time = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.delay_second = cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8);
        entity.local = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.msg = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
     }
    
    @Override
    protected Long updateKeyAfterInsert(LastContactEntity entity, long rowId) {
        // _id aliases SQLite's row id. For example, inserting with id null and getting row 42 sets
        // entity.id to 42 and returns 42 as the key.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(LastContactEntity entity) {
        // A null entity yields a null key instead of a NullPointerException.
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
