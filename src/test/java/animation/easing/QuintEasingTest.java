/*
 * Checks the three quintic easings on a change of 5 from 10 over a duration of 2. All must meet
 * both endpoints, and two curves are checked at half time.
 */
package animation.easing;

import static org.junit.Assert.assertEquals;

import animation.EasingFunction;

import org.junit.Test;

public class QuintEasingTest {

    @Test
    public void eachStartsAtTheStartAndEndsAtStartPlusChange() {
        for (EasingFunction easing : new EasingFunction[]{new EaseInQuint(), new EaseOutQuint(), new EaseInOutQuint()}) {
            assertEquals(10f, easing.evaluate(0f, 10f, 5f, 2f), 1e-4f);
            assertEquals(15f, easing.evaluate(2f, 10f, 5f, 2f), 1e-4f);
        }
        assertEquals("in-out is halfway at half time", 12.5f, new EaseInOutQuint().evaluate(1f, 10f, 5f, 2f), 1e-4f);
        // Ease-in at half time: (1/2)^5 = 1/32, so 10 + 5/32 ≈ 10.156.
        assertEquals(10f + 5f / 32, new EaseInQuint().evaluate(1f, 10f, 5f, 2f), 1e-4f);
    }
}
