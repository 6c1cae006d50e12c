/*
 * Routes tasks by mode. uiasync tasks are started immediately as AsyncTasks, with a cast to
 * BaseTask. bgTask tasks wait in a TaskQueue until process() or drainQueue() hands them to a
 * one-thread pool, so background tasks run one at a time in queue order.
 */
package com.ixnetor.xiangyuehui.task;

import com.ixnetor.xiangyuehui.task.BangbangTask.TaskMode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor implements Processor {

    /**
     * A single worker thread, so queued tasks never run concurrently with each other.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private TaskQueue queue = new TaskQueue();
    private boolean running = false;

    @Override
    public void process() {
        drainQueue();
    }

    public void drainQueue() {
        while (!queue.isEmpty()) {
            Task task = queue.dequeue();
            if (task != null) {
                executor.execute(new TaskRunner(this, task));
            }
        }
    }

    public boolean dispatch(Task task) {
        // true only when the task was queued; a started uiasync task still returns false.
        boolean status = false;
        if (task.getMode() == TaskMode.uiasync) {
            ((BaseTask) task).execute();
        } else if (task.getMode() == TaskMode.bgTask && queue != null) {
            queue.enqueue(task);
            status = true;
        }
        return status;
    }

}
