/*
 * Receives a finished task's result; BaseTask calls it on the main thread.
 */
package com.ixnetor.xiangyuehui.task;

public interface ResultCallback {
	public void onResult(Object object);
}
