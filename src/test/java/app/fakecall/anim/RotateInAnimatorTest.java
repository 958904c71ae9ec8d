/*
 * Plays RotateInAnimator through YoYo on a 100×60 view under Robolectric and advances the paused
 * main looper by hand, checking the pivot early on and the resting state after the end.
 */
package app.fakecall.anim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.daimajia.androidanimations.library.YoYo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RotateInAnimatorTest {

    @Test
    public void rotatesInAboutTheCentreThroughYoYo() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 60);
        YoYo.with(new RotateInAnimator()).duration(100).playOn(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // After 20 ms of the 100 ms run the animation has begun, so the pivot must already be at
        // the centre, (50, 30).
        assertEquals(50f, view.getPivotX(), 0f);
        assertEquals(30f, view.getPivotY(), 0f);
        // 300 ms more is well past the duration, so the view must end upright and fully opaque.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, view.getRotation(), 0f);
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
