/*
 * Holds at most one MediaRecorder at a time. init resolves and creates the user's audio directory.
 * startRecording drops any earlier recorder and starts a new .amr file. stopRecording keeps the
 * file, while release deletes it. filePath is "" whenever no file is being kept.
 */
package com.ixnetor.xiangyuehui.utils;

import android.content.Context;
import android.media.MediaRecorder;

import com.ixnetor.xiangyuehui.session.AppSession;

import java.io.File;
import java.io.IOException;

/**
 * 录音: 用 MediaRecorder 把麦克风录成 amr 文件, 存在当前用户的语音发送目录
 */
public class VoiceRecorder {

	private MediaRecorder recorder;
	private File recordDir;
	/**
	 * "" means no file; both stopRecording and release depend on this.
	 */
	private String filePath = "";
	private boolean recording = false;

	public void init(Context context) {
		recordDir = AppSession.getAudioSendDir(context);
		if (!recordDir.exists()) {
			recordDir.mkdirs();
		}
	}

	/**
	 * 开始录音, 文件名为 fileName 加当前时间; 失败时抛出异常, 由调用方 release
	 */
	public void startRecording(String fileName, Context context) throws IOException {
		// Resolves the directory lazily when init was not called first.
		if (recordDir == null) {
			init(context);
		}
		if (recorder != null) {
			// release also deletes the previous unfinished file.
			release();
		}
		// The millisecond suffix makes each name new; for example, fileName "a" becomes
		// a<millis>.amr.
		filePath = new File(recordDir, fileName + System.currentTimeMillis() + ".amr").getAbsolutePath();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(filePath);
		// If prepare or start throws, recording stays false and the recorder stays in the field
		// for the caller's release().
		recorder.prepare();
		recorder.start();
		recording = true;
	}

	/**
	 * 停止录音, 文件留给 getFilePath; 什么也没录到时没有文件, getFilePath 为 ""
	 */
	public void stopRecording() {
		if (recorder != null) {
			try {
				// MediaRecorder.stop throws a RuntimeException when no valid audio was captured;
				// that file cannot be used, so it is deleted.
				recorder.stop();
			} catch (RuntimeException e) {
				new File(filePath).delete();
				filePath = "";
			}
			// The recorder is released whether stop succeeded or not.
			recorder.release();
			recorder = null;
		}
		recording = false;
	}

	/**
	 * 放弃录音: 释放 MediaRecorder, 删掉未完成的文件
	 */
	public void release() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// 尚未开始或没有录到数据
			}
			recorder.release();
			recorder = null;
		}
		recording = false;
		// This also deletes a file that stopRecording kept, so the caller must take getFilePath
		// before calling release.
		if (!"".equals(filePath)) {
			new File(filePath).delete();
			filePath = "";
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getRecordDir() {
		// recordDir is null until init or startRecording has run.
		return recordDir.getAbsolutePath();
	}
}
