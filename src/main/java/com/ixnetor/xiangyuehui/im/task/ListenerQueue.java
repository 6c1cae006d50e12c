/*
 * addCallback stores a callback under its message id and makes sure a one-second check is posted
 * on the main thread. takeCallback removes a callback when its receipt arrives. checkTimeouts
 * removes and times out callbacks that have waited too long. On disconnect, clear() moves every
 * waiting callback to pending, and flushPending() later fails them outside the lock.
 */
package com.ixnetor.xiangyuehui.im.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 等待服务器回执的回调队列(按消息id). RetryTask 每秒检查一次, 超过 getTimeOut() 的回调被取出并 onTimeout().
 * 连接断开时 clear() 把还在等的回调挪到 pending, 它们不会再有回执, 下次连接或发送前由 flushPending() 报失败.
 */
public class ListenerQueue {

    private static final long CHECK_INTERVAL = 1000;
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static ListenerQueue instance = new ListenerQueue();
    /**
     * A concurrent map lets takeCallback and checkTimeouts touch it from different threads without
     * a lock. Adding a duplicate id replaces the earlier callback, which then gets no result from
     * this map.
     */
    private final Map<String, TimedCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Read and written only while holding this object's lock.
     */
    private final List<TimedCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set while a check is posted, so schedule() queues at most one RetryTask at a time.
     */
    volatile boolean isScheduled = false;

    public static ListenerQueue getInstance() {
        return instance;
    }

    public void addCallback(String id, TimedCallback callback) {
        callbacks.put(id, callback);
        schedule();
    }

    public TimedCallback takeCallback(String id) {
        return callbacks.remove(id);
    }

    public synchronized void clear() {
        pending.addAll(callbacks.values());
        callbacks.clear();
    }

    public synchronized boolean hasPending() {
        return !pending.isEmpty();
    }

    public void flushPending() {
        List<TimedCallback> failed;
        synchronized (this) {
            // Copied and emptied under the lock, then failed after the lock is released, so
            // onFailed can call back into this queue without blocking.
            failed = new ArrayList<>(pending);
            pending.clear();
        }
        for (TimedCallback callback : failed) {
            callback.onFailed();
        }
    }

    void checkTimeouts() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, TimedCallback> entry : callbacks.entrySet()) {
            TimedCallback callback = entry.getValue();
            // The two-argument remove succeeds only if the id still maps to this callback, so a
            // callback taken by takeCallback at the same moment is not also timed out. Example:
            // created at 1000 with a timeout of 5000; at now = 6000 the wait is 5000 ≥ 5000, so it
            // times out.
            if (now - callback.getCreateTime() >= callback.getTimeOut() && callbacks.remove(entry.getKey(), callback)) {
                callback.onTimeout();
            }
        }
    }

    synchronized void schedule() {
        // Nothing is posted while no callback is waiting.
        if (!isScheduled && !callbacks.isEmpty()) {
            isScheduled = true;
            handler.postDelayed(new RetryTask(this), CHECK_INTERVAL);
        }
    }
}
