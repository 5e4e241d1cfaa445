/*
 * Calls must come in the order setOutputFile, prepare, start, stop, release. prepare opens the
 * file and reserves 44 header bytes. The recording thread then appends PCM chunks and adds each
 * chunk's length to dataLength while the recording flag stays set. stop clears the flag and joins
 * that thread before reading dataLength, so the header carries the final byte count.
 */
package com.DordaLix.Upload;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone as 16-bit mono PCM with AudioRecord on its own thread into a WAV file;
 * the RIFF header is filled in on stop.
 */
public final class AudioRecorder {

	/**
	 * At 8000 samples per second, 16-bit mono gives 16000 bytes per second, the byte rate written
	 * into the header as SAMPLE_RATE * 2.
	 */
	private static final int SAMPLE_RATE = 8000;

	private String outputFile;
	private AudioRecord audioRecord;
	private RandomAccessFile file;
	private Thread thread;
	private volatile boolean recording = false;
	private int dataLength = 0;

	public void setOutputFile(String path) {
		outputFile = path;
	}

	public void prepare() throws IOException {
		File target = new File(outputFile);
		target.getParentFile().mkdirs();
		file = new RandomAccessFile(target, "rw");
		// Truncating an existing file keeps old bytes past the new data from staying at its end.
		file.setLength(0);
		// room for the header, written once the data length is known
		file.write(new byte[44]);
		dataLength = 0;
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
	}

	public void start() {
		audioRecord.startRecording();
		recording = true;
		thread = new Thread() {
			@Override
			public void run() {
				byte[] buffer = new byte[4096];
				try {
					while (recording) {
						int len = audioRecord.read(buffer, 0, buffer.length);
						if (len > 0) {
							file.write(buffer, 0, len);
							dataLength += len;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	public void stop() throws IOException, InterruptedException {
		recording = false;
		thread.join();
		audioRecord.stop();
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
		// plus the data, so 16000 data bytes give 16036.
		header.put("RIFF".getBytes("US-ASCII")).putInt(36 + dataLength).put("WAVE".getBytes("US-ASCII"));
		header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
		header.put("data".getBytes("US-ASCII")).putInt(dataLength);
		file.seek(0);
		file.write(header.array());
		file.close();
	}

	public void release() {
		audioRecord.release();
	}
}
