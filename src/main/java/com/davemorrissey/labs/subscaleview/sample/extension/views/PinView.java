/*
 * Draws up to five copies of a red pin bitmap over a zoomable, subsampled image, each anchored at
 * a point given in source-image coordinates. The constructors and setPin both run initialise,
 * which sizes every pin bitmap from the screen density. Then onDraw maps each pin's source point
 * to the current view and draws it there. getScalePercent and get1PercentScalGrade report the
 * current zoom relative to the view's min and max scale.
 */
package com.davemorrissey.labs.subscaleview.sample.extension.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import net.fennovik.youke.R;

public class PinView extends SubsamplingScaleImageView {

	/**
	 * Reference density for pin sizing. It is static and not final, so a change affects every
	 * PinView created afterwards.
	 */
	static float xhdp = (float) 420;

	/**
	 * Pin anchors in source-image pixels. A null entry is skipped in onDraw.
	 */
	private PointF sPin1;
	private PointF sPin2;
	private PointF sPin3;
	private PointF sPin4;
	private PointF sPin5;

	public Bitmap pin1;
	public Bitmap pin2;
	public Bitmap pin3;
	public Bitmap pin4;
	public Bitmap pin5;

	/**
	 * Density-scaled size shared by all five pins, truncated to int when the bitmaps are built.
	 */
	private float imageWidth = 0;
	private float imageHeight = 0;

	public PinView(Context context) {
		this(context, null);
	}

	public PinView(Context context, AttributeSet attr) {
		super(context, attr);
		initialise();
	}

	/**
	 * Stores the given references rather than copies, then re-decodes all five bitmaps and
	 * requests a redraw so the new pins appear.
	 */
	public void setPin(PointF pp1, PointF pp2, PointF pp3, PointF pp4,
			PointF pp5) {

		this.sPin1 = pp1;
		this.sPin2 = pp2;
		this.sPin3 = pp3;
		this.sPin4 = pp4;
		this.sPin5 = pp5;

		initialise();
		invalidate();
	}

	public PointF getPin() {
		return this.sPin1;
	}

	public float getImageWidth() {
		return this.imageWidth;
	}
	public float getImageHeight() {
		return this.imageHeight;
	}

	/**
	 * Must run before onDraw can show any pin, because it fills pin1 to pin5.
	 */
	private void initialise() {

		float getDPI = getResources().getDisplayMetrics().densityDpi;
		
		pin1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.pin_red);
		
		// pin bitmaps are scaled relative to a 420 dpi reference density
		float pinsize = getDPI / xhdp;
		
		// For example, at 560 dpi pinsize is 560 / 420 ≈ 1.333, so a 60×90 px decoded pin becomes
		// 80×120.
		imageWidth = pin1.getWidth() * pinsize;
		imageHeight = pin1.getHeight() * pinsize;

		pin1 = Bitmap.createScaledBitmap(pin1, (int) imageWidth,
				(int) imageHeight, true);
		pin2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.pin_red);
		pin2 = Bitmap.createScaledBitmap(pin2, (int) imageWidth,(int) imageHeight, true);
		pin3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.pin_red);
		pin3 = Bitmap.createScaledBitmap(pin3, (int) imageWidth,(int) imageHeight, true);
		pin4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.pin_red);
		pin4 = Bitmap.createScaledBitmap(pin4, (int) imageWidth,(int) imageHeight, true);
		pin5 = BitmapFactory.decodeResource(this.getResources(), R.drawable.pin_red);
		pin5 = Bitmap.createScaledBitmap(pin5, (int) imageWidth,(int) imageHeight, true);

	}
	
	/**
	 * Draw pin image.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The base image is drawn first so the pins sit on top. Until the image is ready, no
		// source-to-view mapping is available.
		super.onDraw(canvas);
		if (!isReady()) {
			return;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		PointF vPin;
		float vX;
		float vY;

		// draw
		if (this.sPin1 != null && this.pin1 != null) {
			vPin = sourceToViewCoord(this.sPin1);
			// Integer division centres the pin horizontally, so an 81 px wide pin shifts by 40.
			// The full height is subtracted so the bitmap's bottom edge rests on the point.
			vX = vPin.x - (this.pin1.getWidth() / 2);
			vY = vPin.y - this.pin1.getHeight();
			canvas.drawBitmap(this.pin1, vX, vY, paint);
		}
		if (this.sPin2 != null && this.pin2 != null) {
			vPin = sourceToViewCoord(this.sPin2);
			vX = vPin.x - (this.pin2.getWidth() / 2);
			vY = vPin.y - this.pin2.getHeight();
			canvas.drawBitmap(this.pin2, vX, vY, paint);
		}
		if (this.sPin3 != null && this.pin3 != null) {
			vPin = sourceToViewCoord(this.sPin3);
			vX = vPin.x - (this.pin3.getWidth() / 2);
			vY = vPin.y - this.pin3.getHeight();
			canvas.drawBitmap(this.pin3, vX, vY, paint);
		}
		if (this.sPin4 != null && this.pin4 != null) {
			vPin = sourceToViewCoord(this.sPin4);
			vX = vPin.x - (this.pin4.getWidth() / 2);
			vY = vPin.y - this.pin4.getHeight();
			canvas.drawBitmap(this.pin4, vX, vY, paint);
		}
		if (this.sPin5 != null && this.pin5 != null) {
			vPin = sourceToViewCoord(this.sPin5);
			vX = vPin.x - (this.pin5.getWidth() / 2);
			vY = vPin.y - this.pin5.getHeight();
			canvas.drawBitmap(this.pin5, vX, vY, paint);
		}

	}

	
	/**
	 * Truncates toward zero. For example, with min 0.5, max 2.5 and scale 1.0, the range is 2.0
	 * and the scale above min is 0.5, giving 0.25 and 25.
	 */
	public int getScalePercent() {
		
		float scaleRange = this.getMaxScale()  - this.getMinScale(); //real interval max-min scale
		float scaleAboveMin = this.getScale()  - this.getMinScale();   //real nowscale-min scale
		// If min and max scale are equal, this is float division by zero, giving NaN or infinity
		// rather than an exception.
		float scaleFraction = scaleAboveMin / scaleRange;  //fraction of the interval

		return (int) (scaleFraction * 100);
	}
	
	/**
	 * One hundredth of the min-to-max scale range, so a min of 0.5 and a max of 2.5 give 0.02. The
	 * value is also logged.
	 */
	public float get1PercentScalGrade() {
		float scaleRange = this.getMaxScale()  - this.getMinScale(); //real interval max-min scale		
		float onePercent = scaleRange / 100;
		Log.d("DDDDDD", "######## " + scaleRange +" , "+ onePercent);
		return onePercent;
	}

}
