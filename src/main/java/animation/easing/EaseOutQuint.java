/*
 * Quintic ease-out: with t = currentTime/duration − 1 it returns startValue + byValue*(t^5 + 1),
 * fast at first and reaching startValue+byValue when t hits 0.
 */
package animation.easing;

import animation.EasingFunction;

public class EaseOutQuint extends EasingFunction {

	@Override
	public Float evaluate(float currentTime, float startValue, float byValue, float duration) {
		return byValue*((currentTime=currentTime/duration-1)*currentTime*currentTime*currentTime*currentTime + 1) + startValue;
	}

}
