/*
 * Holds shared interpolator instances and linear interpolation helpers for animations.
 */
package app.anim;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;

public abstract class InterpolatorUtils {

	public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
	public static final TimeInterpolator easeInterpolator = new AccelerateDecelerateInterpolator();
	public static final TimeInterpolator bounceInterpolator = new BounceInterpolator();
	public static final TimeInterpolator overshootInterpolator = new OvershootInterpolator();
	public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * For t from 0 to 1 this moves from startValue to endValue; a t outside that range
     * extrapolates, e.g. lerp(0, 10, 1.5) gives 15.
     */
    public static float lerp(float startValue, float endValue,
                             float t) {
        return startValue + t * (endValue - startValue);
    }

    /**
     * Maps input from clampStart..clampEnd onto startValue..endValue and pins it at the ends, e.g.
     * (0, 100, 200, 400, 300) gives t = 0.5 and returns 50, while an input of 500 returns 100.
     */
    public static float clampedLerp(float startValue, float endValue, float clampStart,
                                    float clampEnd, float input) {
        if (input <= clampStart)
            return startValue;
        else if (input >= clampEnd)
            return endValue;
        return lerp(startValue, endValue,
                (input - clampStart) / (clampEnd - clampStart));
    }

    /**
     * Only the offset is rounded, so lerpInt(0, 10, 0.26) adds round(2.6) = 3.
     */
    public static int lerpInt(int startValue, int endValue,
                              float t) {
        return startValue + Math.round(t * (endValue - startValue));
    }

}
