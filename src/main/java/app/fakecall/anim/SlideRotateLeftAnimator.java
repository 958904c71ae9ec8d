package app.fakecall.anim;

import android.view.View;

import h2.g_2;
import k2.c_2;

public class SlideRotateLeftAnimator extends c_2 {
    @Override
    public void a(View view) {
        int fadeStart = !f ? 1 : 0;
        // The pivot is the bottom-left corner inside the padding. The view swings from -90 degrees
        // to 0 about it.
        float pivotX = view.getPaddingLeft();
        float pivotY = view.getHeight() - view.getPaddingBottom();
        c.h(g_2.o(view, "rotation", -90.0f, 0.0f), g_2.o(view, "alpha", fadeStart, 1.0f),
                g_2.o(view, "pivotX", pivotX, pivotX), g_2.o(view, "pivotY", pivotY, pivotY));
    }
}
