/*
 * Each process() call posts one message with what = 1 to the activity's msgHandler; 1 is the only
 * code SignInHandler acts on.
 */
package com.ixnetor.xiangyuehui.activity;

import android.os.Message;

import com.ixnetor.xiangyuehui.task.Processor;

    class MessageProcessor implements Processor {
        final BeenSwampedActivity activity;

        MessageProcessor(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void process() {
            // Message.obtain takes a message from the platform pool instead of allocating a new
            // one.
            Message m = Message.obtain();
            m.what = 1;
            activity.msgHandler.sendMessage(m);
        }
    }
