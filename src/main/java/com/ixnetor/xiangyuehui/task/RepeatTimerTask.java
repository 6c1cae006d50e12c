/*
 * TimerTask body for RepeatTimer. count is only compared with zero: 0 cancels the timer after the
 * first process call, and any other value repeats until cancel().
 */
package com.ixnetor.xiangyuehui.task;

import java.util.TimerTask;

class RepeatTimerTask extends TimerTask {
   final RepeatTimer timer;
   final int count;


    RepeatTimerTask(RepeatTimer timer, int count) {
        this.timer = timer;
        this.count = count;
    }

    @Override
    public void run() {
        // Skips work if the timer was cancelled after the task was scheduled.
        if(timer.processor!=null&&timer.isRunning()){
            timer.processor.process();
            if(count==0){
                timer.cancel();
            }
        }
    }
}
