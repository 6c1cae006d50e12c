/*
 * Runs a Processor on a daemon java.util.Timer, either once after a delay or repeatedly at a fixed
 * period. Every start cancels any previous timer and adds the new Timer to AppSession's timer
 * list. RepeatTimerTask reads processor and isRunning() to decide whether to fire. The listener
 * constructor adapts RepeatListener and only ever calls onFinish.
 */
package com.ixnetor.xiangyuehui.task;

import com.ixnetor.xiangyuehui.session.AppSession;

import java.util.Timer;
import java.util.TimerTask;

public class RepeatTimer {

    /**
     * Package-private so RepeatTimerTask can call it directly.
     */
    Processor processor;
    private Timer timer;
    private TimerTask timerTask;
    private boolean running = false;
    private long periodMillis;

    /**
     * periodMillis is both the first delay and, in repeating mode, the interval.
     */
    public RepeatTimer(int periodMillis, Processor processor) {
        this.processor = processor;
        this.periodMillis = periodMillis;
    }

    /**
     * 周期到时调用 listener.onFinish()
     */
    public RepeatTimer(int periodMillis, final RepeatListener listener) {
        this(periodMillis, new Processor() {
            @Override
            public void process() {
                listener.onFinish();
            }
        });
    }

    /**
     * 倒计时回调; 本计时器只在周期到时调用 onFinish
     */
    public interface RepeatListener {
        void onStart();

        void onEachSecond(long millisUntilFinished);

        void onPause();

        void onFinish();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // Clearing the flag makes a task that is already firing skip process.
        running = false;
    }

    /**
     * 启动定时器；initExecuteImmediate 为 true 时立即开始并按周期重复，
     * repeated 为 0 时执行一次后取消
     */
    public void start(boolean initExecuteImmediate, int repeated) {
        // Cancels first, so a restart never leaves two timers driving the same processor.
        cancel();
        timer = new Timer(true);
        timerTask = new RepeatTimerTask(this,repeated);
        if (initExecuteImmediate) {
            timer.schedule(timerTask, 0, periodMillis);
        } else {
            // Scheduled once only, so without immediate start it runs a single time whatever
            // repeated is.
            timer.schedule(timerTask, periodMillis);
        }
        running = true;
        // A Timer is added on every start; cancel() does not remove it from that list.
        AppSession.getInstance().getTimers().add(timer);

    }

    public boolean isRunning() {
        return running;
    }

}
