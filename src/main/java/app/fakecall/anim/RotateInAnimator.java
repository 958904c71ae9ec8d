/*
 * Builds an entrance animation: prepare queues rotation, fade and pivot animators to play together
 * on the base class's animator agent.
 */
package app.fakecall.anim;

import android.view.View;

import android.animation.ObjectAnimator;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class RotateInAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View view) {
        // Turns from -200 degrees to 0 about the view's centre, fading in from 0.
        float initialX = view.getWidth() / 2f;
        float initialY = view.getHeight() / 2f;
        // Each pivot animator starts and ends on one value, so it only pins the turning point and
        // does not move it.
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(view, "rotation", -200.0f, 0.0f), ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(view, "pivotX", initialX, initialX), ObjectAnimator.ofFloat(view, "pivotY", initialY, initialY));
    }
}
