/*
 * Gives one shared data-access object over a per-user SQLite chat database built with greenDAO.
 * open() binds the manager to one user's database file and close() releases it. Read methods
 * rebuild a helper from the "user_id" preference when none is held, but write methods use the
 * existing helper. Each call builds a new DaoSession on the helper's database, so loaded entities
 * are not shared between calls. Most updates read a row, change fields, and write it back through
 * an update method.
 */
package com.ixnetor.xiangyuehui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixnetor.xiangyuehui.Manager.PrivateletterNotificationManager;
import com.ixnetor.xiangyuehui.base.BaseApplication;
import com.ixnetor.xiangyuehui.db.greendao.DaoMaster;
import com.ixnetor.xiangyuehui.db.greendao.DaoSession;
import com.ixnetor.xiangyuehui.db.greendao.DatabaseOpenHelper;
import com.ixnetor.xiangyuehui.db.greendao.LastContactDao;
import com.ixnetor.xiangyuehui.db.greendao.MessageDao;
import com.ixnetor.xiangyuehui.db.greendao.PrivateLetterDao;
import com.ixnetor.xiangyuehui.db.greendao.SecondmsgDao;
import com.ixnetor.xiangyuehui.db.greendao.SessionDao;
import com.ixnetor.xiangyuehui.db.greendao.msgQuestionDao;
import com.ixnetor.xiangyuehui.db.greendao.noticeContactDao;
import com.ixnetor.xiangyuehui.entity.LastContactEntity;
import com.ixnetor.xiangyuehui.entity.MsgQuestionEntity;
import com.ixnetor.xiangyuehui.entity.NoticeContactEntity;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.entity.Secondmsg;
import com.ixnetor.xiangyuehui.entity.SessionEntity;
import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 操作db数据库的服务类
 */
public class ChatDbManager {
	private static final String TAG = ChatDbManager.class.getSimpleName();
	private static ChatDbManager instance = null;
	/**
	 * Null until open() or the first read call. Every session is built on it, and close() resets
	 * it.
	 */
	private DatabaseOpenHelper dbHelper;
	private long userId = 0;
	/**
	 * Set by open(). savePrivateLetter reads preferences through it, and close() clears it.
	 */
	private Context context;


	/**
	 * Creates the single instance under the class lock on the first call; later calls get the same
	 * object.
	 */
	public static ChatDbManager getInstance() {
		synchronized (ChatDbManager.class) {
			if (instance == null) {
				instance = new ChatDbManager();
			}
		}
		return instance;
	}

	/***打开当前用户数据库的只读会话**/
	private DaoSession openReadSession() {
		// When no helper exists, this builds one for the user id stored in preferences (default 1)
		// and keeps it for later calls. For example, id 42 opens "jieshen_42db.db".
		DaoSession session = null;
		if (dbHelper != null) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			DaoMaster master = new DaoMaster(db);
			session = master.newDaoSession();
		} else {
			long userId = PrefUtils.getLong(BaseApplication.appContext, "user_id", 1);
			String dbName = "jieshen_"
					+ userId + "db.db";
			dbHelper = new CurrentUserDbOpenHelper(this, BaseApplication.appContext, dbName, null);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			DaoMaster master = new DaoMaster(db);
			session = master.newDaoSession();

			/***当了切换用户时，首先查询数据的时候，只能重新获取了**/
		}
		return session;

	}


	/****打开可写会话*********/
	private DaoSession openWritableSession() {

		// Requires dbHelper to be set by open() or an earlier read call; unlike openReadSession,
		// this path never creates it.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		DaoMaster master = new DaoMaster(db);
		return master.newDaoSession();
	}

	/**
	 * 保存会话
	 */
	public long saveSession(SessionEntity entity) {
		SessionDao sessionDao = openWritableSession().getSessionDao();
		// insertOrReplace overwrites any row with the same key and returns the row id.
		long result = sessionDao.insertOrReplace(entity);
		sessionDao.loadAll();
		return result;
	}

	/**
	 * 保存消息
	 */
	public long saveMessage(MessageEntity message) {
		// A message with the same key as a stored one replaces it.
		MessageDao messageDao = openWritableSession().getMessageDao();
		return messageDao.insertOrReplace(message);
	}

	/**
	 * 获取最近联系中的某一个会话
	 */
	public LastContactEntity getLastContact(long userId) {
		// unique() gives null when no contact row has this user_id.
		LastContactEntity entity = openReadSession().getLastContactDao().queryBuilder()
				.where(LastContactDao.Properties.User_id.eq(userId)).unique();
		return entity;
	}

	/**
	 * 获取通知
	 */
	public NoticeContactEntity getNoticeContact(int type) {
		// One notice row per type is expected; the result is null when the type has none.
		NoticeContactEntity entity = openReadSession().getNoticeContactDao().queryBuilder()
				.where(noticeContactDao.Properties.Type.eq(type)).unique();
		return entity;
	}

	/**
	 * 获取私信
	 */
	public PrivateLetterEntity getPrivateLetter(Long userId) {
		PrivateLetterEntity entity = openReadSession().getPrivateLetterDao().queryBuilder()
				.where(PrivateLetterDao.Properties.User_id.eq(userId)).unique();
		return entity;
	}

	/**
	 * 获取某一个会话
	 */
	public SessionEntity getSession(long targetId, int sessionType) {
		// Matches target id and session type together, so one target can hold a separate session
		// for each type.
		SessionEntity entity = openReadSession().getSessionDao().queryBuilder()
				.where(SessionDao.Properties.TargetId.eq(targetId),
						SessionDao.Properties.SessionType.eq(sessionType)).unique();
		return entity;
	}

	/**
	 * 获取最近联系人列表
	 */
	public List<LastContactEntity> getLastContacts(int pageSize, int pager) {
		if(null!=openReadSession()) {
			// Newest time first. Page pager skips pager*pageSize rows; for example, pager 2 with
			// pageSize 10 starts at row 20.
			List<LastContactEntity> list = openReadSession().getLastContactDao().queryBuilder()
					.orderDesc(LastContactDao.Properties.Time).limit(pageSize).offset(pager * pageSize).list();
			return list;
		}
		return null;
	}

	/**
	 * 获取消息列表
	 */
	public List<MessageEntity> getMessages(String session_key, int page, int pageSize) {
		// Page 0 with pageSize 20 takes the 20 highest ids and page 1 takes the next 20. The
		// reverse below then puts each page oldest-first.
		List<MessageEntity> messages = openReadSession().getMessageDao().queryBuilder()
				.where(MessageDao.Properties.SessionKey.eq(session_key)).
				orderDesc(MessageDao.Properties.Id).limit(pageSize).offset(page * pageSize).list(); //这里取出的是倒序排列的
		if(null!=messages){
			Collections.reverse(messages); //反转以后按正序返回
		}
		return messages;
	}

	/**
	 * 更新最近联系人时间
	 */
	public void updateLastContactTime(long time, long user_id) {
		// Does nothing when the contact has no row. A new time changes the contact's place in
		// getLastContacts, which sorts by time.
		LastContactEntity lastContactEntity = getLastContact(user_id);
		if (lastContactEntity != null) {
			lastContactEntity.time = time;
			updateLastContact(lastContactEntity);
		}
	}

	/**
	 * Stores a question and its optional second message for user_id and always sets isNeedLoad to
	 * false. The second message is inserted first and the question next. The second message is
	 * then linked to the question and updated, so the question row already exists when that link
	 * is written.
	 */
	public void saveMsgQuestion(long user_id, MsgQuestionEntity question) {
		Secondmsg secondmsg = question.secondmsg;
		SecondmsgDao secondmsgDao = openWritableSession().getSecondmsgDao();
		if (secondmsg != null) secondmsgDao.insertOrReplace(secondmsg);
		question.user_id = user_id;
		question.isNeedLoad = false;
		question.setSecondmsg(secondmsg);
		openWritableSession().getMsgQuestionDao().insertOrReplace(question);

		if (secondmsg != null) {

			secondmsg.setMsgQuestionEntity(question);
			secondmsgDao.update(secondmsg);

		}

	}

	/**
	 * 更新上次选择的问题
	 */
	public void updateLastQuestion(long user_id, String lastQuestion) {
		// Only changes an existing question row; nothing is created when the user has none.
		msgQuestionDao questionDao = openReadSession().getMsgQuestionDao();
		MsgQuestionEntity question = questionDao.queryBuilder().where(msgQuestionDao.Properties.User_id.eq(user_id)).unique();
		if (question != null) {
			question.lastQuestion = lastQuestion;
			questionDao.update(question);
		}
	}

	/**
	 * Expects a question row for user_id to exist, because the result is used without a check.
	 */
	public void setQuestionNeedLoad(long user_id, boolean isNeedLoad) {
		msgQuestionDao questionDao = openReadSession().getMsgQuestionDao();
		MsgQuestionEntity question = questionDao.queryBuilder().where(msgQuestionDao.Properties.User_id.eq(user_id)).unique();
		question.isNeedLoad = isNeedLoad;
		questionDao.update(question);
	}

	/**
	 * create dbhelper with special user db
	 */
	public void open(Context context, long user_id) {
		// Closes the previous user's helper first, so only one user's database is held. For
		// example, user 7 maps to "jieshen_7db.db".
		close();
		this.context = context;
		this.userId = user_id;
		String dbName = "jieshen_"
				+ user_id + "db.db";
		dbHelper = new UserDbOpenHelper(this,this.context, dbName, null);
	}

	/**
	 * 保存最近联系人、
	 */
	public void saveLastContact(LastContactEntity entity) {
		LastContactDao lastContactDao = openWritableSession().getLastContactDao();
		if (TextUtils.isEmpty("" + entity.time)) {
			entity.time = System.currentTimeMillis();
		}
		// If a row exists for this user_id, the passed entity is written through update. Otherwise
		// it is inserted with unReaded set to false.
		if (getLastContact(entity.user_id) != null) {
			updateLastContact(entity);
		} else {
			entity.unReaded = false;
			lastContactDao.insertOrReplace(entity);
		}
	}

	/**
	 * 更新最近联系人
	 */
	public void updateLastContact(LastContactEntity entity) {
		LastContactDao lastContactDao = openWritableSession().getLastContactDao();
		lastContactDao.update(entity);
	}

	/**
	 * update NoticeContact message
	 */
	public void updateNoticeContact(NoticeContactEntity noticeContactEntity) {
		noticeContactDao noticeContactDao = openWritableSession().getNoticeContactDao();
		noticeContactDao.update(noticeContactEntity);
	}

	/**
	 * update private letter message
	 */
	public void updatePrivateLetter(PrivateLetterEntity entity) {
		PrivateLetterDao privateLetterDao = openWritableSession().getPrivateLetterDao();
		// A null or empty local is stored as "", so rows written through this method never hold a
		// null local.
		if (TextUtils.isEmpty(entity.getLocal())) {
			entity.setLocal("");
		}
		privateLetterDao.update(entity);
	}


	/**
	 * 保存私信消息
	 */

	public void savePrivateLetter(PrivateLetterEntity entity) {
		// Does nothing before a helper exists. Types 11 to 20 keep one row per type, found by
		// type; every other type keeps one row per sender user_id.
		if (dbHelper != null) {
			if (entity.type == 11 || entity.type == 12
					|| entity.type == 13 || entity.type == 14
					|| entity.type == 15
					|| entity.type == 16
					|| entity.type == 17
					|| entity.type == 18
					|| entity.type == 20
					|| entity.type == 19) {
				PrivateLetterEntity privateLetterEntity = ChatDbManager.getInstance().getPrivateLetterByType(entity.type);
				if (privateLetterEntity != null) {
					// For an existing row, the incoming entity is not stored. The row only gets a
					// new time and flags, and only while the "isChatMsg" + user_id preference is false.
					if (!PrefUtils.getBoolean(context, "isChatMsg" + entity.user_id, false)) {
						privateLetterEntity.setUnReaded(false);
						privateLetterEntity.isToLastContact = true;
						privateLetterEntity.time = System.currentTimeMillis();
						updatePrivateLetter(privateLetterEntity);
					}
				} else {
					if (TextUtils.isEmpty(entity.getLocal())) {
						entity.setLocal("");
					}
					if (entity.type == 0) {
						entity.type = 0;
						//显示通知
						PrivateletterNotificationManager.getInstance().showPrivateLetter(entity);
					}
					// New rows get the current time, unReaded false and isToLastContact true. That
					// makes getPrivateLetters list them and getUnreadPrivateLetterCount count
					// them.
					entity.time = System.currentTimeMillis();
					PrivateLetterDao privateLetterDao = openWritableSession().getPrivateLetterDao();
					if (entity.type == 11) {
					}
					entity.unReaded = false;
					entity.isToLastContact = true;
					privateLetterDao.insertOrReplace(entity);
				}
			} else {
				// Same update rule as the typed branch, but the existing row is found by the
				// sender's user_id.
				PrivateLetterEntity privateLetterEntity = ChatDbManager.getInstance().getPrivateLetter(entity.user_id);
				if (privateLetterEntity != null) {
					if (!PrefUtils.getBoolean(context, "isChatMsg" + entity.user_id, false)) {

						privateLetterEntity.setUnReaded(false);
						privateLetterEntity.isToLastContact = true;

						privateLetterEntity.time = System.currentTimeMillis();
						updatePrivateLetter(privateLetterEntity);
					}
				} else {
					// Counts each newly inserted per-user letter row in the "sevenMsg" preference,
					// so 3 becomes 4. Updates to existing rows leave the counter alone.
					int c = PrefUtils.getInt(context, "sevenMsg", 0);
					c++;
					PrefUtils.putInt(context, "sevenMsg", c);
					if (TextUtils.isEmpty(entity.getLocal())) {
						entity.setLocal("");
					}
					if (entity.type == 0) {
						entity.type = 0;
						//显示通知
						PrivateletterNotificationManager.getInstance().showPrivateLetter(entity);
					}
					entity.time = System.currentTimeMillis();
					PrivateLetterDao privateLetterDao = openWritableSession().getPrivateLetterDao();
					entity.setUnReaded(false);
					entity.isToLastContact = true;
					privateLetterDao.insertOrReplace(entity);
				}
			}
		}

	}

	/**
	 * 更新消息
	 */
	public void updateMessage(MessageEntity entity) {
		MessageDao messageDao = openWritableSession().getMessageDao();
		messageDao.update(entity);
	}

	/**
	 * 根据sessionId 删除指定的消息
	 */
	public void deleteMessages(String sessionId) {
		MessageDao messageDao = openWritableSession().getMessageDao();
		// Removes all messages with this session key in one delete statement; entity objects
		// already loaded stay attached.
		messageDao.queryBuilder().where(MessageDao.Properties.SessionKey.eq(sessionId)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public void deleteMessagesById(Long id) {
		MessageDao messageDao = openWritableSession().getMessageDao();
		messageDao.queryBuilder().where(MessageDao.Properties.Id.eq(id)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * 设置已读
	 */
	public void setNoticeUnread(boolean isUnRead, int type) {
		// The new time moves this notice to the top of getNoticeContacts, which sorts by time
		// descending.
		NoticeContactEntity entity = getNoticeContact(type);
		if (entity != null) {
			entity.setUnRead(isUnRead);
			entity.time = System.currentTimeMillis();
			updateNoticeContact(entity);
		}
	}

	/**
	 * 最近联系人设置未读
	 */
	public void setLastContactUnread(boolean unread, long userId) {
		// Does nothing when the user has no recent-contact row.
		LastContactEntity entity = getLastContact(userId);
		if (entity != null) {
			entity.setUnReaded(unread);
			updateLastContact(entity);

		}
	}

	/**
	 * 私信未读
	 */
	public void setPrivateLetterUnread(boolean unread, Long userId) {
		PrivateLetterEntity entity = getPrivateLetter(userId);
		if (entity != null) {
			// Writes only when the flag actually changes; a missing flag counts as changed.
			if (!Boolean.valueOf(unread).equals(entity.unReaded)) {
				entity.setUnReaded(unread);
				updatePrivateLetter(entity);
			}
		}
	}

	/**
	 * 查询当前用户时候是否存在该条消息记录
	 */
	public boolean hasMessage(long fromId, String session_key, String content) {
		MessageDao messageDao = openReadSession().getMessageDao();
		// True when at least one stored row matches sender, session key and content exactly.
		long count = messageDao.queryBuilder()
				.where(MessageDao.Properties.FromId.eq(fromId),
						MessageDao.Properties.SessionKey.eq(session_key),
						MessageDao.Properties.Content.eq(content)).count();
		return count > 0;
	}

	/**
	 * 获取第二问
	 */
	public MsgQuestionEntity getMsgQuestion(long user_id) {
		// Returns null on any failure, including no question row for the user. The second message
		// is matched by the question's id.
		try {
			msgQuestionDao questiondao = openReadSession().getMsgQuestionDao();
			MsgQuestionEntity questionEntity = questiondao.queryBuilder()
					.where(msgQuestionDao.Properties.User_id.eq(user_id)).unique();
			Secondmsg secondmsg = openReadSession().getSecondmsgDao().queryBuilder().where(SecondmsgDao.Properties.QuestionId.eq(questionEntity.getId())).unique();
			questionEntity.setSecondmsg(secondmsg);
			return questionEntity;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 删除某人的问题记录
	 */
	public void deleteQuestion(long user_id) {
		// Deletes every question row for user_id in one statement; second-message rows are left
		// untouched here.
		openWritableSession().getMsgQuestionDao().queryBuilder()
				.where(msgQuestionDao.Properties.User_id.eq(user_id)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public PrivateLetterEntity getPrivateLetterByType(int type) {
		// One row per type is expected. savePrivateLetter uses this lookup for types 11 to 20.
		PrivateLetterEntity entity = openReadSession().getPrivateLetterDao().queryBuilder()
				.where(PrivateLetterDao.Properties.Type.eq(type)).unique();
		return entity;
	}



	public void setPrivateLetterUnreadByType(boolean unread, int type) {
		// Also refreshes the time, which moves the row in getPrivateLetters' time order.
		PrivateLetterEntity entity = getPrivateLetterByType(type);
		if (entity != null) {
			entity.setUnReaded(unread);
			entity.time = System.currentTimeMillis();
			updatePrivateLetter(entity);
		}
	}

	/**
	 * 设置私信是否进入最近联系人
	 */
	public void setPrivateLetterToLastContact(boolean toLastContact, Long userId) {
		// getPrivateLetters lists only rows with isToLastContact true, so false hides this letter
		// from that list.
		PrivateLetterEntity entity = getPrivateLetter(userId);
		if (entity != null) {
			entity.isToLastContact = toLastContact;
			updatePrivateLetter(entity);
		}
	}

	public SessionEntity getSessionByKey(String session_key) {
		SessionDao sessionDao = openReadSession().getSessionDao();
		// Finds a session by its key alone, while getSession uses target id and type.
		SessionEntity sessionEntity = sessionDao.queryBuilder().where(SessionDao.Properties.SessionKey.eq(session_key)).unique();
		return sessionEntity;
	}

	/**
	 * 获取私信列表
	 */
	public List<PrivateLetterEntity> getPrivateLetters(int pageSize, int pager) {
		// Returns an empty list instead of null, both when no helper exists and when the query
		// gives null.
		if (dbHelper == null) {
			return new ArrayList<PrivateLetterEntity>();
		}
		// Only rows with isToLastContact true are listed, newest time first. The offset is
		// pager*pageSize.
		List<PrivateLetterEntity> list = openReadSession().getPrivateLetterDao().queryBuilder()
				.where(PrivateLetterDao.Properties.IsToLastContact.eq(true)).orderDesc(PrivateLetterDao.Properties.Time)
				.offset(pager * pageSize).limit(pageSize).list();

		if (list == null) {
			return new ArrayList<PrivateLetterEntity>();
		}
		return list;
	}

	/**
	 * 获取未读消息个数 (最近联系人)
	 */
	public long getUnreadLastContactCount() {
		if(null!=openReadSession()){
			// Counts contacts whose unReaded flag is false. saveLastContact inserts new contacts
			// with that value.
			return openReadSession().getLastContactDao().queryBuilder().where(LastContactDao.Properties.UnReaded.eq(false)).count();
		}
		return 1;
	}

	/**
	 * 获取未读消息个数 (私信)
	 */
	public long getUnreadPrivateLetterCount() {
		if(null!=openReadSession()){
			// Counts letters whose unReaded flag is false, which is the value savePrivateLetter
			// gives every new row.
			long count = openReadSession().getPrivateLetterDao().queryBuilder().where(PrivateLetterDao.Properties.UnReaded.eq(false)).count();
			return count;
		}
		return 0;
	}

	/**
	 * 获取消息通知
	 */
	public List<NoticeContactEntity> getNoticeContacts() {
		// Returns all notices, newest time first, with no paging.
		return openReadSession().getNoticeContactDao().queryBuilder()
				.orderDesc(noticeContactDao.Properties.Time).list();
	}

	/**
	 * 获取上次选择的问题
	 */
	public String getLastQuestion(long user_id) {
		// Expects a question row for user_id to exist.
		MsgQuestionEntity q = openReadSession().getMsgQuestionDao().queryBuilder()
				.where(msgQuestionDao.Properties.User_id.eq(user_id)).unique();
		return q.lastQuestion;
	}

	/**
	 * 关闭数据库方法
	 */
	public void close() {
		// After close, read methods rebuild a helper from the saved user id, while write methods
		// need open() or a read call first. Context stays null until the next open().
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
			context = null;
		}
	}

}
