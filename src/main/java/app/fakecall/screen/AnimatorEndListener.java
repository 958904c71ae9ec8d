package app.fakecall.screen;

import android.animation.Animator;

import com.draritro.fakecall.RecordDialog;

public class AnimatorEndListener
        implements Animator.AnimatorListener {
    public final RecordDialog screen;
    public AnimatorEndListener(RecordDialog
                                       recordDialog) {
        screen = recordDialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Returns the button to normal size, once: the listener is taken off first, or the return would
     * end in this call again. Cancel needs no handler, because Android also calls onAnimationEnd
     * after a cancel.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        screen.recordButton.animate()
                .setListener(null)
                .scaleX(1.0F)
                .scaleY(1.0F)
                .start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
