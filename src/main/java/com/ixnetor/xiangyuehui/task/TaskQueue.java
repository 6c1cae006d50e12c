/*
 * FIFO of tasks backed by ConcurrentLinkedQueue, so several threads can enqueue and dequeue
 * safely.
 */
package com.ixnetor.xiangyuehui.task;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskQueue {

    private Queue<Task> queue = new ConcurrentLinkedQueue<Task>();

    public Task dequeue() {
        // Returns null when the queue is empty.
        return queue.poll();
    }

    public boolean enqueue(Task task) {
        // A null task is refused and reported as false.
        boolean status = false;
        if (task != null) {
            queue.offer(task);
            status = true;
        }
        return status;
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }
}
