/*
 * Gives each session its own copy of the master's DAO configs, with an identity scope of the
 * requested type, and builds one DAO per table from them. Registering each entity class with its
 * DAO lets AbstractDaoSession's generic methods find the right DAO from an entity's class. The
 * getters hand out the same DAO instances for the whole life of the session.
 */
package com.ixnetor.xiangyuehui.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import com.ixnetor.xiangyuehui.entity.LastContactEntity;
import com.ixnetor.xiangyuehui.entity.MsgQuestionEntity;
import com.ixnetor.xiangyuehui.entity.NoticeContactEntity;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.entity.Secondmsg;
import com.ixnetor.xiangyuehui.entity.SessionEntity;
import com.ixnetor.xiangyuehui.im.MessageEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned clones, whose identity scopes are not shared with other sessions.
     */
    private final DaoConfig lastContactDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig privateLetterDaoConfig;
    private final DaoConfig secondmsgDaoConfig;
    private final DaoConfig sessionDaoConfig;
    private final DaoConfig msgQuestionDaoConfig;
    private final DaoConfig noticeContactDaoConfig;

    private final LastContactDao lastContactDao;
    private final MessageDao messageDao;
    private final PrivateLetterDao privateLetterDao;
    private final SecondmsgDao secondmsgDao;
    private final SessionDao sessionDao;
    private final msgQuestionDao msgQuestionDao;
    private final noticeContactDao noticeContactDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning first keeps the master's config free of this session's scope, so sessions with
        // different scope types can coexist. A class missing from the map fails here with a
        // NullPointerException.
        lastContactDaoConfig = daoConfigMap.get(LastContactDao.class).clone();
        // With IdentityScopeType.None no cache is created, and every load builds new entity
        // objects.
        lastContactDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        privateLetterDaoConfig = daoConfigMap.get(PrivateLetterDao.class).clone();
        privateLetterDaoConfig.initIdentityScope(type);

        secondmsgDaoConfig = daoConfigMap.get(SecondmsgDao.class).clone();
        secondmsgDaoConfig.initIdentityScope(type);

        sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);

        msgQuestionDaoConfig = daoConfigMap.get(msgQuestionDao.class).clone();
        msgQuestionDaoConfig.initIdentityScope(type);

        noticeContactDaoConfig = daoConfigMap.get(noticeContactDao.class).clone();
        noticeContactDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO keeps the
        // config it is given.
        lastContactDao = new LastContactDao(lastContactDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        privateLetterDao = new PrivateLetterDao(privateLetterDaoConfig, this);
        secondmsgDao = new SecondmsgDao(secondmsgDaoConfig, this);
        sessionDao = new SessionDao(sessionDaoConfig, this);
        msgQuestionDao = new msgQuestionDao(msgQuestionDaoConfig, this);
        noticeContactDao = new noticeContactDao(noticeContactDaoConfig, this);

        // The session's insert, load, update and delete calls look up the DAO by the entity's
        // class, so each entity type must be registered here.
        registerDao(LastContactEntity.class, lastContactDao);
        registerDao(MessageEntity.class, messageDao);
        registerDao(PrivateLetterEntity.class, privateLetterDao);
        registerDao(Secondmsg.class, secondmsgDao);
        registerDao(SessionEntity.class, sessionDao);
        registerDao(MsgQuestionEntity.class, msgQuestionDao);
        registerDao(NoticeContactEntity.class, noticeContactDao);
    }

    /**
     * Returns the same instance on every call.
     */
    public LastContactDao getLastContactDao() {
        return lastContactDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public PrivateLetterDao getPrivateLetterDao() {
        return privateLetterDao;
    }

    public SecondmsgDao getSecondmsgDao() {
        return secondmsgDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

    public msgQuestionDao getMsgQuestionDao() {
        return msgQuestionDao;
    }

    public noticeContactDao getNoticeContactDao() {
        return noticeContactDao;
    }
}
