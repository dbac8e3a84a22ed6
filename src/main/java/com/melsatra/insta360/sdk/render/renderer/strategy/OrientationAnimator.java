/*
 * Runs a one-second decelerating animation from 0 to 1. On each frame it interpolates two scalar
 * values linearly from start to end, moves the orientation part of the way toward the target, and
 * passes all three to the update listener. A player that is playing when the animation starts is
 * paused and restarted on end or cancel, and lifecycle callbacks are then forwarded to an optional
 * external listener. start records the caller's looper, and stop disables updates, cancels only on
 * that looper, and clears the fields, so start must not be called after stop.
 */
package com.melsatra.insta360.sdk.render.renderer.strategy;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.animation.DecelerateInterpolator;

import com.melsatra.insta360.sdk.render.player.PlayerDelegate;

import org.rajawali3d.math.Quaternion;

public class OrientationAnimator implements Animator.AnimatorListener,
		ValueAnimator.AnimatorUpdateListener {

	public interface OrientationUpdateListener {
		void onOrientationUpdate(double firstValue, double secondValue, Quaternion orientation);
	}

	private ValueAnimator animator;
	private Animator.AnimatorListener externalListener;

	private double startFirst;
	private double startSecond;
	private Quaternion targetOrientation;
	private double endFirst;
	private double endSecond;

	private Quaternion currentOrientation;

	private OrientationUpdateListener updateListener;
	private boolean updateEnabled = true;

	private PlayerDelegate player;
	private boolean resumeOnEnd = false;

	private Looper animatorLooper;

	public OrientationAnimator(PlayerDelegate playerDelegate,
	                           Quaternion currentOrientation,
	                           double startFirst,
	                           double startSecond,
	                           Quaternion endOrientation,
	                           double endFirst,
	                           double endSecond, OrientationUpdateListener updateListener) {
		this.player = playerDelegate;
		// The caller's quaternions are stored by reference, and normalize() is called on those
		// same objects.
		this.currentOrientation = currentOrientation;
		this.currentOrientation.normalize();
		this.startFirst = startFirst;
		this.startSecond = startSecond;
		this.endFirst = endFirst;
		this.endSecond = endSecond;
		this.updateListener = updateListener;
		this.targetOrientation = endOrientation;
		this.targetOrientation.normalize();
		animator = ValueAnimator.ofFloat(0, 1f);
		animator.setDuration(1000);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(this);
		animator.addListener(this);
	}

	public void setExternalListener(Animator.AnimatorListener externalListener) {
		this.externalListener = externalListener;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		if (player != null && player.isPlaying()) {
			player.pause();
			// resumeOnEnd makes end or cancel restart only a player that this animator paused
			// itself.
			resumeOnEnd = true;
		}
		if (externalListener != null) {
			externalListener.onAnimationStart(animator);
		}
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (player != null) {
			if (resumeOnEnd) {
				player.start();
			}
		}
		if (externalListener != null) {
			externalListener.onAnimationEnd(animator);
		}
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		if (player != null) {
			if (resumeOnEnd) {
				player.start();
			}
		}
		if (externalListener != null) {
			externalListener.onAnimationCancel(animator);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		if (externalListener != null) {
			externalListener.onAnimationRepeat(animator);
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		if (!updateEnabled)
			return;
		// The value rises from 0 to 1, shaped by the decelerate interpolator.
		float value = (float) animator.getAnimatedValue();

		// A frame with value 0 produces no update.
		if (value != 0) {
			// For example, startFirst 100, endFirst 148 and value 0.5 give 124.
			double firstValue = startFirst
					+ (endFirst - startFirst) * (value);
			double secondValue = startSecond
					+ (endSecond - startSecond) * (value);

			// Each frame slerps a fixed 0.1 of the way from the last result rather than using the
			// animated value. The remaining arc therefore shrinks by 0.9 per frame, about 0.0018
			// of it left after 60 frames, so progress depends on the frame count.
			Quaternion updatedOrientation = new Quaternion().slerp(currentOrientation,
					targetOrientation, 0.1f);
			updatedOrientation.normalize();
			// Keeping the result makes the next frame continue from here.
			this.currentOrientation = updatedOrientation;
			if (updateListener != null)
				updateListener.onOrientationUpdate(
						firstValue,
						secondValue,
						updatedOrientation
				);
		}

	}

	public void start() {
		animator.start();
		// The looper is read after starting. On a thread without a looper it is null.
		animatorLooper = Looper.myLooper();
	}

	public void stop() {
		// Cleared first so that frames arriving during or after cancellation are ignored.
		updateEnabled = false;

		if (animator != null) {
			// cancel only from the thread that started the animation
			if (Looper.myLooper() == animatorLooper) {
				// Exceptions from cancel are swallowed so the fields below are still cleared. When
				// stop runs on a different looper, the animation is not cancelled: it keeps
				// running with updates ignored, and its end callback still restarts a paused
				// player.
				try{
					animator.cancel();
				} catch (Exception e) {
				}
			}
		}
		animatorLooper = null;
		animator = null;
		currentOrientation = null;
		targetOrientation = null;
		updateListener = null;
	}

}
