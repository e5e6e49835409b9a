/*
 * Records mono 16-bit audio in short chunks, turns each chunk's mean square into a level and posts
 * it to the handler, for at most READINGS chunks. Call startThead once to begin. stopThead only
 * clears a flag, so recording ends after the current read returns.
 */
package com.example.lbquitsmoke.activity.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * 肺活量挑战的录音线程：麦克风每录满 100 毫秒，就把这一段的音量（分贝）发给 handler（what=1，arg1=分贝）；
 * 录满 10 秒自己结束时发 what=0。被 stopThead 停下时不再发。
 */
public class CapacityChallengThread extends Thread {
	private static final int RATE = 8000;
	private static final int READINGS = 100;
	private final Handler handler;
	private volatile boolean running;

	public CapacityChallengThread(Handler handler) {
		this.handler = handler;
	}

	public void startThead() {
		running = true;
		start();
	}

	public void stopThead() {
		running = false;
	}

	@Override
	public void run() {
		// 800 samples at 8000 Hz is 100 ms of audio per read.
		short[] buffer = new short[RATE / 10];
		// The record buffer holds at least two chunks (1600 bytes), or the device minimum if that
		// is larger.
		int size = Math.max(buffer.length * 2, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		record.startRecording();
		for (int n = 0; running && n < READINGS; n++) {
			int read = record.read(buffer, 0, buffer.length);
			double sum = 0;
			for (int i = 0; i < read; i++) {
				sum += buffer[i] * buffer[i];
			}
			// 均方值的分贝：16 位满幅约 90，安静时不到 50
			int decibel = sum > 0 ? (int) (10 * Math.log10(sum / read)) : 0;
			handler.sendMessage(handler.obtainMessage(1, decibel, 0));
		}
		record.stop();
		record.release();
		// The completion message is skipped when the loop ended because of stopThead.
		if (running) {
			handler.sendEmptyMessage(0);
		}
	}
}
