/*
 * Holds one contact's profile as a serializable value object that Gson maps to and from JSON.
 * @SerializedName maps snake_case JSON keys such as user_id or details_open onto camelCase fields.
 * @Expose marks the fields a Gson built with excludeFieldsWithoutExposeAnnotation will read and
 * write; the unmarked ones are then only filled locally. Objects are built by Gson, by the id-only
 * constructor or by the long positional constructor, then read and changed through plain accessors
 * or the public fields directly.
 */
package com.ixnetor.xiangyuehui.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 联系人
 * 
 * 
 */
public class ContactsEntity implements Serializable {

	/**
	 * Exposed String fields stay null when the JSON omits their key, while primitive fields such
	 * as sex and score fall back to 0.
	 */
	@Expose
	public String nickname;
	@Expose
	public String birthday;
	@Expose
	public String interest;

	@Expose
	public String avatar;
	@Expose
	public int sex;
	@Expose
	public String relative;
	@Expose
	public String profession;
	@Expose
	public String bio;
	@Expose
	public String remark;
	@Expose
	public int score;
	/**
	 * Read from the JSON key user_id; as a primitive long it is 0 when the key is absent, never
	 * null.
	 */
	@Expose
	@SerializedName("user_id")
	public long userId;
	@Expose
	@SerializedName("send_centre_count")
	public int sendCentreCount;
	@Expose
	public String company;
	@Expose
	public String school;
	@Expose
	public String location;
	public int type;
	/**
	 * lat and lon default to 0.0 when their keys are absent.
	 */
	@Expose
	public double lat;
	@Expose
	public double lon;
	@Expose
	@SerializedName("is_auth")
	public int isAuth;
	@Expose
	@SerializedName("auth_info")
	public String authInfo;

	@Expose
	@SerializedName("recv_centre_count")
	public int recvCentreCount;
	@Expose
	@SerializedName("send_good_count")
	public int sendGoodCount;
	@Expose
	@SerializedName("recv_good_count")
	public int recvGoodCount;

	/**
	 * Nested object under user_relative, parsed by the rules of userRelativeEntity's own fields;
	 * the long constructor does not set it.
	 */
	@Expose @SerializedName("user_relative")
	public userRelativeEntity userRelative;

	@Expose
	public double level;
	@Expose
	public double distance;
	/**
	 * Boxed Integer, so a missing position_open stays null rather than 0; callers that unbox it
	 * must check for null first.
	 */
	@Expose
	@SerializedName("position_open")
	public Integer positionOpen;
	@Expose
	@SerializedName("job_depict")
	public String jobDepict;
	/**
	 * The JSON key is details_open, while the Java field and its accessors use detailOpen.
	 */
	@Expose
	@SerializedName("details_open")
	public Integer detailOpen;
	@Expose
	public String job;
	@Expose
	@SerializedName("hometown")
	public String homeTown;
	@Expose
	@SerializedName("create_time")
	public String createTime;
	@Expose
	@SerializedName("is_vip")
	public int isVip;
	@Expose
	@SerializedName("vip_color")
	public String vipColor;
	public Long id;
	public String phone;
	public String active_image;
	public String blackTime;
	public String expand;
	public int isBlack;

	@Expose
	@SerializedName("service_phone")
	public String servicePhone;
	@Expose
	@SerializedName("service_context")
	public String serviceContext;
	@Expose
	@SerializedName("service_pic")
	public String servicePic;
	@Expose
	@SerializedName("service_auth_pic")
	public String serviceAuthPic;

	/**
	 * Gson can instantiate through this no-arg constructor, leaving every field at its default
	 * until JSON values are assigned.
	 */
	public ContactsEntity() {
	}

	public ContactsEntity(Long id) {
		this.id = id;
	}

	/**
	 * Copies each argument into the field of the same name by position, so callers must follow
	 * this exact order: lon comes before lat, and groupName and groupId come near the end. type,
	 * phone, active_image, blackTime, userRelative and sortLetters are not parameters and keep
	 * their defaults.
	 */
	public ContactsEntity(Long id, long userId, String nickname, String avatar,
			int sex, String relative, String profession, String bio,
			int recvGoodCount, int recvCentreCount, int sendGoodCount,
			int sendCentreCount, double level, int isAuth, String authInfo,
			String remark, double distance, int isBlack, int score,
			String birthday, String company, String school, String interest,
			String jobDepict, String job, String homeTown, double lon,
			double lat, Integer detailOpen, Integer positionOpen,
			String createTime, String expand, int isVip, String serviceContext,
			String servicePhone, String servicePic, String serviceAuthPic,
			String location, String groupName, Long groupId, String vipColor) {
		this.id = id;
		this.userId = userId;
		this.nickname = nickname;
		this.avatar = avatar;
		this.sex = sex;
		this.relative = relative;
		this.profession = profession;
		this.bio = bio;
		this.recvGoodCount = recvGoodCount;
		this.recvCentreCount = recvCentreCount;
		this.sendGoodCount = sendGoodCount;
		this.sendCentreCount = sendCentreCount;
		this.level = level;
		this.isAuth = isAuth;
		this.authInfo = authInfo;
		this.remark = remark;
		this.distance = distance;
		this.isBlack = isBlack;
		this.score = score;
		this.birthday = birthday;
		this.company = company;
		this.school = school;
		this.interest = interest;
		this.jobDepict = jobDepict;
		this.job = job;
		this.homeTown = homeTown;
		this.lon = lon;
		this.lat = lat;
		this.detailOpen = detailOpen;
		this.positionOpen = positionOpen;
		this.createTime = createTime;
		this.expand = expand;
		this.isVip = isVip;

		this.servicePhone = servicePhone;
		this.servicePic = servicePic;
		this.serviceContext = serviceContext;
		this.serviceAuthPic = serviceAuthPic;

		this.location = location;

		// groupName and groupId are declared below this constructor; field declaration order does
		// not matter in Java, so these assignments are valid.
		this.groupName = groupName;
		this.groupId = groupId;
		this.vipColor = vipColor;

	}

	@Expose
	@SerializedName("group_name")
	public String groupName;

	@Expose
	@SerializedName("group_id") public Long groupId;

	public String sortLetters;

	/**
	 * Accessors return and store fields directly with no validation; since the fields are public,
	 * code can also change them without going through these methods.
	 */
	public String getAuthInfo() {
		return authInfo;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBio() {
		return bio;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCompany() {
		return company;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * May return null because detailOpen is an Integer; unboxing it into an int without a check
	 * throws NullPointerException.
	 */
	public Integer getDetailOpen() {
		return detailOpen;
	}

	public double getDistance() {
		return distance;
	}

	public String getExpand() {
		return expand;
	}

	public Long getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getHomeTown() {
		return homeTown;
	}

	public Long getId() {
		return id;
	}

	public String getInterest() {
		return interest;
	}

	public int getIsAuth() {
		return isAuth;
	}

	public int getIsBlack() {
		return isBlack;
	}

	public int getIsVip() {
		return isVip;
	}

	public String getJob() {
		return job;
	}

	public String getJobDepict() {
		return jobDepict;
	}

	public double getLat() {
		return lat;
	}

	public double getLevel() {
		return level;
	}

	public String getLocation() {
		return location;
	}

	public double getLon() {
		return lon;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Same null rule as getDetailOpen: positionOpen is boxed and may be null.
	 */
	public Integer getPositionOpen() {
		return positionOpen;
	}

	public String getProfession() {
		return profession;
	}

	public int getRecvCentreCount() {
		return recvCentreCount;
	}

	public int getRecvGoodCount() {
		return recvGoodCount;
	}

	public String getRelative() {
		return relative;
	}

	public String getRemark() {
		return remark;
	}

	public String getSchool() {
		return school;
	}

	public int getScore() {
		return score;
	}

	public int getSendCentreCount() {
		return sendCentreCount;
	}

	public int getSendGoodCount() {
		return sendGoodCount;
	}

	public String getServiceAuthPic() {
		return serviceAuthPic;
	}

	public String getServiceContext() {
		return serviceContext;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public String getServicePic() {
		return servicePic;
	}

	public int getSex() {
		return sex;
	}

	public long getUserId() {
		return userId;
	}

	public String getVipColor() {
		return vipColor;
	}

	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDetailOpen(Integer detailOpen) {
		this.detailOpen = detailOpen;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setHomeTown(String homeTown) {
		this.homeTown = homeTown;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}

	public void setIsBlack(int isBlack) {
		this.isBlack = isBlack;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setJobDepict(String jobDepict) {
		this.jobDepict = jobDepict;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLevel(double level) {
		this.level = level;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPositionOpen(Integer positionOpen) {
		this.positionOpen = positionOpen;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setRecvCentreCount(int recvCentreCount) {
		this.recvCentreCount = recvCentreCount;
	}

	public void setRecvGoodCount(int recvGoodCount) {
		this.recvGoodCount = recvGoodCount;
	}

	public void setRelative(String relative) {
		this.relative = relative;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSendCentreCount(int sendCentreCount) {
		this.sendCentreCount = sendCentreCount;
	}

	public void setSendGoodCount(int sendGoodCount) {
		this.sendGoodCount = sendGoodCount;
	}

	public void setServiceAuthPic(String serviceAuthPic) {
		this.serviceAuthPic = serviceAuthPic;
	}

	public void setServiceContext(String serviceContext) {
		this.serviceContext = serviceContext;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public void setServicePic(String servicePic) {
		this.servicePic = servicePic;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVipColor(String vipColor) {
		this.vipColor = vipColor;
	}
}
