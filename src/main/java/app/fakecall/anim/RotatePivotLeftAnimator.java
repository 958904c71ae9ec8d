/*
 * Fades a view in while turning it from 90 degrees to 0 about the bottom-left corner inside its
 * padding.
 */
package app.fakecall.anim;

import android.view.View;

import android.animation.ObjectAnimator;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class RotatePivotLeftAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View view) {
        float pivotX = view.getPaddingLeft();
        // Height 200 with bottom padding 16 puts the pivot at y 184.
        float pivotY = view.getHeight() - view.getPaddingBottom();
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(view, "rotation", 90.0f, 0.0f), ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(view, "pivotX", pivotX, pivotX), ObjectAnimator.ofFloat(view, "pivotY", pivotY, pivotY));
    }
}
