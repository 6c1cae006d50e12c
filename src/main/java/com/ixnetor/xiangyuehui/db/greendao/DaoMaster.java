/*
 * Root of the greenDAO schema. Static helpers create or drop the seven tables in one fixed order.
 * The constructor registers each DAO class so that the inherited daoConfigMap holds one config per
 * DAO. newSession hands that map to a DaoSession, which builds the working DAOs.
 */
package com.ixnetor.xiangyuehui.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to AbstractDaoMaster along with the database.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are left untouched.
        LastContactDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        PrivateLetterDao.createTable(db, ifNotExists);
        SecondmsgDao.createTable(db, ifNotExists);
        SessionDao.createTable(db, ifNotExists);
        msgQuestionDao.createTable(db, ifNotExists);
        noticeContactDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        LastContactDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        PrivateLetterDao.dropTable(db, ifExists);
        SecondmsgDao.dropTable(db, ifExists);
        SessionDao.dropTable(db, ifExists);
        msgQuestionDao.dropTable(db, ifExists);
        noticeContactDao.dropTable(db, ifExists);
    }

    /**
     * Every DAO that DaoSession looks up must be registered here, or its config lookup returns
     * null.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LastContactDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(PrivateLetterDao.class);
        registerDaoClass(SecondmsgDao.class);
        registerDaoClass(SessionDao.class);
        registerDaoClass(msgQuestionDao.class);
        registerDaoClass(noticeContactDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so the same row loads as the same
        // object within it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Same as newSession().
     */
    public DaoSession newDaoSession() {
        return newSession();
    }
}
