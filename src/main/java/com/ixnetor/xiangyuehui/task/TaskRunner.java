/*
 * Runnable that TaskExecutor hands to its worker thread. It calls doWork and then onResult on that
 * same worker thread, unlike BaseTask's AsyncTask path, which delivers onResult on the main
 * thread.
 */
package com.ixnetor.xiangyuehui.task;

class TaskRunner implements Runnable {
    final Task task;
    final TaskExecutor executor;

    TaskRunner(TaskExecutor executor, Task task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        Object result = task.doWork();
        task.onResult(result);
    }
}
