/*
 * Turns a pair of views half a turn about the vertical axis over 500 ms with linear timing, and
 * puts the second view in front at the midpoint. The holder constructors also keep one coupon
 * adapter view holder and a list position, which the getters return unchanged. reverse swaps the
 * two views and flips the direction of rotation.
 */
package net.fennovik.youke.ui.common.views;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import net.fennovik.youke.ui.coupon.adapter.CouponBookDetailAdapter;
import net.fennovik.youke.ui.my.adapters.MyCouponAdapter;
import net.fennovik.youke.ui.store.adapters.StoreDetailCouponAdapter;

/**
 * This class creates the flip animation between two views.
 * 
 */
public class FlipAnimation extends Animation {
	private Camera camera;

	private View fromView;
	private View toView;

	private boolean forward = true;

	private float centerX;
	private float centerY;

	/**
	 * Set only by the holder constructors; otherwise it stays 0.
	 */
	private int position;

	private MyCouponAdapter.ViewHolder myholder;
	private CouponBookDetailAdapter.ViewHolder cbholder;
	private StoreDetailCouponAdapter.ViewHolder stholder;

	public FlipAnimation(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		this.setDuration(500);
		// The transformation is not kept after the animation ends.
		this.setFillAfter(false);
		this.setInterpolator(new LinearInterpolator());
	}

	public FlipAnimation(View fromView, View toView, CouponBookDetailAdapter.ViewHolder holder, int position) {
		this.fromView = fromView;
		this.toView = toView;
		this.cbholder = holder;
		this.position = position;
		this.setDuration(500);
		this.setFillAfter(false);
		this.setInterpolator(new LinearInterpolator());
	}

	public FlipAnimation(View fromView, View toView, MyCouponAdapter.ViewHolder holder, int position) {
		this.fromView = fromView;
		this.toView = toView;
		this.myholder = holder;
		this.position = position;
		this.setDuration(500);
		this.setFillAfter(false);
		this.setInterpolator(new LinearInterpolator());
	}

	public FlipAnimation(View fromView, View toView, StoreDetailCouponAdapter.ViewHolder holder, int position) {
		this.fromView = fromView;
		this.toView = toView;
		this.stholder = holder;
		this.position = position;
		this.setDuration(500);
		this.setFillAfter(false);
		this.setInterpolator(new LinearInterpolator());
	}

	public int getPosition() {
		return position;
	}

	public MyCouponAdapter.ViewHolder getMyViewHolder() {
		return myholder;
	}

	public CouponBookDetailAdapter.ViewHolder getCbViewHolder() {
		return cbholder;
	}

	public StoreDetailCouponAdapter.ViewHolder getStViewHolder() {
		return stholder;
	}

	/**
	 * Reverses the direction of the flip.
	 */
	public void reverse() {
		// Swaps only while still forward, so a second call does not swap the views back.
		if (forward) {
			View tempView = toView;
			toView = fromView;
			fromView = tempView;
		}

		forward = false;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Integer division happens first, so a width of 101 gives 50.0.
		centerX = width / 2;
		centerY = height / 2;
		camera = new Camera();

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The radian conversion cancels out, so degrees is 180 times the time; at 0.25 that is 45
		// degrees.
		double radians = Math.PI * interpolatedTime;
		float degrees = (float) (180.0 * radians / Math.PI);

		// During the first 5 percent both views shrink to 1 minus the time, for example 0.95 at
		// 0.05.
		if (interpolatedTime <= 0.05f) {
			fromView.setScaleX(1 - (interpolatedTime));
			fromView.setScaleY(1 - (interpolatedTime));

			toView.setScaleX(1 - (interpolatedTime));
			toView.setScaleY(1 - (interpolatedTime));
		}

		// In the second half the angle shifts by 180 degrees, so 0.75 gives 135 minus 180, which
		// is -45, and toView turns back toward the viewer. The parent is re-laid out and redrawn
		// so the new stacking order shows.
		if (interpolatedTime >= 0.5f) {
			degrees -= 180.f;
			toView.bringToFront();

			((View) (toView.getParent())).requestLayout();
			((View) (toView.getParent())).invalidate();
		}

		// During the last 5 percent the scale equals the time and reaches 1.0 at the end; between
		// 0.05 and 0.95 the scale keeps its last value.
		if (interpolatedTime >= 0.95f) {
			fromView.setScaleX((interpolatedTime));
			fromView.setScaleY((interpolatedTime));

			toView.setScaleX((interpolatedTime));
			toView.setScaleY((interpolatedTime));
		}

		// Forward flips turn the other way from reversed ones.
		if (forward)
			degrees = -degrees;

		final Matrix matrix = t.getMatrix();
		camera.save();
		// Pushes the view back by 2 units per degree, so the depth peaks at 90 degrees and 180
		// units around the midpoint.
		camera.translate(0, 0, Math.abs(degrees) * 2.0f);
		camera.getMatrix(matrix);
		camera.rotateY(degrees);
		// This second read replaces the first and captures the translation and rotation together.
		camera.getMatrix(matrix);
		camera.restore();
		// The pre and post translations make the rotation happen around the view's center.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
