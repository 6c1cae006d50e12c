/*
 * Holds the app-wide session state in one eagerly built instance. This covers the current user,
 * search and city data, the viewers reply, the token, loading and connection flags, and the lists
 * of users, letters, visitors and favorites. Most members are plain getters and setters. getSelfId
 * loads the user id from preferences when none is set, which needs a context stored through
 * setContext first. The audio send directory is built from that id, so it depends on the same
 * setup.
 */
package com.ixnetor.xiangyuehui.session;

import android.content.Context;

import com.ixnetor.xiangyuehui.doMain.Citys;
import com.ixnetor.xiangyuehui.doMain.RegisterInfo;
import com.ixnetor.xiangyuehui.doMain.SearchCondition;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.doMain.WhoSeeMe;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.utils.FileUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 *会话管理
 * 
 */
public class AppSession {

	private UserInfo userInfo;

	private SearchCondition searchCondition;

	private Citys citys;

	private Context context;

	private long selfId;

	private int pageNo;

	private WhoSeeMe whoSeeMe;

	private String token;

	private List<UserInfo> users = new ArrayList<>();

	private List<PrivateLetterEntity> letters = new ArrayList<>();

	private List<UserInfo> visitors = new ArrayList<>();

	private List<UserInfo> favorites = new ArrayList<>();

	/**
	 * The path includes the user id, so selfId 42 gives "/bangbei/audio/42/send" under the storage
	 * directory. Calling this may trigger the preference read in getSelfId.
	 */
	public static File getAudioSendDir(Context context) {
		String path = "/bangbei/audio/"
				+ AppSession.getInstance().getSelfId() + "/send";
		File audioSendDir = new File(FileUtils.getStorageDir(context), path);
		return audioSendDir;
	}

	private boolean loading;
	private boolean refreshing;
	private boolean paused;
	private boolean connected;
	/**
	 * The field is public and its getter returns the same list, so callers add and remove timers
	 * directly.
	 */
	public List<Timer> timers = new ArrayList<>();
	private int index = 0;

	/**
	 * The instance is created when the class loads, so getInstance needs no locking and never
	 * returns null.
	 */
	private static AppSession instance = new AppSession();
	private RegisterInfo registerInfo;

	public static AppSession getInstance() {
		return instance;
	}

	public WhoSeeMe getWhoSeeMe() {
		return whoSeeMe;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setSelfId(long selfId) {
		this.selfId = selfId;
	}

	/**
	 * getSelfId reads preferences through this context, so it must be set before the first lookup
	 * while the id is still 0.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void setCitys(Citys citys) {
		this.citys = citys;
	}

	public void setRegisterInfo(RegisterInfo registerInfo) {
		this.registerInfo = registerInfo;
	}

	public void setSearchCondition(SearchCondition searchCondition) {
		this.searchCondition = searchCondition;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setWhoSeeMe(WhoSeeMe whoSeeMe) {
		this.whoSeeMe = whoSeeMe;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The caller's list itself is stored, so later changes the caller makes show up here; the
	 * other list setters work the same way.
	 */
	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setLetters(List<PrivateLetterEntity> letters) {
		this.letters = letters;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setVisitors(List<UserInfo> visitors) {
		this.visitors = visitors;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isConnected() {
		return connected;
	}

	public List<PrivateLetterEntity> getLetters() {
		return letters;
	}

	public void setFavorites(List<UserInfo> favorites) {
		this.favorites = favorites;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public List<UserInfo> getVisitors() {
		return visitors;
	}

	public int getPageNo() {
		return pageNo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public SearchCondition getSearchCondition() {
		return searchCondition;
	}

	public List<Timer> getTimers() {
		return timers;
	}

	public Citys getCitys() {
		return citys;
	}

	public RegisterInfo getRegisterInfo() {
		return registerInfo;
	}

	/**
	 * The value 0 means not loaded, so a stored id of 0 or a missing key leads to a preference
	 * read on every call.
	 */
	public long getSelfId() {
		if (selfId == 0) {
			try {
				// If the value was saved as an int, for example 7, reading it as a long throws.
				// The catch then reads 7 as an int and saves it back as 7L, so later reads
				// succeed.
				selfId = PrefUtils.getLong(context, "self_id", 0L);
			} catch (Exception e) {
				// 旧版本以 int 保存，读出后改存为 long
				selfId = PrefUtils.getInt(context, "self_id", 0);
				PrefUtils.putLong(context, "self_id", selfId);
			}
		}
		return selfId;
	}

}
