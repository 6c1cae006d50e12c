/*
 * Mutable start and end times in milliseconds. Both are 0 until set, and nothing here checks their
 * order.
 */
package com.ixnetor.xiangyuehui.utils;

/**
 * 时间段, 起止为毫秒时间戳
 */
public class DateRange {

    private long start;
    private long end;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
