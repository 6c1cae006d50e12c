/*
 * Adapts Task to AsyncTask: doWork runs on the background thread, and its return value reaches
 * onResult on the main thread. onResult forwards it to callback when one is set. The default mode
 * is uiasync, so dispatch runs these tasks through AsyncTask unless a subclass changes mode.
 */
package com.ixnetor.xiangyuehui.task;

import android.os.AsyncTask;

import com.ixnetor.xiangyuehui.task.BangbangTask.TaskMode;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTask extends AsyncTask<Object, Integer, Object> implements Task {

    protected Map<String, Object> params = new HashMap<String, Object>();

    protected ResultCallback callback;

    /**
     * Set to bgTask in a subclass to go through TaskExecutor's queue instead.
     */
    protected TaskMode mode = TaskMode.uiasync;

    @Override
    public TaskMode getMode() {
        return mode;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doWork();
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult(result);
    }

    @Override
    public void onResult(Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
