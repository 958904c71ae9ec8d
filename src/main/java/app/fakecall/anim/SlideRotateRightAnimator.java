/*
 * Fades a view in while turning it from 90 degrees to 0 about the bottom-right corner inside its
 * padding.
 */
package app.fakecall.anim;

import android.view.View;

import android.animation.ObjectAnimator;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class SlideRotateRightAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View view) {
        float pivotX = view.getWidth() - view.getPaddingRight();
        float pivotY = view.getHeight() - view.getPaddingBottom();
        // Pivot animators start and end on one value, so they only pin the turning point.
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(view, "rotation", 90.0f, 0.0f), ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(view, "pivotX", pivotX, pivotX), ObjectAnimator.ofFloat(view, "pivotY", pivotY, pivotY));
    }
}
