/*
 * Quintic ease-in returns startValue + byValue*t^5 with t = currentTime/duration, so halfway
 * (t=0.5) yields only 1/32 of byValue.
 */
package animation.easing;

import animation.EasingFunction;

public class EaseInQuint extends EasingFunction {

	@Override
	public Float evaluate(float currentTime, float startValue, float byValue, float duration) {
		return byValue*(currentTime/=duration)*currentTime*currentTime*currentTime*currentTime + startValue;
	}

}
