package com.ixnetor.xiangyuehui.task;

class TaskRunner implements Runnable {
    final Task task;
    final TaskExecutor outer;

    TaskRunner(TaskExecutor outer, Task task) {
        this.outer = outer;
        this.task = task;
    }

    @Override
    public void run() {
        Object result = task.doWork();
        task.onResult(result);
    }
}
