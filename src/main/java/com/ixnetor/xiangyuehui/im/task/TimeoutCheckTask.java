package com.ixnetor.xiangyuehui.im.task;

class TimeoutCheckTask implements Runnable {
        final ListenerQueue owner;

        TimeoutCheckTask(ListenerQueue owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.checkTimeouts();
            owner.isScheduled = false;
            owner.schedule();
        }
    }
