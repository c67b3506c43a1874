/*
 * Draws a seek bar whose current value appears as text inside a bitmap callout drawn above the
 * thumb. onMeasure makes the view taller to fit the callout and thumb, and stores the width and
 * half the measured height in fields that onDraw then uses to place the track, callout, text and
 * thumb. When the callout bitmap fails to decode, both methods fall back to plain SeekBar
 * measuring and drawing.
 */
package com.velnevio.manpowerce.customcomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.velnevio.jobsmanpower.india.R;

public class MPGCustomThumbSeekbar extends SeekBar {
	private String	seekBarText					= "1";
	private Bitmap	labelBackground;
	private Drawable	progressDrawable		= getProgressDrawable();
	/**
	 * Captured once, while the instance initializers run just after the SeekBar constructor, and
	 * never refreshed, so onDraw keeps drawing this drawable even if setThumb is called later.
	 */
	private Drawable	thumbDrawable			= getThumb();
	private Paint	seekBarTextPaint;
	private Paint	seekBarBackgroundPaint;
	private Rect	calloutBounds;
	private Rect	seekBarTextRect;
	private Point	labelPos;
	int				labelOffset, seekBarViewWidth, seekBarHeight, thumbXPos;
	float			progressXPos;

	public MPGCustomThumbSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// set the label background
		labelBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.mpg_slider_callout);
		// set the text color and size
		seekBarTextPaint = new Paint();
		seekBarTextPaint.setColor(Color.WHITE);
		seekBarTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		seekBarTextPaint.setAntiAlias(true);
		seekBarTextPaint.setDither(true);
		seekBarTextPaint.setTextSize(25);
		seekBarBackgroundPaint = new Paint();
		calloutBounds = new Rect();
		seekBarTextRect = new Rect();
		labelPos = new Point();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (null != labelBackground) {
			seekBarViewWidth = this.getMeasuredWidth();
			// Half the default measured height becomes the track height; the final height adds
			// 5px, the callout height and the thumb height. Example: measured 60, callout 40,
			// thumb 30 gives 30 + 5 + 40 + 30 = 105.
			seekBarHeight = this.getMeasuredHeight() / 2;
			this.setMeasuredDimension(seekBarViewWidth, seekBarHeight + 5 + labelBackground.getHeight() + thumbDrawable.getIntrinsicHeight());
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		if (null != labelBackground) {
			// progress bar bounds
			calloutBounds.left = getPaddingLeft();
			// The track sits below the callout bitmap, the top padding and a 13px gap, so the
			// callout has room above it.
			calloutBounds.top = labelBackground.getHeight() + getPaddingTop() + 13;
			calloutBounds.right = calloutBounds.left + seekBarViewWidth - getPaddingRight() - getPaddingLeft();
			calloutBounds.bottom = calloutBounds.top + seekBarHeight - getPaddingBottom() - getPaddingTop();
			// Progress fraction times track width. Example: progress 50 of 100, left padding 10,
			// width 300 gives x = 10 + 150 = 160.
			progressXPos = calloutBounds.left + (((float) this.getProgress() / (float) this.getMax()) * calloutBounds.width());
			labelPos.x = ((int) progressXPos - labelOffset) + 3;
			labelPos.y = this.getPaddingTop() + 7;
			// Re-read on each draw so a progress drawable set after construction is the one that
			// gets drawn.
			progressDrawable = getProgressDrawable();
			progressDrawable.setBounds(calloutBounds.left, calloutBounds.top, calloutBounds.right, calloutBounds.bottom);
			progressDrawable.setBounds(calloutBounds.left, calloutBounds.top, calloutBounds.right, calloutBounds.bottom);
			progressDrawable.draw(canvas);
			labelPos.x = labelPos.x - labelBackground.getWidth() / 2;
			// From progress 97 upward the callout is drawn 11px further left than below it.
			if (getProgress() < 97)
				canvas.drawBitmap(labelBackground, labelPos.x + 6, labelPos.y - 5, seekBarBackgroundPaint);
			else
				canvas.drawBitmap(labelBackground, labelPos.x - 5, labelPos.y - 5, seekBarBackgroundPaint);
			seekBarTextPaint.getTextBounds(seekBarText, 0, seekBarText.length(), seekBarTextRect);
			// Progress 0 is shown as "1"; any other value is shown as the number itself.
			seekBarText = String.valueOf(getProgress() == 0 ? "1" : getProgress());
			// Centres the text horizontally in the callout, using the same split at 97 as the
			// bitmap.
			if (getProgress() < 97)
				canvas.drawText(seekBarText, (labelPos.x + 5) + labelBackground.getWidth() / 2 - seekBarTextRect.width() / 2, labelPos.y + labelBackground.getHeight() / 2
						+ seekBarTextRect.height() / 2 - 13, seekBarTextPaint);
			else
				canvas.drawText(seekBarText, labelPos.x + labelBackground.getWidth() / 2 - seekBarTextRect.width() / 2 - 10, labelPos.y + labelBackground.getHeight() / 2
						+ seekBarTextRect.height() / 2 - 15, seekBarTextPaint);
			thumbXPos = (int) progressXPos - this.getThumbOffset() / 2;
			// The thumb's top is the callout height less a ninth of the thumb height; its bottom
			// is the track top plus three quarters of the thumb height.
			thumbDrawable.setBounds(thumbXPos, labelBackground.getHeight() - (thumbDrawable.getIntrinsicHeight() / 9), thumbXPos + thumbDrawable.getIntrinsicWidth(), calloutBounds.top
					+ thumbDrawable.getIntrinsicHeight() - (thumbDrawable.getIntrinsicHeight() / 4));
			thumbDrawable.draw(canvas);
		}
		else {
			super.onDraw(canvas);
		}

	}

	public int getSeekBarWidth() {
		System.out.println("seekBarViewWidth" + seekBarViewWidth);
		return seekBarViewWidth;
	}
}
