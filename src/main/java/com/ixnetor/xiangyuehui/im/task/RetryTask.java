/*
 * One tick for a ListenerQueue: it checks timed-out callbacks, clears isScheduled, and only then
 * calls schedule() to arrange the next tick.
 */
package com.ixnetor.xiangyuehui.im.task;

class RetryTask implements Runnable {
        final ListenerQueue owner;

        RetryTask(ListenerQueue owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.checkTimeouts();
            owner.isScheduled = false;
            owner.schedule();
        }
    }
