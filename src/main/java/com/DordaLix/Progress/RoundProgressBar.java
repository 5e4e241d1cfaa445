/*
 * Draws a grey full ring and, while running, a green arc from the top growing clockwise with
 * elapsed uptime, redrawing itself until full.
 */
package com.DordaLix.Progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress bar of the greeting playback: a ring that fills clockwise over the time given to
 * startProgress; stopProgress clears it.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private long startTime = 0;
	private int totalMs = 0;
	private boolean running = false;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void startProgress(int totalMs) {
		this.totalMs = totalMs;
		startTime = SystemClock.uptimeMillis();
		running = true;
		invalidate();
	}

	public void stopProgress() {
		running = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a tenth of the smaller side; the oval is inset by half the stroke so the
		// thick arc stays inside the view.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		if (!running) {
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - startTime;
		// Example: 1500 ms into a 3000 ms total gives 180 degrees; a total of zero or less fills
		// the ring at once.
		float sweep = totalMs > 0 ? Math.min(360f, 360f * elapsed / totalMs) : 360f;
		paint.setColor(Color.GREEN);
		canvas.drawArc(oval, -90, sweep, false, paint);
		// Redrawing every 50 ms only while unfilled lets the animation end by itself.
		if (sweep < 360f) {
			postInvalidateDelayed(50);
		}
	}
}
