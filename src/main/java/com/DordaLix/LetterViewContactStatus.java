package com.DordaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.DordaLix.prefs.ContactStatusHandlerHolder;

public class LetterViewContactStatus extends View {

	private static int textSize = 20;
	private int letterCount = 0;
	private int barWidth = 0;
	private int barHeight = 0;
	private int spacing = 0;

	private float touchY = -1;
	private Bitmap background = null;
	private String currentLetter = "";

	private Paint paint;

	private char[] letters; // letter to be used

	public LetterViewContactStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
		letterCount = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".length();
		letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray(); // convert to char array
		
		// set bar layout according to screen density
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if (metrics.density <= 1) {
			textSize          = 12;
			barWidth          = 20;
			barHeight         = 330;
		} else {
			textSize          = 20;
			barWidth          = 30;
			barHeight         = 600;
		}

		spacing = (barHeight - (letterCount * textSize)) / (letterCount + 1);
		if (spacing < 0) {
			spacing = 0;
		}

		// text formatter
		paint = new Paint();
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.LEFT);

		// scroll bar background image
		background = BitmapFactory.decodeResource(getResources(), R.drawable.letter_bar_bg);
		background = Bitmap.createScaledBitmap(background, barWidth, barHeight, true);
	}

	/**
	 * select current letters
	 */
	private void selectLetter() {
		int currentPos = (int) (touchY - spacing) / (spacing + textSize);

		// limit position to bound
		if (currentPos >= letterCount) {
			currentPos = letterCount - 1;
		}
		String curLetter = letters[currentPos] + "";
		if (!curLetter.equals(currentLetter)) {
			currentLetter = curLetter;
			Message message = new Message();
			message.what = 0;
			Bundle data = new Bundle();
			data.putString("letter", currentLetter);
			message.setData(data);
			ContactStatusHandlerHolder.getHandler().sendMessage(message);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// draw background if clicked or touched
		if (touchY > 0) {
			canvas.drawBitmap(background, 0, 0, null);
		}

		int x = (barWidth - textSize) / 2;
		int y = spacing;

		for (int i = 0; i < letterCount; ++i) {
			// if a letter is touched it becomes orange,
			// otherwise it is white while the bar is touched
			// and grey when it is not
			if (y <= touchY && (y + textSize) >= touchY) {
				paint.setColor(0xFFF58C07);
				canvas.drawRect(new Rect(0, y, barWidth, y + textSize), paint);
				paint.setColor(0xFFFFFFFF); // when touched, the text color is white
				canvas.drawText(letters[i] + "", x, y + textSize, paint);
			} else {
				if (touchY > 0) {
					paint.setColor(0xFFFFFFFF);
				} else {
					paint.setColor(0xFF696969);
				}
				canvas.drawText(letters[i] + "", x, y + textSize, paint);
			}

			y += (textSize + spacing);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchY = event.getY();
			selectLetter();
			ContactStatusHandlerHolder.getHandler().sendEmptyMessage(1);
			break;
		case MotionEvent.ACTION_MOVE:
			touchY = event.getY();
			if (touchY >= 0) {
				selectLetter();
			}
			invalidate(); // redraw view
			return true;
		case MotionEvent.ACTION_UP: // release letter bar
			ContactStatusHandlerHolder.getHandler().sendEmptyMessage(2);
			touchY = -1;
			invalidate();
			break;
		}

		return super.onTouchEvent(event);
	}

}
