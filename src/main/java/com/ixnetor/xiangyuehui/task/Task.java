/*
 * Contract TaskExecutor relies on: mode picks the path, doWork makes the result, onResult consumes
 * it.
 */
package com.ixnetor.xiangyuehui.task;

import com.ixnetor.xiangyuehui.task.BangbangTask.TaskMode;

public interface Task {
	public TaskMode getMode();
	public void onResult(Object result);
	public Object doWork();
}
