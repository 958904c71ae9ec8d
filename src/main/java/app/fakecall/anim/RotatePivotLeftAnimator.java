package app.fakecall.anim;

import android.view.View;

import h2.g_2;
import k2.c_2;

public class RotatePivotLeftAnimator extends c_2 {
    @Override
    public void a(View view) {
        int start = !f ? 1 : 0;
        // Same bottom-left pivot as SlideRotateLeftAnimator, but the rotation starts at +90
        // instead of -90.
        float pivotX = view.getPaddingLeft();
        float pivotY = view.getHeight() - view.getPaddingBottom();
        c.h(g_2.o(view, "rotation", 90.0f, 0.0f), g_2.o(view, "alpha", start, 1.0f),
                g_2.o(view, "pivotX", pivotX, pivotX), g_2.o(view, "pivotY", pivotY, pivotY));
    }
}
