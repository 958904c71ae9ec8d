package app.fakecall.anim;

import android.view.View;

import h2.g_2;
import k2.c_2;

public class RotateInAnimator extends c_2 {
    @Override
    public void a(View view) {
        // Turns from -200 degrees to 0 about pivot (a, b). Alpha starts at 0 only when f is set.
        float initialX = a;
        float initialY = this.b;
        int start = !f ? 1 : 0;
        c.h(g_2.o(view, "rotation", -200.0f, 0.0f), g_2.o(view, "alpha", start, 1.0f),
                g_2.o(view, "pivotX", initialX, initialX), g_2.o(view, "pivotY", initialY, initialY));
    }
}
