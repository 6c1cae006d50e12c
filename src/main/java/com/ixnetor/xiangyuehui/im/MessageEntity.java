/*
 * Serializable message record used both for Gson parsing and for locally kept state. Fields marked
 * @Expose are the wire fields, and @SerializedName maps the JSON keys "id", "from", "to",
 * "from_avatar" and "from_name" onto uuid, fromId, toId, avatar and fromName. A Gson built with
 * excludeFieldsWithoutExposeAnnotation reads and writes only these fields. The remaining fields,
 * such as the Long id, sessionId, isRead and ownerId, have no annotation and are filled by the
 * full constructor or the setters. Because the class is Serializable, instances can be put into
 * Intent extras and Bundles.
 */
package com.ixnetor.xiangyuehui.im;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageEntity implements Serializable {
    @Expose
    public String timestamp;
    @Expose
    public int type;

    /**
     * Local key that stays null until assigned. It is distinct from the JSON "id", which Gson
     * writes into uuid.
     */
    public Long id;
    @Expose
    @SerializedName("id")
    public String uuid;
    /**
     * fromId and toId are primitive longs, so when "from" or "to" is missing from the JSON they
     * stay 0.
     */
    @Expose
    @SerializedName("from")
    public long fromId;
    @Expose
    @SerializedName("to")
    public long toId;
    @Expose
    public String content;
    public int displayType;
    @Expose
    public String ext;
    public String sessionId;
    public long createTime;
    public String expand;
    public String saveDir;
    public int isRead;

    public int msgType;

    public int status;
    @Expose
    @SerializedName("from_avatar")
    public String avatar;
    @Expose
    @SerializedName("from_name")
    public String fromName;
    public long ownerId;

    /**
     * Gson uses this no-arg constructor when it builds instances, so any field not present in the
     * JSON keeps its Java default of 0 or null.
     */
    public MessageEntity() {

    }

    /**
     * Sets only the local id; every other field keeps its default.
     */
    public MessageEntity(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except timestamp and type, which stay null and 0 until a setter or Gson
     * parsing fills them.
     */
    public MessageEntity(Long id, String uuid, long fromId, long toId, String content, int displayType, String ext,
                         String sessionId, long createTime, String expand, String saveDir, int isRead, int msgType, int status,
                         String avatar, String fromName, long ownerId) {
        this.id = id;
        this.uuid = uuid;
        this.fromId = fromId;
        this.toId = toId;
        this.content = content;
        this.displayType = displayType;
        this.ext = ext;
        this.sessionId = sessionId;
        this.createTime = createTime;
        this.expand = expand;
        this.saveDir = saveDir;
        this.isRead = isRead;
        this.msgType = msgType;
        this.status = status;
        this.avatar = avatar;
        this.fromName = fromName;
        this.ownerId = ownerId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getExpand() {
        return expand;
    }

    public String getExt() {
        return ext;
    }

    public long getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    /**
     * Returns the local key, not the wire id; getUuid returns the wire id.
     */
    public Long getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public long getToId() {
        return toId;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Prints all nineteen fields; a null String appears as 'null' inside the quotes, for example
     * uuid='null'.
     */
    @Override
    public String toString() {
        return "MessageEntity{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", fromId=" + fromId +
                ", toId=" + toId +
                ", content='" + content + '\'' +
                ", displayType=" + displayType +
                ", ext='" + ext + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", createTime=" + createTime +
                ", expand='" + expand + '\'' +
                ", saveDir='" + saveDir + '\'' +
                ", isRead=" + isRead +
                ", msgType=" + msgType +
                ", status=" + status +
                ", avatar='" + avatar + '\'' +
                ", fromName='" + fromName + '\'' +
                ", ownerId=" + ownerId +
                ", timestamp='" + timestamp + '\'' +
                ", type=" + type +
                '}';
    }
}
