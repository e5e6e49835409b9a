package com.example.lbquitsmoke.activity.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

/**
 * 肺活量挑战的录音线程：每 100 毫秒把麦克风的音量（分贝）发给 handler（what=1，arg1=分贝）
 */
public class CapacityChallengThread extends Thread {
	private static final int RATE = 8000;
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
		int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		short[] buffer = new short[size];
		record.startRecording();
		while (running) {
			int read = record.read(buffer, 0, size);
			double sum = 0;
			for (int i = 0; i < read; i++) {
				sum += buffer[i] * buffer[i];
			}
			int decibel = sum > 0 ? (int) (10 * Math.log10(sum / read)) : 0;
			handler.sendMessage(handler.obtainMessage(1, decibel, 0));
			SystemClock.sleep(100);
		}
		record.stop();
		record.release();
	}
}
