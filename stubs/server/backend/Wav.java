// Backend stand-in (the platform's audio): builds the short PCM WAV files the stand-in serves
// for status prompts and voice messages, since the real recordings can't be had.
package backend;

import java.io.ByteArrayOutputStream;

final class Wav {
	static final int RATE = 8000;

	private Wav() {
	}

	/** A mono 16-bit PCM WAV holding a sine tone of the given frequency and length. */
	static byte[] tone(double hz, int millis) {
		int samples = RATE * millis / 1000;
		ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
		writeHeader(out, samples * 2);
		for (int i = 0; i < samples; i++) {
			// fade in and out over 10 ms so the tone starts and ends without a click
			double fade = Math.min(1.0, Math.min(i, samples - 1 - i) / (RATE / 100.0));
			short v = (short) (Math.sin(2 * Math.PI * hz * i / RATE) * 12000 * fade);
			out.write(v & 0xff);
			out.write((v >> 8) & 0xff);
		}
		return out.toByteArray();
	}

	private static void writeHeader(ByteArrayOutputStream out, int dataBytes) {
		ascii(out, "RIFF");
		le(out, 36 + dataBytes, 4);
		ascii(out, "WAVE");
		ascii(out, "fmt ");
		le(out, 16, 4); // fmt chunk size
		le(out, 1, 2); // PCM
		le(out, 1, 2); // mono
		le(out, RATE, 4);
		le(out, RATE * 2, 4); // byte rate
		le(out, 2, 2); // block align
		le(out, 16, 2); // bits per sample
		ascii(out, "data");
		le(out, dataBytes, 4);
	}

	private static void ascii(ByteArrayOutputStream out, String s) {
		for (int i = 0; i < s.length(); i++)
			out.write(s.charAt(i));
	}

	private static void le(ByteArrayOutputStream out, int v, int bytes) {
		for (int i = 0; i < bytes; i++)
			out.write((v >> (8 * i)) & 0xff);
	}
}
