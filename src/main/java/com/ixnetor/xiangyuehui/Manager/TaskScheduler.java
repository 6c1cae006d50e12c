/*
 * Process-wide holder of one TaskExecutor driven by a RepeatTimer, which the constructor creates
 * and starts; callers hand in work through addTask.
 */
package com.ixnetor.xiangyuehui.Manager;

import com.ixnetor.xiangyuehui.task.RepeatTimer;
import com.ixnetor.xiangyuehui.task.Task;
import com.ixnetor.xiangyuehui.task.TaskExecutor;

/**
 * 任务调度
 *
 */
public class TaskScheduler {

    private static TaskScheduler INSTANCE = new TaskScheduler();

    public static synchronized TaskScheduler getInstance() {
        if(INSTANCE == null){INSTANCE = new TaskScheduler();}
        return INSTANCE;
    }


    private TaskExecutor taskQueue;
    private RepeatTimer timer;


    private TaskScheduler() {
        taskQueue = new TaskExecutor();

        timer = new RepeatTimer(1000, taskQueue);
        //确保Timer开启
        ensureTimerRunning();
    }

    public boolean addTask(Task task) {
        // A null task is accepted as a no-op that returns true; otherwise the result is whatever
        // the executor's dispatch returns.
        return task != null ? taskQueue.dispatch(task) : true;
    }

    public boolean ensureTimerRunning() {
        if (timer != null && !timer.isRunning()) {
            timer.start(true, 1);
        }
        // Returns true whether or not a start was needed.
        return true;
    }
}
