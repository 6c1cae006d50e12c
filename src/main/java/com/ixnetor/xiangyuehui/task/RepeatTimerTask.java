package com.ixnetor.xiangyuehui.task;

import java.util.TimerTask;

class RepeatTimerTask extends TimerTask {
   final RepeatTimer outer;
   final int count;


    RepeatTimerTask(RepeatTimer outer, int count) {
        this.outer = outer;
        this.count = count;
    }

    @Override
    public void run() {
        if(outer.processor!=null&&outer.isRunning()){
            outer.processor.process();
            if(count==0){
                outer.cancel();
            }
        }
    }
}
