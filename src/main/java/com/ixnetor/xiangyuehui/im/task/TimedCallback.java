/*
 * Callback with a deadline: it records its creation time in milliseconds and a timeout that
 * defaults to 8000 ms, and subclasses handle success, failure or timeout.
 */
package com.ixnetor.xiangyuehui.im.task;

public abstract class TimedCallback {

    /** 默认过期时间8s */
    private long timeOut = 8000;
    private long createTime;

    public TimedCallback() {
        this.createTime = System.currentTimeMillis();
    }

    /**
     * The timeout is in milliseconds, the same unit as the creation time taken from
     * System.currentTimeMillis.
     */
    public TimedCallback(long timeOut) {
        this.timeOut = timeOut;
        this.createTime = System.currentTimeMillis();
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public abstract void onSuccess(Object object);

    public abstract void onFailed();

    public abstract void onTimeout();

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

}
