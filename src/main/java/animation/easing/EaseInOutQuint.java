/*
 * Quintic ease-in-out: time is measured in half-durations, so below 1 the value accelerates
 * through the first half of byValue, and after that it slows through the second half.
 */
package animation.easing;

import animation.EasingFunction;

public class EaseInOutQuint extends EasingFunction {

	@Override
	public Float evaluate(float currentTime, float startValue, float byValue, float duration) {
		return (currentTime=currentTime/(duration/2))<1?
				(byValue/2)*currentTime*currentTime*currentTime*currentTime*currentTime + startValue:
					((currentTime-=2)*currentTime*currentTime*currentTime*currentTime+2)*(byValue/2) + startValue;
	}

}
