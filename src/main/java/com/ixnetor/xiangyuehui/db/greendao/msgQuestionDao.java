/*
 * Maps MsgQuestionEntity objects to the MSG_QUESTION table for greenDAO's AbstractDao, keeping one
 * column order throughout: Property ordinal n is cursor offset+n and bind index n+1. Unlike the
 * session and notice DAOs, it keeps the DaoSession and hands it to every entity AbstractDao
 * attaches. The id goes through getId and setId, while the other fields are read and written
 * directly.
 */
package com.ixnetor.xiangyuehui.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.xiangyuehui.entity.MsgQuestionEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table MSG_QUESTION.
*/
public class msgQuestionDao extends AbstractDao<MsgQuestionEntity, Long> {

    public static final String TABLENAME = "MSG_QUESTION";

    /**
     * Properties of entity MsgQuestionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * user_id is a primitive long, so its column is NOT NULL and it is always bound.
         */
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Firstmsg = new Property(2, String.class, "firstmsg", false, "FIRSTMSG");
        public final static Property Msg_time = new Property(3, String.class, "msg_time", false, "MSG_TIME");
        public final static Property LastQuestion = new Property(4, String.class, "lastQuestion", false, "LAST_QUESTION");
        /**
         * A Boolean stored in an INTEGER column as 1 or 0, or NULL when the field is null.
         */
        public final static Property IsNeedLoad = new Property(5, Boolean.class, "isNeedLoad", false, "IS_NEED_LOAD");
        /**
         * Nullable Long; a null value leaves the column NULL.
         */
        public final static Property ChoiceQustionId = new Property(6, Long.class, "ChoiceQustionId", false, "CHOICE_QUSTION_ID");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * every entity.
     */
    private DaoSession daoSession;


    public msgQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public msgQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MSG_QUESTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: user_id
                "'FIRSTMSG' TEXT ," + // 2: firstmsg
                "'MSG_TIME' TEXT ," + // 3: msg_time
                "'LAST_QUESTION' TEXT ," + // 4: lastQuestion
                "'IS_NEED_LOAD' INTEGER ," + // 5: isNeedLoad
                "'CHOICE_QUSTION_ID' INTEGER );"); // 6: ChoiceQustionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MSG_QUESTION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MsgQuestionEntity entity) {
        // Clears the reused statement so that fields skipped below as null are bound as NULL, not
        // as the last entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.user_id);

        String firstmsg = entity.firstmsg;
        if (firstmsg != null) {
            stmt.bindString(3, firstmsg);
        }

        String msg_time = entity.msg_time;
        if (msg_time != null) {
            stmt.bindString(4, msg_time);
        }

        String lastQuestion = entity.lastQuestion;
        if (lastQuestion != null) {
            stmt.bindString(5, lastQuestion);
        }

        Boolean isNeedLoad = entity.isNeedLoad;
        if (isNeedLoad != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(6, isNeedLoad ? 1l: 0l);
        }

        Long ChoiceQustionId = entity.ChoiceQustionId;
        if (ChoiceQustionId != null) {
            stmt.bindLong(7, ChoiceQustionId);
        }
    }

    @Override
    protected void attachEntity(MsgQuestionEntity entity) {
        // Called by AbstractDao when it attaches an entity, so each attached entity receives this
        // DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MsgQuestionEntity readEntity(Cursor cursor, int offset) {
        MsgQuestionEntity entity = new MsgQuestionEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgQuestionEntity entity, int offset) {
        // The id goes through setId, while the other columns below are assigned to fields
        // directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.user_id = cursor.getLong(offset + 1);
        entity.firstmsg = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.msg_time = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.lastQuestion = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // getShort(...) != 0 maps 1 to true and 0 to false, and NULL stays null, so all three
        // states survive a write and read.
        entity.isNeedLoad = cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0;
        entity.ChoiceQustionId = cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
     }
    
    @Override
    protected Long updateKeyAfterInsert(MsgQuestionEntity entity, long rowId) {
        // Stores the rowid SQLite assigned, which equals _id, so the entity can later be updated
        // or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgQuestionEntity entity) {
        if(entity != null) {
            // Null entity gives a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Allows AbstractDao to refill an existing entity from a cursor through the three-argument
        // readEntity.
        return true;
    }
    
}
