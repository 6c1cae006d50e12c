/*
 * Holds TaskMode, which TaskExecutor.dispatch uses to decide how a task is run.
 */
package com.ixnetor.xiangyuehui.task;

public class BangbangTask {

    public enum TaskMode {
        uiasync, bgTask;
    }
}
