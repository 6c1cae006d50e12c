/*
 * Persistent greenDAO entity for a message question, linked to one Secondmsg row through
 * ChoiceQustionId. Once the DAO layer calls __setDaoSession, the entity can lazily load its
 * Secondmsg and delete, update or refresh itself through msgQuestionDao; before that call, or
 * after a null session is passed, a load, delete, update or refresh throws DaoException. The
 * loaded Secondmsg is cached together with the key it was loaded for, and setSecondmsg keeps the
 * cached object, the foreign key and that cache key in step.
 */
package com.ixnetor.xiangyuehui.entity;

import com.ixnetor.xiangyuehui.db.greendao.DaoSession;
import com.ixnetor.xiangyuehui.db.greendao.msgQuestionDao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class MsgQuestionEntity implements Serializable {

    private Long id;
    public long user_id;
    public String firstmsg;
    public String msg_time;
    public String lastQuestion;
    public Boolean isNeedLoad;
    /**
     * Foreign key into Secondmsg; getSecondmsg reloads whenever this differs from
     * secondmsg__resolvedKey.
     */
    public Long ChoiceQustionId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient msgQuestionDao myDao;

    public Secondmsg secondmsg;
    /**
     * Key that the cached secondmsg was loaded or set for; a null value forces a load on the next
     * getSecondmsg call.
     */
    private Long secondmsg__resolvedKey;

    public MsgQuestionEntity() {
    }

    public MsgQuestionEntity(Long id) {
        this.id = id;
    }

    public MsgQuestionEntity(Long id, long user_id, String firstmsg, String msg_time, String lastQuestion, Boolean isNeedLoad, Long ChoiceQustionId) {
        this.id = id;
        this.user_id = user_id;
        this.firstmsg = firstmsg;
        this.msg_time = msg_time;
        this.lastQuestion = lastQuestion;
        this.isNeedLoad = isNeedLoad;
        this.ChoiceQustionId = ChoiceQustionId;
    }


    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, which detaches the entity so that delete, update and
        // refresh throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMsgQuestionDao() : null;
    }

    /**
     * Prints the cached secondmsg field without calling getSecondmsg, so it never triggers a
     * database load.
     */
    @Override
    public String toString() {
        return "MsgQuestionEntity{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", firstmsg='" + firstmsg + '\'' +
                ", msg_time='" + msg_time + '\'' +
                ", lastQuestion='" + lastQuestion + '\'' +
                ", isNeedLoad=" + isNeedLoad +
                ", ChoiceQustionId=" + ChoiceQustionId +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", secondmsg=" + secondmsg +
                ", secondmsg__resolvedKey=" + secondmsg__resolvedKey +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getFirstmsg() {
        return firstmsg;
    }

    public void setFirstmsg(String firstmsg) {
        this.firstmsg = firstmsg;
    }

    public String getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
    }

    public String getLastQuestion() {
        return lastQuestion;
    }

    public void setLastQuestion(String lastQuestion) {
        this.lastQuestion = lastQuestion;
    }

    public Boolean getIsNeedLoad() {
        return isNeedLoad;
    }

    public void setIsNeedLoad(Boolean isNeedLoad) {
        this.isNeedLoad = isNeedLoad;
    }

    public Long getChoiceQustionId() {
        return ChoiceQustionId;
    }

    public void setChoiceQustionId(Long ChoiceQustionId) {
        this.ChoiceQustionId = ChoiceQustionId;
    }

    /** To-one relationship, resolved on first access. */
    public Secondmsg getSecondmsg() {
        // Trace: with ChoiceQustionId 5 and resolved key 5, the cached object is returned even
        // when detached; after ChoiceQustionId changes to 7, the mismatch forces a load of key 7.
        // A null ChoiceQustionId leaves the resolved key null, so every call goes back to the
        // session.
        Long __key = this.ChoiceQustionId;
        if (secondmsg__resolvedKey == null || !secondmsg__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the two assignments below are synchronized, so
            // the object and its key change together.
            Secondmsg secondmsgNew = daoSession.getSecondmsgDao().load(__key);
            synchronized (this) {
                secondmsg = secondmsgNew;
            	secondmsg__resolvedKey = __key;
            }
        }
        return secondmsg;
    }

    public void setSecondmsg(Secondmsg secondmsg) {
        synchronized (this) {
            this.secondmsg = secondmsg;
            // Passing null clears the foreign key too; the change stays in memory until the entity
            // is written, for example through update().
            ChoiceQustionId = secondmsg == null ? null : secondmsg.getId();
            secondmsg__resolvedKey = ChoiceQustionId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh share one precondition: __setDaoSession must have run with a
        // non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
