/*
 * Base type that each easing curve extends; callers get a curve's value only through evaluate.
 */
package animation;

/**
 * An easing curve: the value at currentTime of a change by byValue from startValue over duration.
 */
public abstract class EasingFunction {

	public abstract Float evaluate(float currentTime, float startValue, float byValue, float duration);
}
